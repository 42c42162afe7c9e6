/*
 * Guards app entry with a gesture pattern lock. onCreate closes at once when no "lock_pwd"
 * preference is stored; otherwise it builds the lock screen, reads launch extras and posts the
 * saved avatar to userInfoHandler. Each drawn pattern is compared with the stored string: a match
 * either forwards the login extras to IHomeMainActivity or just closes, and a mismatch counts the
 * attempt and uses with() and handler to reset the grid a second later. The fifth mismatch, or a
 * tap on the forgot-password text, goes to BridgeService.SignOut.
 */
package vstc.TOSG.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LockPatternUtils;
import vstc.TOSG.utilss.LockPatternView;
import vstc.TOSG.utilss.UserInfo;
import vstc.TOSG.widgets.CircularImage;

/**
 * 启动应用锁
 *
 */
public class CGesturePwdStartOpenActivity extends Activity implements View.OnClickListener{
	/**
	 * Attempt limit; the remaining count shown to the user is WRONG_COUNT minus inputCount.
	 */
	private static final int WRONG_COUNT = 5;
	private LockPatternView lpv;
	private LockPatternUtils lockUtil;
	/**
	 * Wrong patterns drawn so far; set to 0 in onCreate and only ever increased.
	 */
	private int inputCount = 0;
	private TextView tvStartLockTip;
	private TextView tvForgetPw;
	private Context ctxt;
	private CircularImage ivTouxiang;
	private Set<String> tags = new LinkedHashSet<String>();
	private UserInfo userInfo = null;
	private int isThirdLogin;
	private String OpenId;
	private int isAutoStart;
	private String startUID;
	private String accname;
	private String accpwd;
	private int isAutoLogin;
	/**
	 * True when launched with the "isMain" extra, so a correct pattern must continue into
	 * IHomeMainActivity instead of just closing.
	 */
	private boolean isMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no stored pattern there is nothing to check, so the activity closes before any
		// layout is inflated and the rest of setup is skipped.
		if (MySharedPreferenceUtil.getString(CGesturePwdStartOpenActivity.this, "lock_pwd", null) == null) {
			finish();
			return;
		}
		setContentView(R.layout.start_lock);
		inputCount = 0;
		ctxt = this;
		init();
		getData();
		lockUtil = new LockPatternUtils(this);
	}

	private void init() {
		ivTouxiang = (CircularImage) findViewById(R.id.iv_startlock_touxiang);
		int width = (int) (getWindowManager().getDefaultDisplay().getWidth() / 3);

		tvStartLockTip = (TextView) findViewById(R.id.tv_start_lock);
		tvForgetPw = (TextView) findViewById(R.id.tv_start_lock_forgetpw);
		lpv = (LockPatternView) findViewById(R.id.lpv_start_lock);

		tvForgetPw.setOnClickListener(this);
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
				lpv.setDrawPath(true);
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				String uPw = MySharedPreferenceUtil.getString(ctxt, "lock_pwd", null);
				// The stored value must use the same format that lockUtil.patternToString
				// produces, since the comparison is a plain string match.
				if (uPw.equals(lockUtil.patternToString(pattern))) {
					if(isMain){
						Intent intent=new Intent(ctxt, IHomeMainActivity.class);
						// Account name and password are forwarded only when isThirdLogin is 0;
						// other logins pass just the OpenId and start extras.
						if(isThirdLogin==0)
						{
							intent.putExtra("name", accname);
							intent.putExtra("pwd", accpwd);
						}
						intent.putExtra("isThirdLogin", isThirdLogin);
						intent.putExtra("OpenId", OpenId);
						intent.putExtra("isAutoStart",isAutoStart);
						intent.putExtra("startUID", startUID);
						Log.i("info", "isThirdLogin=="+isThirdLogin+"开始登陆。。。。。。。。。。。。。。。。。");
						startActivity(intent);
						CGesturePwdStartOpenActivity.this.finish();
					}else{
						MySharedPreferenceUtil.putBoolean(ctxt, "start_home", false);
						CGesturePwdStartOpenActivity.this.finish();
					}
				} else {// 密码错误
					// Worked count: wrong tries 1 to 4 raise inputCount to 1..4 and show 4, 3, 2,
					// 1 remaining; the fifth arrives with inputCount 4 and signs out instead.
					if (inputCount >= 4) {
						BridgeService.SignOut(ctxt, true);
					} else {
						inputCount++;
						StringBuffer sB = new StringBuffer();
						sB.append(getResources().getString(R.string.start_lock_inputpw_count));
						sB.append((WRONG_COUNT - inputCount));
						sB.append(getResources().getString(R.string.start_lock_inputpw_count1));
						String error = sB.toString();
						tvStartLockTip.setText(error);
						tvStartLockTip.setTextColor(0xffff0000);
						// The path is hidden and marked wrong here; with() clears and re-enables
						// the grid one second later.
						lpv.setDrawPath(false);
						lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
						with();
					}
				}
			}

			@Override
			public void onPatternCleared() {
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}
		});
	}
	private void getData(){
		Intent it=getIntent();
		isMain=it.getBooleanExtra("isMain", false);
		if(isMain)
		{
			// Missing extras default to -1, or null for strings, and those values are passed on
			// unchanged to IHomeMainActivity.
			isThirdLogin=it.getIntExtra("isThirdLogin", -1);
			OpenId=it.getStringExtra("OpenId");
			isAutoStart=it.getIntExtra("isAutoStart", -1);
			startUID=it.getStringExtra("startUID");
			isAutoLogin=it.getIntExtra("login_isauto",-1);
			if(isThirdLogin==0){
				accname = it.getStringExtra("name");
				accpwd =it.getStringExtra("pwd");
			}
			Log.i("info", "Mian---"+"----isThirdLogin"+isThirdLogin+"whetherupdate_localdata:");
		}
		// The avatar is read from the install path plus accountname plus ".png", only if that file
		// exists, and reaches the view through userInfoHandler as message 5.
		if (MySharedPreferenceUtil.getString(CGesturePwdStartOpenActivity.this, "accountname", null) != null) {
			File fileImg = new File(LoginData.insatllPath(CGesturePwdStartOpenActivity.this)
					+ MySharedPreferenceUtil.getString(CGesturePwdStartOpenActivity.this, "accountname", null)
					+ ".png");
			if (fileImg.exists()) {
				Bitmap bit = BitmapFactory.decodeFile(LoginData.insatllPath(this)
						+ MySharedPreferenceUtil.getString(this, "accountname", null) + ".png");
				Message msg1 = userInfoHandler.obtainMessage();
				msg1.obj = bit;
				msg1.what =5;
				msg1.sendToTarget();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back opens the home screen instead of finishing, so the lock cannot be dismissed with
		// the back key.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_lock_forgetpw:
			// A forgotten pattern is handled the same way as the fifth wrong attempt.
			BridgeService.SignOut(ctxt,true);
			break;
		}
	}

	private void clearLoginInfo() {
		// 清除三方登陆信息
		SharedPreferences sharedsina = getSharedPreferences("sinaInfo", MODE_PRIVATE);
		sharedsina.edit().clear().commit();
		SharedPreferences sharedqq = getSharedPreferences("qq_username", MODE_PRIVATE);
		sharedqq.edit().clear().commit();
		// Unlike the two third-party stores, which are wiped entirely, userinfo keeps its other
		// keys and only has userpwd set to an empty string.
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		sp.edit().putString("userpwd", "").commit();
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lpv.clearPattern();
				lpv.setEnabled(true);
				break;
			}
			return false;
		}
	});

	public void with() {
		// The one-second pause runs on its own thread so the UI thread stays free; the reset goes
		// back through handler because it touches the views.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type", MODE_PRIVATE);
		shared.edit().putString("login_type", type).commit();
		Log.i("info", "自动登录保存" + type);
	}

	/**
	 * Creates the directory with a single mkdir, encodes bm as PNG at quality 100 in memory, then
	 * writes the bytes to path plus name. Returns true only when the write completes and both
	 * streams close without error.
	 */
	public boolean write(Bitmap bm, String path, String name) {
		boolean resultFlag = false;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}

		File dirfile = new File(path + name);
		FileOutputStream out = null;
		ByteArrayOutputStream baos = null;
		try {
			if (!dirfile.exists()) {
				dirfile.createNewFile();
			}
			baos = new ByteArrayOutputStream();
			out = new FileOutputStream(dirfile);
			// 把Bitmap对象解析成流
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			out.write(baos.toByteArray());
			out.flush();
		} catch (Exception e) {
			return resultFlag;
		} finally {
			try {
				baos.close();
				out.close();
				resultFlag = true;
			} catch (Exception e) {
				return resultFlag;
			}
		}
		return resultFlag;
	}

	/**
	 * 吐丝
	 * 
	 * @param resourcesId 资源ID
	 */
	public void ToastMake(int resourcesId) {

		Toast.makeText(this, getResources().getString(resourcesId), Toast.LENGTH_LONG).show();
	}

	/**
	 * Message 1 shows a timeout toast while userInfo is still null; message 5 sets the avatar
	 * decoded in getData.
	 */
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (userInfo == null) {
					ToastMake(R.string.login_time_timeout);
				}
				break;
			case 5:
				Bitmap bit = (Bitmap) msg.obj;
				ivTouxiang.setImageBitmap(bit);
				break;
			}
		}
	};
}
