/*
 * Screen for phone-call alarm push. It shows the bound number, the remaining call count and a
 * second contact, and it lets the user turn call push on or off and delete the second contact.
 * onCreate reads the user id and account name from shared preferences, the login token from
 * LoginTokenDB, and the numbers and switch state from the launching Intent. The switch and the
 * swipe-delete menu each post a form to the server, and the callbacks only send message codes to
 * rHandler, which changes the views. Adding and verifying a second contact is handed to
 * RelationTelAdapter, which gets the button, the code layout and the field views.
 */
package vstc.TOSG.activity.alarmnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.common.LoadingDialog;

/**
 * 电话推送
 */
public class TelNoticeActivity extends GlobalActivity implements View.OnClickListener {
	private final String TAG = "alarmnotice";
	private Context mContext;
	private LoadingDialog loadingDialog;
	private LoginTokenDB loginDB;
	private ResultDialog resultDialog;

	private String bindtel;// 绑定的电话号码
	private String Relation_tel;// 第二联系人电话号码
	private String userid;
	private String accountName;
	private String authkey;
	private String tel_num;// 剩余推送电话数
	private String tel_open;// 开启电话推送

	private RelativeLayout atn_back_relative;
	private RelativeLayout atn_code_relative;// 第二联系人的验证码布局
	private TextView atn_first_tv;// 首联系人
	private TextView atn_remain_tv;// 剩余的电话号码
	private ToggleButton atn_tb;
	private EditText atn_code_et;// 第二联系人的验证码
	private Button atn_sure_btn;// 确定按钮
	private Button atn_send_code_btn;// 发送验证码按钮
	private LinearLayout atn_whole_linear;// 最外层的布局
	private MySwipeMenuListView atn_listview;

	private RelationTelAdapter relationTelAdapter;
	/**
	 * initValues and the delete callback each leave this list with one entry: the second contact
	 * number, or an empty string when there is none.
	 */
	private List<String> relationTelLists = new ArrayList<>();// 第二联系人集合

	/**
	 * Message codes for rHandler. BIND_FAILURE is sent for every failed or non-200 request here,
	 * not only binding, and it shows a network-error toast.
	 */
	private final int BIND_FAILURE = 1002;

