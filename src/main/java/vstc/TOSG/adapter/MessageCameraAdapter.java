/*
 * Shows one row per camera from a list of MsgCenterDeatilsBean, each with a name and a checkbox.
 * The checkbox state is stored in the MsgFieareUid database row matched by uid. A click writes the
 * state back, refreshes the list and checks whether every stored row is now checked. AllChoose and
 * AllNotChoose set all matching rows at once. The subclass learns the header's all-chosen state
 * through chooseAction, and justAll also passes the flag to MsgFireareHelper.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import java.util.HashMap;
import java.util.List;

import vstc.TOSG.bean.db.MsgFieareUid;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.mvp.helper.MsgFireareHelper;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public abstract  class  MessageCameraAdapter extends BaseAdapter{
	private List<MsgCenterDeatilsBean> list;
	private Context context;

	private LayoutInflater inflater;
	/**
	 * Static, so it is shared by all instances, and each constructor swaps in a fresh map keyed by
	 * position.
	 */
	private static HashMap<Integer, Boolean> isCselected;

	public MessageCameraAdapter(Context context, List<MsgCenterDeatilsBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		isCselected = new HashMap<Integer, Boolean>();

		// 初始化数据
		initCdate();
	}


	// 初始化 设置所有CheckBox都没选
	private void initCdate() {
		// Puts false for positions 0 to size-1. An empty list leaves the map empty.
		for (int i = 0; i < list.size(); i++) {
			getIsCselected().put(i, false);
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
				convertView = inflater.inflate(R.layout.activity_message_camera_adapter, null);
				holder.tv_camera_mname = (TextView) convertView.findViewById(R.id.tv_camera_mname);
				holder.cb_choose_camera = (CheckBox) convertView.findViewById(R.id.cb_choose_camera);
				// 为view设置标签
				convertView.setTag(holder);
			}else {
				// 取出holder
				holder = (ViewHolder) convertView.getTag();
			}

		String juid = list.get(position).getUid();
		boolean result = false;
		// The uid needs at least four characters, since substring(0, 4) runs first. For example,
		// "1234AB" takes its name from HelperBenond, while a short uid such as "AB12CD" takes it
		// from LocalCameraData.
		if (juid.substring(0, 4).matches("[0-9]+")||juid.length()>=32) {
			result = true;
		}
		if (result) {
			HelperBenond ddate = new HelperBenond(context);
			String dname = ddate.getDataName(list.get(position).getUid());
			holder.tv_camera_mname.setText(dname);
		}else {
			holder.tv_camera_mname.setText(LocalCameraData.getCameraName(list.get(position).getUid()));
			LogTools.print("");
		}

		// The row is looked up on every bind, so a reused checkbox shows the stored flag, not the
		// state left by its previous row.
		final MsgFieareUid msgFieareUid = MyDBUtils.getDbUtils(context).findSingleBean(MsgFieareUid.class,"uid",list.get(position).getUid());
		if(msgFieareUid!=null){
			final CheckBox checkBox = holder.cb_choose_camera;
			// The box has already toggled when onClick runs, so isChecked gives the new state that
			// is saved.
			holder.cb_choose_camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogTools.print("onCheckedChanged:"+checkBox.isChecked());
					msgFieareUid.setCheck(checkBox.isChecked());
					MyDBUtils.getDbUtils(context).update(msgFieareUid);
					notifyDataSetChanged();
					justAll();
				}
			});
			holder.cb_choose_camera.setChecked(msgFieareUid.isCheck()); /*设置CheckBox*/

			/*与上一项状态不同时取消顶部全选*/
			if(position>0&&temp!=msgFieareUid.isCheck()){
				chooseAction(false);
			}
			// temp holds the flag of the row bound just before, which the position>0 test above
			// compares against. For example, binding flags true then false calls
			// chooseAction(false) on the second row.
			temp = msgFieareUid.isCheck();

		}else {
			// A reused view may still hold a listener for another row's MsgFieareUid, so it is
			// cleared here.
			holder.cb_choose_camera.setOnClickListener(null);
			holder.cb_choose_camera.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Scans every MsgFieareUid in the database, not only the listed cameras. An empty or null
	 * result leaves isAllTrue true. Only true is sent to chooseAction, while the helper gets
	 * either value.
	 */
	private void justAll(){
		/*改变顶部*/
		boolean isAllTrue = true;
		List<MsgFieareUid> uidList = MyDBUtils.getDbUtils(context).findAll(MsgFieareUid.class);
		if(uidList!=null){
			for(int i=0;i<uidList.size();i++){
				if(!uidList.get(i).isCheck()){
					isAllTrue = false;
				}
			}
		}
		if(isAllTrue){
			chooseAction(true);
		}
		MsgFireareHelper.getHelper(context).setAllCameraChosen(isAllTrue);
	}

	public static HashMap<Integer, Boolean> getIsCselected() {
		return isCselected;
	}

	public static void setIsCselected(HashMap<Integer, Boolean> isCselected) {
		MessageCameraAdapter.isCselected = isCselected;
	}

	public static class ViewHolder {
		public TextView tv_camera_mname;
		public CheckBox cb_choose_camera;
	}
	private boolean temp = true;
	/**
	 * Updates only uids that already have a database row. chooseAction runs before the list is
	 * redrawn.
	 */
	public void AllChoose() {
		for (int i = 0; i < list.size(); i++) {
			final MsgFieareUid msgFieareUid = MyDBUtils.getDbUtils(context).findSingleBean(MsgFieareUid.class,"uid",list.get(i).getUid());
			if(msgFieareUid!=null){
				msgFieareUid.setCheck(true);
				MyDBUtils.getDbUtils(context).update(msgFieareUid);
			}
		}
		chooseAction(true);
		notifyDataSetChanged();
	}
	public void AllNotChoose() {
		for (int i = 0; i < list.size(); i++) {
			final MsgFieareUid msgFieareUid = MyDBUtils.getDbUtils(context).findSingleBean(MsgFieareUid.class,"uid",list.get(i).getUid());
			if(msgFieareUid!=null){
				msgFieareUid.setCheck(false);
				MyDBUtils.getDbUtils(context).update(msgFieareUid);
			}
		}
		chooseAction(false);
		notifyDataSetChanged();
	}

	/**
	 * Receives the header's all-chosen state, and the subclass decides how to show it.
	 */
	public abstract void chooseAction(boolean choose);
}
