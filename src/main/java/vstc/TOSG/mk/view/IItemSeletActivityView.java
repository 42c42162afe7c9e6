/*
 * Contract for a single-choice list screen: the caller supplies the items, title and preselected
 * index, and gets back, row-select and submit events through the nested callback.
 */
package vstc.TOSG.mk.view;

public interface IItemSeletActivityView {


	public void setIItemSeletActivityViewCallBack(IItemSeletActivityViewCallBack iItemSeletActivityViewCallBack);

	public void setSelectData(String[] data);

	public void setSelectId(int selectIndex);

	public void setTitle(String title);

	public void setSubBtn(String title);
	public int getSelectItem();

	public interface IItemSeletActivityViewCallBack{
		public void backAcitity();
		public void selectItem(int index);
		public void subContent();
	}

}
