/*
 * Static helpers that collect login-related data. They classify the active network into a numeric
 * code cached in netType and build device brand, model and identifier strings. They also give the
 * app's files directory path and store the login type and credentials in private SharedPreferences
 * files. The methods do not depend on one another. The one link is that getLoginType reads what
 * saveLoginType wrote, since LOGIN_TYPE is used both as the file name and as the key.
 */
package vstc.TOSG.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Random;

import vstc.TOSG.utilss.LogTools;

/**
 * 登陆信息
 */
public class LoginData {
	/**
	 * These static fields are shared across the whole process and default to "-1".
	 */
	public static String LOGIN_SUCESS_USERNAME = "-1" ;
	public static String LOGIN_SUCESS_AUTHKEY_NEW = "-1" ;
	public final static String LOGIN_DATA = "userinfo";
	public final static String LOGIN_TYPE= "login_type";
	public static int netType = 0;
	
	/**
	 * Codes: 0 means no active network, 1 wifi, 2 mobile, 3 mobile whose extra info equals "cmnet"
	 * in any case.
	 */
	public static int getAPNType(Context context){
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = 0;
			return netType;
		}
		
		int nType = networkInfo.getType();
		
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (networkInfo.getExtraInfo() == null) { 
				// Mobile with no extra info, and any other network type, return the netType left
				// by the last call.
				return netType;
			}
			if (networkInfo.getExtraInfo().toLowerCase()
					.equals("cmnet")) {
				netType = 3;
				
			} else {
				netType = 2;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		LogTools.LogWe("net:"+netType);
		return netType;
	}
	
	/**
	 * 获取手机品牌跟型号
	 * 
	 * @param con
	 * @return
	 */
	public static String getDeviceInfo(Context con) {
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String telbm = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		// A blank brand becomes "Android", so the result reads "Android " plus the model.
		if(telbm==null || telbm.equals("") || telbm.trim().length()==0){
			telbm = "Android";
		}
		return telbm+" "+model;
	}

	 /**
     * 获取手机型号
     * @param con
     * @return
     */
    public static String getDeviceModel(Context con){
    	 TelephonyManager tm = (TelephonyManager) con
         .getSystemService(Context.TELEPHONY_SERVICE);

 String model = android.os.Build.MODEL;
 Random random=new Random();
 int Num=random.nextInt(10000);
 // A blank or "0" model gets a random suffix from 0 to 9999, so in that case each call can return
 // a different value.
 if(model==null || model.equals("") ||model.equals("0") ||model.trim().length()==0){
 	model = "Android"+Num;
 }
 return model;
    }
    
	/**
	 * 获取唯一标识
	 * 
	 * @param con
	 * @return
	 */
	public static String getDeviceUUID(Context con) {
		String szImei = "";
		TelephonyManager mTm = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		szImei = mTm.getDeviceId();
		if(szImei==null || szImei.equals("") || szImei.equals("0")){//imei 为空或0
			// Each appended term is one digit, the length of a build field mod 10. The value is
			// always 15 characters and stays the same on a given build.
			szImei =   "35"
	        + //we make this look like a valid IMEI
	        Build.BOARD.length()%10+ Build.BRAND.length()%10 +
	        Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
	        Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
	        Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
	        Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
	        Build.TAGS.length()%10 + Build.TYPE.length()%10 +
	        Build.USER.length()%10 ; //13 digits
		}
		return szImei;
	}

	/**
	 * 获取软件安装路径
	 * 
	 * @param ctxt
	 * @return
	 */
	public static String insatllPath(Context ctxt) {
		File file = ctxt.getFilesDir();
		// Joining the parent and the name rebuilds the files directory's absolute path.
		return file.getParent() + File.separator + file.getName();
	}
	
	public static void saveLoginType(String type,Context con) {
		SharedPreferences shared = con.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
		// commit writes to disk synchronously before returning.
		shared.edit().putString(LOGIN_TYPE,type).commit();
	}

	public static String getLoginType(Context con) {
		SharedPreferences sp = con.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
		String back = "";
		if (!sp.equals("")) {
			// Returns "" when no type has been saved.
			back = sp.getString(LOGIN_TYPE, "");
		}
		return back;
	}
	
	public static void addUserInfoPwdShare(Context con, String username,
			String userpwd) {
		SharedPreferences sp = con.getSharedPreferences(LOGIN_DATA,
				Context.MODE_PRIVATE);
		// Each value is written in its own commit under the fixed keys "username" and "userpwd".
		sp.edit().putString("username", username).commit();
		sp.edit().putString("userpwd", userpwd).commit();
	}

	public static String getUserInfoPwdShare(Context con, String user) {
		SharedPreferences sp = con.getSharedPreferences(LOGIN_DATA,
				Context.MODE_PRIVATE);
		// The parameter is the key itself, so pass "username" or "userpwd". The result is null
		// when nothing is stored.
		String back =sp.getString(user, null);
		return back;
	}
	/**
	 * 是否登录
	 * */
	public static boolean getIsLogin(Context con, String key) {
		return false;
	}
	
}
