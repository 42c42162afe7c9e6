/*
 * Forces the user out: logout deletes all stored device records, blanks the account fields in
 * preference storage, empties the saved login type and the QQ, Sina and password preferences, and
 * then opens the login screen and calls the application's exit. getIns creates the single instance
 * lazily with double-checked locking.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import elle.home.database.OneDev;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.activity.BLoginByDralenexActivity;

public class LogOutUtils {
	public static LogOutUtils ins;
	
	public static LogOutUtils getIns() {
		if (ins == null) {
			synchronized (LogOutUtils.class) {
				// The second check under the lock stops two threads that both passed the first
				// check from creating two instances.
				if (ins == null) {
					ins = new LogOutUtils();
				}
			}
		}
		return ins;
	}
	

	/**
	 * Forced exit
	 */
	public void logout(Context context) {
		OneDev one=new OneDev();
		one.delFromDatabaseAll(context);
		Intent it = new Intent(context,BLoginByDralenexActivity.class);
		clearLocationUserinfo(context);
		saveLoginType(context, "");
		clearLoginInfo(context);
		// The login screen is started only after every store above has been cleared, and the
		// application exit follows.
		context.startActivity(it);
		BaseApplication.getInstance().exit();
	}
	/**
	 * 清除本地用户相关信息
	 * 
	 */
	public   void clearLocationUserinfo(Context mContext) {
		// String keys are set to null and the QQ/Sina flags reset to false through
		// MySharedPreferenceUtil.
		MySharedPreferenceUtil.putString(mContext, "accountname", null);
		MySharedPreferenceUtil.putString(mContext, "linkname", null);
		MySharedPreferenceUtil.putString(mContext, "account", null);
		MySharedPreferenceUtil.putString(mContext, "phonebound", null);
		MySharedPreferenceUtil.putString(mContext, "mailbound", null);
		MySharedPreferenceUtil.putBoolean(mContext, "changeuser", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridQQ", false);
		MySharedPreferenceUtil.putBoolean(mContext, "thridSINA", false);

	}

	private void saveLoginType(Context mContext, String type) {
		SharedPreferences shared = mContext.getSharedPreferences("login_type",
				0);
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, so the empty type is saved before
		// logout continues.
		shared.edit().putString("login_type", type).commit();
		Log.i("info", "自动登录保存" + type);
	}
	/**
	 * 清除用户登录密码等信息
	 */
	private void clearLoginInfo(Context mContext) {
		SharedPreferences sharedsina = mContext.getSharedPreferences(
				"sinaInfo", 0);
		// The Sina and QQ files lose all their keys, while userinfo keeps every key except the
		// blanked password.
		sharedsina.edit().clear().commit();

		SharedPreferences sharedqq = mContext.getSharedPreferences(
				"qq_username", 0);
		sharedqq.edit().clear().commit();

		SharedPreferences sp = mContext.getSharedPreferences("userinfo", 0);
		sp.edit().putString("userpwd", "").commit();

	}
}