	private final int MODIFY_CLOSE_SUCCESS = 1004;
	private final int MODIFY_OPEN_SUCCESS = 1005;
	private static final int DELETE_SUCCESS = 1007;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tel_notice);
		mContext = this;
		// Order matters: initValues fills views found by initViews, and initListener runs last so
		// that setting the switch from tel_open sends no server request.
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		atn_back_relative = (RelativeLayout) findViewById(R.id.atn_back_relative);
		atn_code_relative = (RelativeLayout) findViewById(R.id.atn_code_relative);
		atn_first_tv = (TextView) findViewById(R.id.atn_first_tv);
		atn_remain_tv = (TextView) findViewById(R.id.atn_remain_tv);
		atn_tb = (ToggleButton) findViewById(R.id.atn_tb);
		atn_code_et = (EditText) findViewById(R.id.atn_code_et);
		atn_sure_btn = (Button) findViewById(R.id.atn_sure_btn);
		atn_send_code_btn = (Button) findViewById(R.id.atn_send_code_btn);
		atn_whole_linear = (LinearLayout) findViewById(R.id.atn_whole_linear);
		atn_listview = (MySwipeMenuListView) findViewById(R.id.atn_listview);
	}

	private void initValues() {
		resultDialog = new ResultDialog(mContext);
		loadingDialog = new LoadingDialog(mContext);
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
		// 获取authkey
		loginDB = new LoginTokenDB(mContext);
		loginDB.open();
		// This token is the authkey sent with every request below and passed to the adapter.
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();
		// 获取接收数据
		Intent intent = getIntent();
		bindtel = intent.getStringExtra("bindtel");
		Relation_tel = intent.getStringExtra("Relation_tel");
		tel_num = intent.getStringExtra("tel_num");
		tel_open = intent.getStringExtra("tel_open");
		// 绑定UI
		atn_remain_tv.setText(getString(R.string.remaining_item, tel_num));
		atn_first_tv.setText(bindtel);
		// With no second contact the row is an empty string and no swipe menu is set, so there is
		// nothing to delete. With a contact, a red delete item 90dp wide, converted to pixels, is
		// added to the row.
		if (StringUtils.isEmpty(Relation_tel)) {
			relationTelLists.add("");
		} else {
			relationTelLists.add(Relation_tel);
			// 删除布局
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// create delete item
					SwipeMenuItem openItem = new SwipeMenuItem(mContext);
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
					// set item width
					openItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90.0F));
					// set item title
					openItem.setTitle(getString(R.string.delete_this_picture));
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem);
				}
			};
			// set creator
			atn_listview.setMenuCreator(creator);
		}
		relationTelAdapter = new RelationTelAdapter(mContext, relationTelLists, atn_sure_btn, atn_code_relative,
				atn_code_et, atn_send_code_btn, bindtel, Relation_tel, userid, authkey, resultDialog);
		atn_listview.setAdapter(relationTelAdapter);
		// 电话推送开关
		if (tel_open.equals("0")) {// 关闭
			atn_tb.setChecked(false);
			atn_whole_linear.setVisibility(View.GONE);
		} else {// 开启
			atn_tb.setChecked(true);
			atn_whole_linear.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		atn_back_relative.setOnClickListener(this);
		atn_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Turning on shows the section at once. Turning off keeps it visible until the
				// server confirms with MODIFY_CLOSE_SUCCESS.
				if (isChecked) {
					atn_whole_linear.setVisibility(android.view.View.VISIBLE);
					controlTelNotice("1");
				} else {
					controlTelNotice("0");
				}
			}
		});
		atn_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				deleteRelationTel();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (relationTelAdapter != null) {
			relationTelAdapter.isRunThread = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.atn_back_relative:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除第二联系人
	 */
	private void deleteRelationTel() {
		// On HTTP 200 the list is reset to one empty entry before DELETE_SUCCESS is queued, so the
		// handler rebuilds the adapter from the new list. Failures and other codes end in the
		// network-error toast.
		String rParams = ParamsForm.deleteRelationTelParams(userid, authkey);
		LogTools.d(TAG, "删除第二联系人 -- request");

		OkHttpHelper.getInstance().post("https://api.camera-cloud.example/S001/tel2/delete", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d(TAG, "删除第二联系人 -- onFailure");
				rHandler.sendEmptyMessage(BIND_FAILURE);

			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d(TAG, "绑定第二联系人 -- code:" + code + ",json:" + json);
				switch (code) {
				case 200:
					relationTelLists.clear();
					relationTelLists.add("");
					rHandler.sendEmptyMessage(DELETE_SUCCESS);
					break;
				default:
					rHandler.sendEmptyMessage(BIND_FAILURE);
					break;
				}

			}
		});
	}

	/**
	 * 控制电话推送开关
	 * @param status "1" 开启, "0" 关闭
	 */
	private void controlTelNotice(final String status) {
		// status goes out as the tel_open field and then picks the success message. For example,
		// "0" with code 200 gives MODIFY_CLOSE_SUCCESS, which hides the section.
		String rParams = ParamsForm.modifyPushStateParams(userid, authkey, "tel_open", status);
		LogTools.d(TAG, "修改电话推送状态 -- status:" + status);

		OkHttpHelper.getInstance().post("https://api.camera-cloud.example/user/push_switch/update", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d(TAG, "修改电话推送状态 -- onFailure");
				rHandler.sendEmptyMessage(BIND_FAILURE);

			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d(TAG, "修改电话推送状态 -- code:" + code + ",json:" + json);
				switch (code) {
				case 200:
					if (status.equals("0")) {// 关闭
						rHandler.sendEmptyMessage(MODIFY_CLOSE_SUCCESS);
					} else {// 开启
						rHandler.sendEmptyMessage(MODIFY_OPEN_SUCCESS);
					}
					break;
				default:
					rHandler.sendEmptyMessage(BIND_FAILURE);
					break;
				}

			}
		});
	}

	/**
	 * The handler is created on the main thread when the activity is built, so the network
	 * callbacks reach the views only through these messages.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case BIND_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			case MODIFY_CLOSE_SUCCESS:
				atn_whole_linear.setVisibility(android.view.View.GONE);
				break;
			case MODIFY_OPEN_SUCCESS:
				atn_whole_linear.setVisibility(android.view.View.VISIBLE);
				break;
			case DELETE_SUCCESS:
				ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));
				// The list now holds only the empty row, so the swipe menu is removed and a fresh
				// adapter redraws the list. The code layout is hidden if it was open.
				atn_listview.clearMenuCreator();
				relationTelAdapter = new RelationTelAdapter(mContext, relationTelLists, atn_sure_btn, atn_code_relative,
						atn_code_et, atn_send_code_btn, bindtel, Relation_tel, userid, authkey, resultDialog);
				atn_listview.setAdapter(relationTelAdapter);
				if (atn_code_relative.getVisibility() == android.view.View.VISIBLE) {
					atn_code_relative.setVisibility(android.view.View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

}
