/*
 * Keeps traffic totals, a month value and per-camera remarks in SharedPreferences. Each value has
 * its own private preferences file, named by a constant here. The four flow values use key
 * KEY_FLOW in their files, and the month uses KEY_MONTH. Every setter writes with commit(), which
 * blocks until the write finishes, and the returned boolean is ignored. Getters return 0 or ""
 * when nothing has been stored.
 */
package vstc.TOSG.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 流量数据存储
 */
public class SharedFlowData {
	public static final String CURRENT3GFLOWDATA = "current3gFlowData";
	public static final String CURRENTWIFIFLOWDATA = "currentwifiFlowData";
	public static final String MONTH3GFLOWDATA = "Month3gFlowData";
	public static final String MONTHWIFIFLOWDATA = "MonthwifiFlowData";
	/**
	 * The remark file uses the camera id itself as the key, not a fixed key name.
	 */
	public static final String CAMERA_REMARK = "camera_remarkinfo";
	public static final String KEY_ID = "did";
	public static final String KEY_INFO = "info";
	public static final String KEY_FLOW = "flow";

	public static final String MONTH="month_data";
	public static final String KEY_MONTH="month";
	/**
	 * Stores an int in file MONTH. Reading before any write gives 0.
	 */
	public static void setSharedPreferenceMonthDateData(int data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
		sp.edit().putInt(KEY_MONTH, data).commit();
	}

	public static int getSharedPreferenceMonthDateData(Context con) {
		SharedPreferences sp=con.getSharedPreferences(MONTH,
				Context.MODE_PRIVATE);
		int data =sp.getInt(KEY_MONTH, 0);
		return data;
	}
	
	public static void setSharedPreference3gFlowData(double data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
		// The double is narrowed to float, keeping about seven significant digits. For example,
		// 1234.56789012 reads back as about 1234.568.
		sp.edit().putFloat(KEY_FLOW, (float)data).commit();
	}

	public static float getSharedPreference3gFlowData(Context con) {
		SharedPreferences sp=con.getSharedPreferences(CURRENT3GFLOWDATA,
				Context.MODE_PRIVATE);
		float data =sp.getFloat(KEY_FLOW, 0);
		return data;
	}
	
	public static void setSharedPreferencewifiFlowData(double data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
		// Same narrowing to float as the 3G value, but in the wifi current-period file.
		sp.edit().putFloat(KEY_FLOW, (float)data).commit();
	}

	public static float getSharedPreferencewifiFlowData(Context con) {
		SharedPreferences sp=con.getSharedPreferences(CURRENTWIFIFLOWDATA,
				Context.MODE_PRIVATE);
		float data =sp.getFloat(KEY_FLOW, 0);
		return data;
	}
	
	public static void setSharedPreference3gMonthFlowData(double data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
		// Monthly 3G total. It is kept in a separate file from the current value, so one never
		// overwrites the other.
		sp.edit().putFloat(KEY_FLOW, (float)data).commit();
	}

	public static float getSharedPreference3gMonthFlowData(Context con) {
		SharedPreferences sp=con.getSharedPreferences(MONTH3GFLOWDATA,
				Context.MODE_PRIVATE);
		float data =sp.getFloat(KEY_FLOW, 0);
		return data;
	}
	
	public static void setSharedPreferencewifiMonthFlowData(double data,Context con) {
		SharedPreferences sp = con.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
		// Monthly wifi total, stored with the same float narrowing.
		sp.edit().putFloat(KEY_FLOW, (float)data).commit();
	}

	public static float getSharedPreferencewifiMonthFlowData(Context con) {
		SharedPreferences sp=con.getSharedPreferences(MONTHWIFIFLOWDATA,
				Context.MODE_PRIVATE);
		float data =sp.getFloat(KEY_FLOW, 0);
		return data;
	}

	/**
	 * 设置摄像机的备注信息
	 * @param did
	 * @param info
	 * @param con
	 */
	public static void setCameraRemarkInfo(String did,String info,Context con) {
		// A later call with the same did replaces the earlier remark.
		SharedPreferences sp = con.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
		sp.edit().putString(did, info).commit();
	}

	/**
	 * 获取摄像机备注信息
	 * @param con
	 * @return
	 */
	public static String getCameraRemarkInfo(String did,Context con) {
		SharedPreferences sp=con.getSharedPreferences(CAMERA_REMARK,
				Context.MODE_PRIVATE);
		// An empty string means no remark has been saved for this did.
		String info =sp.getString(did, "");
		return info;
	}

}
