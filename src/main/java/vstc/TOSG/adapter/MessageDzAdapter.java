/*
 * Lists message types (dz values) from MsgCenterDeatilsBean entries, each with a readable label
 * and a checkbox. The checkbox state is stored in the MsgFieareDz database row matched by dz.
 * Clicking, binding and the bulk AllChoose/AllNotChoose calls read and write those rows. Header
 * state goes to the subclass through chooseAction, and the combined flag is passed to
 * MsgFireareHelper.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import vstc.TOSG.bean.db.MsgFieareDz;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.helper.MsgFireareHelper;
import vstc.TOSG.utils.msg.MsgDzUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public  abstract class MessageDzAdapter extends BaseAdapter {
	private List<MsgCenterDeatilsBean> list;
	/**
	 * Static so that static getDZ can reach it. Each constructor overwrites it for every instance,
	 * so getDZ needs a constructor to have run.
	 */
	private static Context mContext;
	private LayoutInflater inflater;
	private static HashMap<Integer, Boolean> isSelected;

	public MessageDzAdapter(Context Context, List<MsgCenterDeatilsBean> list) {
		this.mContext = Context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		// Static and replaced by each constructor, with positions 0 to size-1 then set to false.
		isSelected = new HashMap<Integer, Boolean>();

		// 初始化数据
		initDate();
	}

	// 初始化 设置所有CheckBox都没选
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// 获得ViewHolder对象
			holder = new ViewHolder();
			// 导入布局并赋值给convertview
			convertView = inflater.inflate(R.layout.activity_message_dz_adapter, null);
			holder.tv_meaagee_dz = (TextView) convertView.findViewById(R.id.tv_meaagee_dz);
			holder.cb_meaasge_choose = (CheckBox) convertView.findViewById(R.id.cb_meaasge_choose);
			// 为view设置标签
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (ViewHolder) convertView.getTag();
		}
		// The raw dz is turned into display text by MsgDzUtils through getDZ.
		holder.tv_meaagee_dz.setText(getDZ(list.get(position).getDz()));
		Log.e("dzlist", "****" + list.get(position).getDz());

		// The lookup runs on each bind, so a reused checkbox always shows the stored flag.
		final MsgFieareDz msgFieareDz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class,"dz",list.get(position).getDz());
		final CheckBox checkBox = holder.cb_meaasge_choose;
		if(msgFieareDz!=null){
			holder.cb_meaasge_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogTools.print("onCheckedChanged:"+checkBox.isChecked());
					msgFieareDz.setCheck(checkBox.isChecked());
					MyDBUtils.getDbUtils(mContext).update(msgFieareDz);
					notifyDataSetChanged();
					justAll();
				}
			});
			holder.cb_meaasge_choose.setChecked(msgFieareDz.isCheck()); /*设置CheckBox*/
			/*状态不一致或有未选中项时取消顶部全选*/
			if(position>0&&(temp!=msgFieareDz.isCheck()||temp==false)){
				chooseAction(false);
			}
			// Stricter than the camera list: any earlier-bound unchecked row cancels the header.
			// For example, flags true,true call nothing, but false,false and true,false both call
			// chooseAction(false).
			temp = msgFieareDz.isCheck();
		} else {
			// Clearing the listener stops a reused view from writing to another dz's row.
			holder.cb_meaasge_choose.setOnClickListener(null);
			holder.cb_meaasge_choose.setChecked(false);
		}


		return convertView;
	}


	public class ViewHolder {
		public TextView tv_meaagee_dz;
		public CheckBox cb_meaasge_choose;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MessageDzAdapter.isSelected = isSelected;
	}

	public static String getDZ(String dz) {
		return MsgDzUtils.getDZ(mContext,dz);
	}
	/**
	 * Rows missing from the database are skipped. chooseAction(true) is sent before the list
	 * redraws.
	 */
	public void AllChoose() {
		for (int i = 0; i < list.size(); i++) {
			final MsgFieareDz mMsgFieareDz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class,"dz",list.get(i).getDz());
			if(mMsgFieareDz!=null){
				mMsgFieareDz.setCheck(true);
				MyDBUtils.getDbUtils(mContext).update(mMsgFieareDz);
			}
		}
		chooseAction(true);
		notifyDataSetChanged();
	}
	public void AllNotChoose() {
		for (int i = 0; i < list.size(); i++) {
			final MsgFieareDz mMsgFieareDz = MyDBUtils.getDbUtils(mContext).findSingleBean(MsgFieareDz.class,"dz",list.get(i).getDz());
			if(mMsgFieareDz!=null){
				mMsgFieareDz.setCheck(false);
				MyDBUtils.getDbUtils(mContext).update(mMsgFieareDz);
			}
		}
		chooseAction(false);
		notifyDataSetChanged();
	}


	private boolean temp = true;

	public abstract void chooseAction(boolean choose);


	/**
	 * Checks every stored MsgFieareDz row, and an empty or null table counts as all checked.
	 * chooseAction only ever gets true here.
	 */
	private void justAll() {
		/*改变顶部CheckBox状态*/
		boolean isAllTrue = true;
		List<MsgFieareDz> dzList = MyDBUtils.getDbUtils(mContext).findAll(MsgFieareDz.class);
		if(dzList!=null){
			for(int i=0;i<dzList.size();i++){
				if(!dzList.get(i).isCheck()){
					isAllTrue = false;
				}
			}
		}
		if(isAllTrue){
			chooseAction(true);
		}
		MsgFireareHelper.getHelper(mContext).setAllDzChosen(isAllTrue);
	}

}
