/*
 * Shows a full-screen dialog that pages through a list of found devices, one page per
 * BindSmartBean, so the user can name each device and either bind it or dismiss it. showDialog
 * stores the list, builds a fresh BindSmartAdapter over it and adds one indicator dot per item;
 * the gallery's selection events then move the selected dot. The adapter reads the shared type
 * field to choose each page's default name prefix, icon and password. It also uses a
 * position-to-name map to keep names the user has edited. Both page buttons report through the
 * BindSmartCallBack set with setBindSmartCallback.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.HashMap;

import vstc.TOSG.able.BindSmartCallBack;
import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.DelEditText;
import vstc.TOSG.utilss.LogTools;

/**
 * 自动绑定dialog
 */
public class BindSmartDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemSelectedListener {
	private static final String TAG = "BindSmartDialog";
	private Context mContext;
	/**
	 * Pages are drawn by BindSmartAdapter, and its selection changes drive onItemSelected.
	 */
	private MyGallery dbs_gallery;
	/**
	 * Holds one indicator ImageView per bean, in list order, so child index equals gallery
	 * position.
	 */
	private LinearLayout idbs_index_container;
	/**
	 * May be null; the bind and exit buttons then do nothing.
	 */
	private BindSmartCallBack bindSmartCallBack;
	/**
	 * Chooses the naming prefix, icon and password for every page. It defaults to "D1" and is kept
	 * between showDialog calls unless the String overload replaces it.
	 */
	private String type = "D1";

