/*
 * Activity base whose content is an ItemSeletActivityView. The view is filled with the subclass's
 * selected index and item strings, and this activity registers as its callback. backAcitity
 * finishes the activity, and subContent does nothing unless a subclass overrides it.
 */
package vstc.TOSG.mk;

import android.view.View;

import vstc.TOSG.mk.view.IItemSeletActivityView;
import vstc.TOSG.mk.view.ItemSeletActivityView;

public abstract class  ItemSeletActivity extends AbsBaseActivity implements IItemSeletActivityView.IItemSeletActivityViewCallBack {
    protected IItemSeletActivityView view;

    @Override
    protected View initActivity() {
        view = new ItemSeletActivityView(this);
        // The selected index is set before the data, with both taken from the abstract methods at
        // creation time.
        view.setSelectId(initSelectPosition());
        view.setSelectData(initItemData());
        view.setIItemSeletActivityViewCallBack(this);
        return (View)view;
    }

    /**
     * 初始化需要显示的数据
     * @return
     */
    protected abstract String[] initItemData();

    /**
     * 初始化选择的下标
     * @return
     */
    protected abstract int initSelectPosition();

    @Override
    public void backAcitity() {
        finish();
    }

    @Override
    public void subContent() {

    }
}
