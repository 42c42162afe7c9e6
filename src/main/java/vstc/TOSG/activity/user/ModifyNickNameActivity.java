/*
 * Edits the account nickname. It pre-fills the field from the "realname" extra and keeps a live
 * counter of the text's GBK byte length out of 24, trimming input that goes over. Confirm rejects
 * an empty name or special characters, closes without a request when the name is unchanged, and
 * otherwise posts the update from a new thread. Replies go through rHandler; on success the new
 * name is returned to the caller as the "name" extra with RESULT_OK.
 */
package vstc.TOSG.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.io.UnsupportedEncodingException;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * 修改昵称界面
 */
public class ModifyNickNameActivity extends GlobalActivity implements View.OnClickListener {

	private static final String TAG = "ModifyNickNameActivity";
	private Context mContext;
	private RelativeLayout amn_back_relative;//返回
	private TextView amu_title_tv;
	private TextView amn_done_tv;//修改昵称
	private EditText amn_name_et;//新昵称输入框
	private ImageView amn_clear_iv;//清空
	private TextView amn_count_tv;
	private String newName;
	private String oldName;
	/**
	 * Limit counted in GBK bytes, not characters: ASCII takes 1 byte and a Chinese character 2, so
	 * 24 Latin or 12 Chinese characters fit. The "/24" in the counter text is written separately.
	 */
	private int MAXNUM = 24;
	private String userid;
	private final int MODIFY_NICKNAME_FAILURE = 1000;
	private final int MODIFY_NICKNAME_SUCCESS = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		mContext =this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		amn_back_relative = (RelativeLayout) findViewById(R.id.amn_back_relative);
		amu_title_tv = (TextView) findViewById(R.id.amu_title_tv);
		amn_done_tv = (TextView) findViewById(R.id.amn_done_tv);
		amn_name_et = (EditText) findViewById(R.id.amn_name_et);
		amn_clear_iv = (ImageView) findViewById(R.id.amn_clear_iv);
		amn_count_tv = (TextView) findViewById(R.id.amn_count_tv);
	}

	private void initValues() {
		//获取旧的昵称
		oldName = getIntent().getStringExtra("realname");
		Log.d("api", "传递过来的昵称 -- oldName:"+oldName);
		
		if(oldName != null){
			amn_name_et.setText(oldName);
			amn_name_et.setSelection(oldName.length());
			amu_title_tv.setText(R.string.userset_edit_name);
			try {
				// For example "ab中" is 1+1+2 = 4 bytes, shown as "4/24".
				amn_count_tv.setText(oldName.getBytes("GBK").length+"/24");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		amn_name_et.addTextChangedListener(new TextWatcher() {
			//记录光标的位置
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(android.text.Editable s) {
				try {
					amn_count_tv.setText(s.toString().getBytes("GBK").length+"/24");
					selectionStart = amn_name_et.getSelectionStart();
					selectionEnd = amn_name_et.getSelectionEnd();
					// Over the limit, this removes the character before the cursor plus any
					// selected span, writes the text back and puts the cursor at the saved start.
					// Writing back fires this method again, which redraws the counter and trims
					// again if the text is still too long.
					if (s.toString().getBytes("GBK").length > MAXNUM) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						amn_name_et.setText(s);
						amn_name_et.setSelection(tempSelection);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initListener() {
		amn_back_relative.setOnClickListener(this);
		amn_done_tv.setOnClickListener(this);
		amn_clear_iv.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.amn_back_relative://后界面
				finish();
				break;
			case R.id.amn_done_tv://确定修改
				// The name is not trimmed, so surrounding spaces are kept and counted.
				newName = amn_name_et.getText().toString();
				if(StringUtils.isEmpty(newName)){//输入昵称不能为空
					ToastUtils.showToast(mContext, getString(R.string.nickname_not_empty));
				}else if(StringUtils.isSpecialChar(newName)){//是否存在特殊字符
					ToastUtils.showToast(mContext, getString(R.string.special_characters));
				}else if(StringUtils.isEquals(oldName, newName)){//如果两者相等，什么都不做，直接返回
					finish();
				}else{//进行修改
					// The request is started on a separate thread. Its reply reaches the UI only
					// through rHandler or the dialogs.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							doModifyNickname();
						}
					}).start();
				}
				break;
			case R.id.amn_clear_iv://清空
				amn_name_et.setText("");
				break;

			default:
				break;
		}
		
	}
	
	private void doModifyNickname(){
		// userid is read when the request is made, not in initValues. The token comes from the
		// static LoginData.LOGIN_SUCESS_AUTHKEY_NEW.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		String rParams = ParamsForm.getModifyNicknameParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, newName);
		OkHttpHelper.getInstance().post("https://api.camera-service.example/user/update/realname", rParams, new BaseCallback() {
			
			@Override
			public void onFailure(Request request, Exception e) {
				Log.d("api", "修改昵称 -- onFailure");
				rHandler.sendEmptyMessage(MODIFY_NICKNAME_FAILURE);
			}
			
			@Override
			public void onResponse(int code, String json) {
				Log.d("api", "修改昵称 :--code:" + code + ",json:" + json);

				// Codes are handled as on the password screen: 200 succeeds, 401 and 601 show
				// dialogs, and any other code posts a failure.
				switch (code){
					case 200://更新成功
						rHandler.sendEmptyMessage(MODIFY_NICKNAME_SUCCESS);
						break;
					case 401://该帐号被迫下线,并弹出一个框告知原因
						try {
							JSONObject jsonObject = new JSONObject(json);
							String client_name = jsonObject.getString("client_name");
							String last_time = jsonObject.getString("last_time");
							LogTools.d("api", "被迫下线：client_name："+client_name+",last_time:"+last_time);
							new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
							} catch (Exception e) {
								e.printStackTrace();
							}
						break;
					case 601:
						new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneDev one = new OneDev();
								one.delFromDatabaseAll(mContext);

								BridgeService.SignOut(mContext, true);
							}
						});
						break;
					default:
						rHandler.sendEmptyMessage(MODIFY_NICKNAME_FAILURE);
						break;
				}
			}
		});
	}
	
	/**
	 * 消息处理类
	 */
	protected Handler rHandler = new Handler(){
		@Override
		public void dispatchMessage(android.os.Message msg) {
					switch (msg.what) {
						case MODIFY_NICKNAME_FAILURE:
							ToastUtils.showToast(mContext, getString(R.string.userset_edit_fail));
							break;
						case MODIFY_NICKNAME_SUCCESS:
							ToastUtils.showToast(mContext, getString(R.string.userset_edit_success));
							setBackData();
							finish();
							break;
					}
				};
			};

	/**
	 * 通知界面修改
	 */
	private void setBackData() {
		// The caller reads the new nickname from the "name" extra.
		Intent it = new Intent();
		it.putExtra("name", newName);
		setResult(Activity.RESULT_OK,it);
	}
	
	
	

}