	/**
	 * setContentView must run before initViews, because findViewById searches the content view;
	 * otherwise the views would be null and initListener would throw.
	 */
	public BindSmartDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);// 去除顶部栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_bind_smart);
		mContext = context;
		this.setCanceledOnTouchOutside(false);
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		dbs_gallery = (MyGallery) findViewById(R.id.dbs_gallery);
		idbs_index_container = (LinearLayout) findViewById(R.id.idbs_index_container);
	}

	private void initValues() {

	}

	private void initListener() {
		// Links gallery paging to the indicator dots.
		dbs_gallery.setOnItemSelectedListener(this);
	}

	/**
	 * 关闭dialog
	 */
	public void cancelDialog() {
		// Cancels only when showing, so calling this on a hidden dialog does nothing.
		if (this.isShowing()) {
			this.cancel();
		}
	}

	/**
	 * 显示dialog
	 * 
	 * @param doorBellLists
	 */
	private ArrayList<BindSmartBean> doorBellLists;
	private BindSmartAdapter bindSmartAdapter;

	/**
	 * The list is kept by reference and read by the adapter on every getCount and getView, so
	 * later changes to it show up on the next redraw. A null list throws at the log line, and an
	 * empty list gives no pages and no dots.
	 */
	public void showDialog(ArrayList<BindSmartBean> doorBellLists) {
		this.show();
		this.doorBellLists = doorBellLists;
		LogTools.saveLog("DEVICE_ADD", "BindSmartDialog---showDialog---doorBellLists.size=" + doorBellLists.size());
		
		bindSmartAdapter = new BindSmartAdapter(mContext);
		dbs_gallery.setVerticalFadingEdgeEnabled(false);
		dbs_gallery.setHorizontalFadingEdgeEnabled(false);
		dbs_gallery.setAdapter(bindSmartAdapter);
		// Clears the dots from a previous call so repeated showDialog calls do not stack extra
		// indicators.
		idbs_index_container.removeAllViews();
		for (int i = 0; i < doorBellLists.size(); i++) {
			// 创建容器,并设置它的宽高
			ImageView index = new ImageView(mContext);
			index.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			index.setPadding(8, 8, 8, 8);
			index.setImageResource(R.drawable.shelf_circle_selector);
			// Only the first dot starts selected; onItemSelected moves the selection afterwards.
			index.setSelected(i == 0);
			idbs_index_container.addView(index);
		}
	}
	/**
	 * 
	 * @param doorBellLists
	 * @param type 未使用
	 */
	public void showDialog(ArrayList<BindSmartBean> doorBellLists, int type) {
		// Delegates without touching the type field, so the last type set stays in effect.
		showDialog(doorBellLists);
	}
	public void showDialog(ArrayList<BindSmartBean> doorBellLists, String type) {
		// Set before delegating so that getView sees the new type. It must not be null, because
		// getView calls type.equals.
		this.type = type;
		showDialog(doorBellLists);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Reads the dialog's doorBellLists, type, mContext and hashMap directly instead of keeping
	 * copies.
	 */
	class BindSmartAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BindSmartAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return doorBellLists.size();
		}

		@Override
		public BindSmartBean getItem(int position) {
			return doorBellLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and caches child views only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_bind_smart, null);
				holder = new ViewHolder();
				holder.ibs_device_ssid = (TextView) convertView.findViewById(R.id.ibs_device_ssid);
				holder.ibs_name = (DelEditText) convertView.findViewById(R.id.ibs_name);
				holder.ibs_pwd = (TextView) convertView.findViewById(R.id.ibs_pwd);
				holder.ibs_bind_btn = (Button) convertView.findViewById(R.id.ibs_bind_btn);
				holder.ibs_exit = (ImageView) convertView.findViewById(R.id.ibs_exit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BindSmartBean bindSmartBean = doorBellLists.get(position);
			holder.ibs_device_ssid.setText(mContext.getResources().getString(R.string.search_takepic_bind,
					bindSmartBean.getSSID()));
			// Tries suffixes 1 to 14 and keeps the first name for which checkSameName returns
			// false. For example, if it returns true for prefix+1 and prefix+2 but false for
			// prefix+3, the name is prefix+3. If all 14 return true, or the type matches no
			// branch, name stays empty.
			String name = "";
			for (int i = 1; i < 15; i++) {
				if (type.equals("D1") || type.equals("D2")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.sensor_Doorbell) + i;
						break;
					}
				} else if (type.equals("DB1")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.sensor_Doorbell) + i;
						break;
					}
				} else if (type.equals("LIGHT")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.zigbee_light) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.zigbee_light) + i;
						break;
					}
				} else if (type.equals("PLUG")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.smartlife_sit) + i;
						break;
					}
				} else if (type.equals("MQTT_LIGHT")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.zigbee_light) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.zigbee_light) + i;
						break;
					}
				} else if (type.equals("MQTT_PLUG")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.smartlife_sit) + i;
						break;
					}
				} else if (type.equals("PIC_SMOKE")) {
					if (new OneDev().checkSameName(mContext, mContext.getString(R.string.picsmoke) + i)) {
						continue;
					} else {
						name = mContext.getString(R.string.picsmoke) + i;
						break;
					}
				}
			}
			holder.ibs_name.setText(name);
			// Reset to visible on every bind, because a recycled row may still be INVISIBLE from
			// one of the branches below.
			convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.VISIBLE);
			String pwd = "";
			// D1, D2, LIGHT and PLUG get the same fixed password, and DB1 gets a different one.
			// MQTT_PLUG, MQTT_LIGHT and PIC_SMOKE hide the password row and leave pwd empty.
			if (type.equals("D1")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type1);
				pwd = "12345678";
			} else if (type.equals("D2")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picdoor_type2);
				pwd = "12345678";
			} else if (type.equals("DB1")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_videodoor_icon);
				((TextView) convertView.findViewById(R.id.ibs_pwd)).setText("888888");
				pwd = "888888";
			} else if (type.equals("LIGHT")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_light);
				pwd = "12345678";
			} else if (type.equals("PLUG")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_plug);
				pwd = "12345678";
			} else if (type.equals("MQTT_PLUG")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_plug);
				convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			} else if (type.equals("MQTT_LIGHT")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.add_new_light);
				convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			} else if (type.equals("PIC_SMOKE")) {
				((ImageView) convertView.findViewById(R.id.ibs_iv)).setImageResource(R.drawable.bind_picsmoke_type1);
				convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
			}else {
				((ImageView) convertView.findViewById(R.id.ibs_iv))
						.setImageResource(R.drawable.camera_search_bind_icon);
				convertView.findViewById(R.id.ibs_pwd_linear).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.ibs_name_tv).setVisibility(View.GONE);
				convertView.findViewById(R.id.divi_line1).setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.divi_line2).setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) holder.ibs_name.getLayoutParams();
				ps.width = LinearLayout.LayoutParams.MATCH_PARENT;
				holder.ibs_name.setLayoutParams(ps);
				holder.ibs_name.setText(mContext.getString(R.string.dmcamera));
				holder.ibs_name.setGravity(Gravity.CENTER);
				holder.ibs_name.setGravity(Gravity.CENTER);
				pwd = "12345678";
			}
			// For the hidden-row types this writes an empty string, which is what the callback
			// later receives as the password.
			holder.ibs_pwd.setText(pwd);
			// Puts the cursor after the current text so typing appends to the suggested name.
			holder.ibs_name.setSelection(holder.ibs_name.getText().length());
			// Records each edit under this row's position so the name can be restored when the
			// page is rebuilt.
			holder.ibs_name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					hashMap.put(position, s.toString());
				}
			});
			// Runs after the generated name has been set, so a recorded name for this position
			// replaces the default.
			if (hashMap.get(position) != null) {
				holder.ibs_name.setText(hashMap.get(position));
			}

			// Reads the name and password from the views at click time, so edits made after
			// binding are included. It passes a new empty Intent and true.
			holder.ibs_bind_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					if (bindSmartCallBack != null) {
						bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), holder.ibs_pwd.getText().toString(),
								holder.ibs_name.getText().toString(), it, true);
					}
				}
			});
			// Same callback as the bind button but with false; closing the dialog is left to the
			// callback.
			holder.ibs_exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					if (bindSmartCallBack != null) {
						bindSmartCallBack.bindSmart(bindSmartBean.getSSID(), holder.ibs_pwd.getText().toString(),
								holder.ibs_name.getText().toString(), it, false);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Maps position to the last name typed. It is never cleared in showDialog, so entries stay for
	 * the life of this dialog instance.
	 */
	private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	private HashMap<Integer, String> hashMapPassword = new HashMap<Integer, String>();

	/**
	 * Caches the per-row lookups; the icon and password row are still looked up on each bind.
	 */
	private class ViewHolder {
		Button ibs_bind_btn;
		DelEditText ibs_name;
		ImageView ibs_exit;
		TextView ibs_pwd;
		TextView ibs_device_ssid;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Selects only the dot matching the page. For example, with 3 dots and position 2, dots 0
		// and 1 are deselected and dot 2 is selected.
		int cnt = idbs_index_container.getChildCount();
		for (int i = 0; i < cnt; i++) {
			idbs_index_container.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * 设置绑定回调监听
	 * 
	 * @param bindSmartCallBack
	 */
	public void setBindSmartCallback(BindSmartCallBack bindSmartCallBack) {
		// Can be set before or after showDialog, because the button listeners read this field only
		// when clicked.
		this.bindSmartCallBack = bindSmartCallBack;
	}
}
