/*
 * Shows the users a device is shared with, and lets the signed-in account invite new members or
 * remove existing ones. On creation it reads the device identity from the launching Intent, where
 * a serialized OneDev overrides the plain extras, then loads the login token and requests the
 * shared-user list. Network callbacks only fill or trim shareAccountLists and send a what-code to
 * rHandler. rHandler shows toasts and rebinds the list view and its headings. Swiping a row and
 * tapping its menu item sends a delete request for that row's user id; if that id is the signed-in
 * user's own, the device's local records are removed and the activity finishes with RESULT_OK.
 */
package vstc.TOSG.smart.bellshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dralenex.swipemenulistview.MySwipeMenuListView;
import com.dralenex.swipemenulistview.SwipeMenu;
import com.dralenex.swipemenulistview.SwipeMenuCreator;
import com.dralenex.swipemenulistview.SwipeMenuItem;
import com.dralenex.swipemenulistview.SwipeMenuListView;

import elle.home.database.HelperBenond;
import elle.home.database.OneDev;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.ShareAccountAdapter;
import vstc.TOSG.bean.D1ShareUser;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.smart.SmartWifiSingleShareActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 分享中心
 */
public class TakePicDoorBellShareNewActivity extends GlobalActivity implements
		View.OnClickListener {

	private final String TAG = "takepicshare";
	private Context mContext;
	private RelativeLayout atds_back_relative;
	private LinearLayout atds_code_share_layout;//邀请新成员布局
	private TextView atds_code_share_tv;//邀请新成员
	private TextView atds_tv;//已共享的用户
	private TextView atds_hint_tv;//左滑提示
	private MySwipeMenuListView atds_listview; //ListView
	private ScrollView atds_scrollView;//ScrollView
	
	/**
	 * Backing list for the swipe list view; list positions match row positions because each
	 * adapter is built directly over this list.
	 */
	private ArrayList<D1ShareUser> shareAccountLists = new ArrayList<D1ShareUser>();//ListView的数据
	private ShareAccountAdapter shareAccountAdapter; //ListView的适配器
	/**
	 * Signed-in user's id from shared preferences; it is used to filter the fetched list and to
	 * detect a self-removal on delete.
	 */
	private String userid;
	private OneDev devOne; //设备对象
	private String takepicName;
	private String mac;
	private TakePicDoorBellCodeShareDialog takePicDoorBellCodeShareDialog;
	private LoginTokenDB loginDB;
	/**
	 * Login token read once in initValues; every request built here passes it to ParamsForm.
	 */
	private String authkey;
	private Byte type;
	private Byte ver;
	/**
	 * Device key in the form mac#type#ver, sent with every list and delete request.
	 */
	private String uid;
	private String accountName;

	/**
	 * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
	 * is not found, so the method then returns 0 instead of throwing.
	 */
	public int getStatusBarHeight(Context context){
	    int result = 0;
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	      result = context.getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic_doorbell_sharenew);
		// From API 21 the window can color the status bar directly.
		if (Build.VERSION.SDK_INT >= 21){
			getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
		}
		// On API 19 and 20 there is no status bar color call, so a theme-colored view as tall as
		// the status bar is added to the content root instead.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
			View statusBarView = new View(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
			statusBarView.setBackgroundColor(getResources().getColor(R.color.theme_color));
			contentView.addView(statusBarView, lp);
		}
		mContext=this;
		// Order matters: initValues uses the list view found by initViews, and the listeners set
		// in initListener need those views too.
		initViews();
		initValues();
		initListener();
	}

	/***
	 * 初始化组件
	 */
	private void initViews() {
		atds_back_relative = (RelativeLayout) findViewById(R.id.atds_back_relative);
		atds_code_share_layout = (LinearLayout) findViewById(R.id.atds_code_share_layout);
		atds_code_share_tv = (TextView) findViewById(R.id.atds_code_share_tv);
		atds_tv = (TextView) findViewById(R.id.atds_tv);
		atds_hint_tv = (TextView) findViewById(R.id.atds_hint_tv);
		atds_scrollView = (ScrollView) findViewById(R.id.atds_scrollView);
		atds_listview = (MySwipeMenuListView) findViewById(R.id.atds_listview);
	}

	/***
	 * 初始化数据
	 */
	private void initValues() {
		Intent intent = getIntent();
		takepicName = intent.getStringExtra("takepicName");
		mac = intent.getStringExtra("mac");
		// Byte extras default to 0 when absent, so uid still gets a numeric type and ver.
		type = intent.getByteExtra("type", (byte) 0);
		ver = intent.getByteExtra("ver", (byte) 0);
		// A byte concatenates as a signed decimal, so mac "AB12", type 3 and ver 0 give
		// "AB12#3#0".
		uid = mac+"#"+type+"#"+ver;
		
		
		devOne = (OneDev) getIntent().getSerializableExtra("dev");
		if (devOne != null) {
			takepicName=devOne.devname;
			mac=devOne.mac+"";
			type=devOne.type;
			// With a OneDev the version is always forced to 0. devOne.mac is formatted in decimal
			// here, so a mac of 255 gives "255#<type>#0".
			ver= 0;
			uid= devOne.mac+"#"+devOne.type+"#"+ver;
		}
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");

		// step 1：创建一个SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(mContext);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				// set item width
				openItem.setWidth(ScreenUtils.dipConvertPx(mContext, 90));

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
		atds_listview.setMenuCreator(creator);
		// step 2. listener item click event
		atds_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position indexes shareAccountLists directly, so the row's user id is read
				// before the request and the same position is removed later on success.
				String del_userid = shareAccountLists.get(position).id;
				LogTools.d(TAG, "当前删除的用户id：" + del_userid);
				deleteShareD1User(del_userid,position);
			}
		});
		accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		// Reads the stored token for the account name that was saved in preferences; it must run
		// before getShareD1User, which sends authkey.
		authkey = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();
		
		getShareD1User();//获取当前共享的用户列表
	}

	/***
	 * 初始化监听器
	 */
	private void initListener() {
		atds_back_relative.setOnClickListener(this);
		atds_code_share_tv.setOnClickListener(this);
		atds_code_share_layout.setOnClickListener(this);
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void onClick(View v) {
		// Back finishes the activity; either invite control opens the sharing screen with extras
		// that depend on the device type.
		switch (v.getId()) {
		case R.id.atds_back_relative: //返回键
			finish();
			break;
		case R.id.atds_code_share_tv:
		case R.id.atds_code_share_layout: //邀请新成员
			
			// For a OneDev whose type is -112 or -96, the sharing screen gets a hex device id and
			// its stored password. Other types, and the no-OneDev case, get the device name and
			// the uid string instead.
			if (devOne != null) {
				if (devOne.type == -112) {
					// The long mac becomes uppercase hex, so 255 becomes "FF"; this is also the
					// key used to look up the stored password.
					String did = Long.toHexString(devOne.mac).toUpperCase();
					String pwdNew = MySharedPreferenceUtil.getDevNewPwd(getApplicationContext(), did);
					Intent intent=new Intent(TakePicDoorBellShareNewActivity.this,SmartWifiSingleShareActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("type", devOne.type);
					intent.putExtra("pwd", pwdNew);
					intent.putExtra("did", did);
					startActivity(intent);
				} else if (devOne.type == -96) {
					String did = Long.toHexString(devOne.mac).toUpperCase();
					String pwdNew = MySharedPreferenceUtil.getDevNewPwd(getApplicationContext(), did);
					Intent intent=new Intent(TakePicDoorBellShareNewActivity.this,SmartWifiSingleShareActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("type", devOne.type);
					intent.putExtra("pwd", pwdNew);
					intent.putExtra("did", did);
					startActivity(intent);
				}else {
					Intent intent=new Intent(TakePicDoorBellShareNewActivity.this,SmartWifiSingleShareActivity.class);
					intent.putExtra("userid", userid);
					intent.putExtra("type", devOne.type);
					intent.putExtra("devname", takepicName);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}
			}else {
				Intent intent=new Intent(TakePicDoorBellShareNewActivity.this,SmartWifiSingleShareActivity.class);
				intent.putExtra("userid", userid);
				intent.putExtra("type", type);
				intent.putExtra("devname", takepicName);
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * What-codes sent to rHandler from the network callbacks; any other code falls to the default
	 * branch and shows the network-failure toast.
	 */
	private final int GET_D1_SHARE_USER_FAILURE = 1000; //获取共享的用户列表-失败
	private final int GET_D1_SHARE_USER_SUCCESS = 1001; //获取共享的用户列表-成功
	private final int DELETE_D1_SHARE_USER_FAILURE = 1002; //删除分享的用户-失败
	private final int DELETE_D1_SHARE_USER_FAILURE_DENY= 1003; //删除分享的用户-没权限
	private final int DELETE_D1_SHARE_USER_SUCCESS = 1004; //删除分享的用户-成功
	private final int DELETE_SUCCESS = 1005; //需要删除设备本身-成功
	
	/** 用户信息 Handler */
	protected Handler rHandler = new Handler() {
		// The Handler is created during activity construction, so it runs on the thread that built
		// the activity; every view change after a request goes through here.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_D1_SHARE_USER_FAILURE:
			case DELETE_D1_SHARE_USER_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			case GET_D1_SHARE_USER_SUCCESS:
				// An empty list hides the scroll view, the heading and the swipe hint. Otherwise a
				// new adapter is built over the current list and set on the view.
				if (shareAccountLists.size() == 0) {
					atds_scrollView.setVisibility(View.GONE);
					atds_tv.setVisibility(View.GONE);
					atds_hint_tv.setVisibility(View.GONE);
				} else {
					atds_scrollView.setVisibility(View.VISIBLE);
					atds_tv.setVisibility(View.VISIBLE);
					atds_hint_tv.setVisibility(View.VISIBLE);
					shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
					atds_listview.setAdapter(shareAccountAdapter);
				}
				break;
			case DELETE_D1_SHARE_USER_FAILURE_DENY:
				ToastUtils.showToast(mContext, getString(R.string.delete_deny));
				break;
			case DELETE_D1_SHARE_USER_SUCCESS:
				ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));
				// Same visibility rule as after loading, applied after one row has been removed
				// from the list.
				if (shareAccountLists.size() == 0) {
					atds_scrollView.setVisibility(View.GONE);
					atds_tv.setVisibility(View.GONE);
					atds_hint_tv.setVisibility(View.GONE);
				} else {
					atds_scrollView.setVisibility(View.VISIBLE);
					atds_tv.setVisibility(View.VISIBLE);
					atds_hint_tv.setVisibility(View.VISIBLE);
					shareAccountAdapter = new ShareAccountAdapter(mContext, shareAccountLists);
					atds_listview.setAdapter(shareAccountAdapter);
				}
				break;
			// A self-removal only shows a toast here; the callback cleans up local data and
			// finishes the activity.
			case DELETE_SUCCESS:
				ToastUtils.showToast(mContext, getString(R.string.sensor_delete_success));
				break;
			default:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;
			}
		}
	};

	/**
	 * 获取门铃设备共享的用户列表(需要排除当前自己账号信息)
	 */
	private void getShareD1User() {
		// Fetches the users the device is shared with; the callback's onResponse checks code 200.
		String rParams=ParamsForm.getShareD1User(authkey,userid,uid);
		OkHttpHelper.getInstance().post("https://api.service.example/device/D1/user/show", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
			}
			@Override
			public void onResponse(int code, String json) {
				switch (code) {
				case 200:
					try {
						// The body must be a JSON array of user objects. Fields missing from an
						// object become empty strings because optString is used.
						JSONArray jsonArray = new JSONArray(json);
						for (int i=0;i<jsonArray.length();i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							// The signed-in account's own entry is skipped, so only other users
							// appear in the list.
							if (!userid.equals(obj.optString("id"))) {//排除当前账号信息
								D1ShareUser d1ShareUser = new D1ShareUser();
								d1ShareUser.setId(obj.optString("id"));
								d1ShareUser.setRealname(obj.optString("realname"));
								d1ShareUser.setAvatar(obj.optString("avatar"));
								// Entries are appended to the existing list; nothing here clears
								// it first.
								shareAccountLists.add(d1ShareUser);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The success message is sent even if parsing threw, so whatever entries were
					// added before the exception are still shown.
					rHandler.sendEmptyMessage(GET_D1_SHARE_USER_SUCCESS);
					break;
				default:
					rHandler.sendEmptyMessage(GET_D1_SHARE_USER_FAILURE);
					break;
				}
			}
		});
	}
	
	/**
	 * 删除门铃共享的用户
	 * @param del_userid 当前删除的用户id
	 * @param position 当前需要列表删除positon
	 */
	private void deleteShareD1User(final String del_userid, final int position) {
		// Asks the server to remove del_userid from this device's sharing; position is kept for
		// the local list update.
		String rParams = ParamsForm.deleteShareD1User(authkey, userid, uid, del_userid);
		LogTools.d(TAG, "删除分享的用户列表 参数:" + del_userid);
		OkHttpHelper.getInstance().post("https://api.service.example/device/D1/user/delete", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				Log.d(TAG, "删除分享的用户列表 -- onFailure");
				rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				Log.d(TAG, "删除分享的用户列表 :--code:" + code + ",json:" + json);
				switch (code) {
				case 200:
					LogTools.d(TAG, "del_userid:" + del_userid + ",userid:" + userid);
					// Deleting your own id means leaving the device, so local copies are removed
					// instead of a row.
					if (del_userid.equals(userid)) {//需要删除设备本身
						rHandler.sendEmptyMessage(DELETE_SUCCESS);
						// Builds a SceneDao and calls getAll before the device record is deleted.
						HelperBenond helper=new HelperBenond(mContext);
						SceneDao dao=new SceneDao(mContext);
						dao.getAll(mContext);
						// The device row and the database named after the device are touched only
						// when a name is known, because takepicName is both the row key and the
						// database name.
						if(takepicName!=null)
						{
							helper.delDev(mac, takepicName);
							DbUtils mDbUtils=DbUtils.create(mContext, takepicName);
							try {
								// The database is dropped; a DbException is only printed, and
								// cleanup continues.
								mDbUtils.dropDb();
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						// Rows stored under the mac are deleted whether or not a name was known.
						MyDBUtils.getDbUtils(mContext).deleteFromUid(mac);
						// RESULT_OK tells the caller that this device was removed locally.
						setResult(RESULT_OK);
						finish();
					} else {
						// Removes the swiped row using the position captured at swipe time, before
						// the handler rebuilds the adapter.
						shareAccountLists.remove(position);//移除ListView
						rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_SUCCESS);
					}
					break;
				// Code 550 is mapped to the no-permission toast instead of the generic network
				// failure.
				case 550:
					rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE_DENY);
					break;
				default:
					rHandler.sendEmptyMessage(DELETE_D1_SHARE_USER_FAILURE);
					break;
				}
			}
		});
	}

}
