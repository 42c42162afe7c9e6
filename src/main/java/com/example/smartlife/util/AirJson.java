/*
 * Builds request JSON objects for an infrared code service and parses its replies. One instance
 * holds credentials, a protocol version and a single JSONObject. Every builder writes Ver, User,
 * Pwd, UUID, Type and CMD plus its own extra fields into that same object and returns it, so
 * fields from an earlier call stay in place. Logging goes through logText, which prints a copy
 * without the Pwd key. parse reads a reply, stores UUID, Type and CMD on the instance for the
 * getters, and returns Content only when Status is Succeed.
 */
package com.example.smartlife.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.utilss.LogTools;

public class AirJson {
	public static final String IP = "ircode.example";
	/**
	 * Command names passed as the CMD argument; a constant's name does not always equal its value,
	 * e.g. GetMultipleMatch is sent as MultipleMatch and GetSTUDYONKEY as MatchingInfraLib.
	 */
	public static final String	GetBrandListCh="GetBrandListCh";
	public static final String	GetBrandListEn="GetBrandListEn";
	
	public static final String	GetInfraLib="GetInfraLib";
	public static final String	GetModelList="GetModelList";
	
	public static final String	GetInfraProductModelList="GetInfraProductModelList";
	public static final String	GetInfraLibByLibID="GetInfraLibByLibID";
	
	public static final String	GetMultipleMatch="MultipleMatch";
	public static final String	GetSTUDYONKEY="MatchingInfraLib";
	
	public static final String	GetSupportBrandListCh="GetSupportBrandListCh";
	public static final String	GetSupportBrandListEn="GetSupportBrandListEn";
	
	/**
	 * Values for the Type argument of the builders.
	 */
	public static final String	TypeAir="Air";
	public static final String	TypeTv="Tv";
	
	public String User;
	public String PWD;
	/**
	 * Sent as Ver by every builder; setDev must be called before a builder for a different version
	 * to appear in the request.
	 */
	public String Ver="1.0";
	public String UUID;
	public String Type;
	public String CMD;
	
	public AirJson(String UserName, String Password) {
		super();
		this.User=UserName;
		this.PWD = Password;
	
	}

	public void setDev(String Version) {
		this.Ver = Version;
	}


	/**
	 * Shared request object reused by every builder; e.g. after getBrandCMD puts Brand and Num, a
	 * later getBrandList returns an object that still contains both, and every object already
	 * returned to a caller is this same instance.
	 */
	JSONObject json=new JSONObject();
	
	/**
	 * 日志用的json文本，不含密码
	 */
	private String logText() {
		try {
			// The toString round trip gives a separate object, so removing Pwd leaves the request
			// itself untouched; if parsing fails, an empty string is logged instead.
			JSONObject copy = new JSONObject(json.toString());
			copy.remove("Pwd");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	
	/**
	 * 取得电器品牌列表的json
	 * @param UUID
	 * @param Type
	 * @param CMD
	 * @return
	 */
	public JSONObject getBrandList(String UUID, String Type, String CMD) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("CMD", CMD);
			
		} catch (JSONException e) {
			// A failed put is only printed; the object is still returned with whatever fields were
			// set before the failure.
			e.printStackTrace();
		}
		Log.e("info", "getBrandList"+logText());
		return json;
	}
	
	/**
	 * 获取支持电器品牌列表的json
	 * @param UUID
	 * @param Type
	 * @param CMD
	 */
	public JSONObject getSupportBrandList(String UUID, String Type, String CMD) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("CMD", CMD);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("info", "getSupportBrandList"+logText());
		return json;
	}
	
	
	
	/**
	 * 获取支持电器品牌接口列表json
	 * @param UUID
	 * @param Type
	 * @param CMD
	 * @param Brand 品牌
	 */
	public JSONObject getSupportBrandModelList(String UUID, String Type, String CMD,String Brand) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("CMD", CMD);
			json.put("Brand", Brand);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("info", "getSupportBrandModelList"+logText());
		return json;
	}
	
	
	
	
	/**
	 * 获取指定型号电器json
	 * @param UUID
	 * @param Type
	 * @param CMD
	 * @param Brand
	 * @param LibID
	 */
	public JSONObject getSupportBrandModelLib(String UUID, String Type, String CMD,String Brand,String LibID) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("CMD", CMD);
			json.put("Brand", Brand);
			json.put("LibID", LibID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 指定品牌穷举测试json
	 * @param Brand
	 * @return
	 */
	
	public JSONObject getBrandTestCMD(String UUID, String Type, String CMD,String Brand) {
		
		try {
			
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("CMD", CMD);
			json.put("Brand", Brand);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("info", logText());
		return json;
	}
	

	
	/**
	 * 获取逐条内容的json
	 * @param UUID
	 * @param Type
	 * @param CMD
	 * @param Brand
	 * @param content 所学习的值 格式为8位16进制数
	 * @return
	 */
	public JSONObject getMyStudyBrandCMD(String UUID, String Type, String CMD,
			String Brand, String content) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("Brand", Brand);
			json.put("CMD", CMD);
			json.put("Content", content);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("vst", logText());
		return json;
	}
	
	
	/**
	  * 获取匀速学习T1，T2，T3的json
	    */
	public JSONObject getMultipleMatchBrandCMD(String UUID, String Type, String CMD,
			String Brand, JSONObject content) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("Brand", Brand);
			json.put("CMD", CMD);
			// Content here is a nested JSONObject rather than a string, so it is serialized as an
			// object inside the request.
			json.put("Content", content);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogTools.rzi("getMultipleMatchBrandCMD"+logText());
		return json;
	}
	
	
	
	
	/**
	 * 获取品牌指定型号其中一个操作命令的json 
	 * @param UUID
	 * @param Type
	 * @param CMD
	 * @param Brand
	 * @param Num
	 */
	public JSONObject getBrandCMD(String UUID, String Type, String CMD,
			String Brand,String Num) {
		try {
			json.put("Ver", Ver);
			json.put("User", User);
			json.put("Pwd", PWD);
			json.put("UUID", UUID);
			json.put("Type", Type);
			json.put("CMD", CMD);
			json.put("Brand", Brand);
			json.put("Num", Num);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("info", logText());
		return json;
	}
	
	
	/**
	 * 解析json的方法
	 */
	public String parse(JSONObject jsonObject) {
		String result = null;
		
		try {
			// getString throws when a key is missing, so a reply lacking any of these keys makes
			// the method return null; fields read before the missing key are still stored on the
			// instance.
			UUID=jsonObject.getString("UUID");
			Type=jsonObject.getString("Type");
			CMD=jsonObject.getString("CMD");
			String Status=jsonObject.getString("Status");
			 result=jsonObject.getString("Content");
			// Content is read before Status is checked, so a reply that has a Status other than
			// Succeed but no Content also ends as null, via the exception path.
			if (!Status.equals("Succeed")) {
				result=null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	public String getUUID() {
		return UUID;
	}


	public String getType() {
		return Type;
	}


	public String getCMD() {
		return CMD;
	}
	
	
}
