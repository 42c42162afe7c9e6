/*
 * Holds the HTTP endpoint addresses the app's network code calls, as static fields of a class that
 * has no methods. Most addresses are made by appending a path to BASE_SERVICE_URL, so changing
 * that one constant moves them all together. A few point at other hosts: the push test host, the
 * FAQ host, and a fixed host and port for the playback lists. The final fields are compile-time
 * constants, so Java copies their values into the classes that use them, and those classes must be
 * recompiled after an edit. The non-final fields from VIDEOPALYBACK_LIST onward are read at run
 * time and can be reassigned by any code.
 */
package vstc.TOSG.net.okhttp;

/**
 * Callers read the fields as HttpConstants.NAME; there are no methods, so nothing has to be called
 * before a field is read.
 */
public class HttpConstants {
	/** 客户端类型标记 */
	public static final int CLIENT_TYPE = 1;
	/** 报警推送消息服务测试ip */
	 public static final String BASE_SERVICE_IP = "http://203.0.113.10:3000";
	/** 小米推送测试服务 */
	public static final String XIAOMI_PUSH_TEST_URL = "http://203.0.113.20:3002";
	/** 我们自己的服务配置地址 */
	public static final String BASE_SERVICE_URL = "https://api.vendor.example";
	/** 普通注册url */
	public static final String RQ_NORMAL_REGISTER_URL = BASE_SERVICE_URL + "/register/normal";
	/** 普通登录url */
	public static final String RQ_NORMAL_LOGIN_URL = BASE_SERVICE_URL + "/login/common";
	/** 第三方登录url */
	public static final String RQ_THIRD_LOGIN_URL = BASE_SERVICE_URL + "/login/other";
	/** 后台验证本地token是否正确 */
	public static final String RQ_CHECK_LOGIN_URL = BASE_SERVICE_URL + "/login/check";
	/** 自动登录url */
	public static final String RQ_AUTO_LOGIN_URL = BASE_SERVICE_URL + "/login/auto";
	/** 退出登录url */
	public static final String RQ_EXIT_LOGIN_URL = BASE_SERVICE_URL + "/logout";
	/** 获取用户个人信息 */
	public static final String RQ_GET_USER_INFO_URL = BASE_SERVICE_URL + "/user/show";
	/** 上传用户头像token */
	public static final String RQ_UPLOAD_HEADPHOTO_URL = BASE_SERVICE_URL + "/avatar/token";
	/** 获取注册短信验证码url */
	public static final String RQ_GET_CHECKCODE_URL = BASE_SERVICE_URL + "/code/s001";
	/** 绑定手机获取验证码 */
	public static final String RQ_BINDPHONE_GETCODE_URL = BASE_SERVICE_URL + "/code/tel/binding";
	/** 绑定手机号请求 */
	public static final String RQ_BINDPHONE_URL = BASE_SERVICE_URL + "/binding/tel";
	/** 绑定邮箱url */
	public static final String RQ_BINDEMAIL_URL = BASE_SERVICE_URL + "/binding/email";
	/** 绑定qq url */
	public static final String RQ_BINDQQ_URL = BASE_SERVICE_URL + "/binding/QQ";
	/** 绑定新浪微博url */
	public static final String RQ_BINDSINA_URL = BASE_SERVICE_URL + "/binding/SINA";
	/** 修改昵称url */
	public static final String RQ_MODIFY_NICKNAME_URL = BASE_SERVICE_URL + "/user/update/realname";
	/** 获取用户手机和邮箱信息 */
	public static final String RQ_GET_USER_BASEINFO_URL = BASE_SERVICE_URL + "/user/summary";
	/** 修改密码接口 */
	public static final String RQ_MODIFY_ACCOUNTPWD_URL = BASE_SERVICE_URL + "/user/update/password";
	/** 获取离线推送开关状态接口 */
	public static final String RQ_GET_USER_PUSH_STATUS_URL = BASE_SERVICE_URL + "/user/push_switch/show";
	/** 更新离线推送开关 */
	public static final String RQ_MODIFY_PUSH_STATE_URL = BASE_SERVICE_URL + "/user/push_switch/update";
	/** 上传手机离线推送标识符 */
	public static final String RQ_UPDATE_PUSH_MARK_URL = BASE_SERVICE_URL + "/push/token";
	/** 上传手机离线推送标识符（小米推送测试服务） */
	public static final String RQ_XIAOMI_PUSH_URL = XIAOMI_PUSH_TEST_URL + "/push/token";
	/** 通过邮箱找回密码url */
	public static final String RQ_FIND_PWD_EMAIL_URL = BASE_SERVICE_URL + "/retrieve/email";
	/** 获取设备公共信息url */
	public static final String RQ_GET_DEVICE_PUBLIC_URL = BASE_SERVICE_URL + "/device/v2/public";
	/** 获取关联设备信息url */
	public static final String RQ_SHOW_DEVICE_URL = BASE_SERVICE_URL + "/device/show";
	/** 获取关联设备信息的版本二的接口 */
	public static final String RQ_SHOW_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/show";
	/** 删除关联设备信息url */
	public static final String RQ_DELETE_DEVICE_URL = BASE_SERVICE_URL + "/device/delete";
	/** 删除关联设备信息，版本二的借口 */
	public static final String RQ_DELETE_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/delete";
	/** 编辑关联设备信息url */
	public static final String RQ_EDIT_DEVICE_URL = BASE_SERVICE_URL + "/device/update";
	/** 添加关联设备信息url */
	public static final String RQ_ADD_DEVICE_URL = BASE_SERVICE_URL + "/device/add";
	/** 添加关联设备信息V2版本的接口 */
	public static final String RQ_ADD_V2_DEVICE_URL = BASE_SERVICE_URL + "/device/v2/add";
	/** 获取D1设备信息url */
	public static final String RQ_SHOW_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/show";
	
	/** 更新D1设备信息url */
	public static final String RQ_UPDATE_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/update";
	/** 获取D1设备用户url */
	public static final String RQ_USER_SHOW_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/user/show";
	/** 删除D1设备用户url */
	public static final String RQ_USER_DELETE_D1_DEVICE_URL = BASE_SERVICE_URL + "/device/D1/user/delete";
	
	
	/** 恢复报警设备状态信息 */
	public static final String RQ_OPEN_ALARM_URL = BASE_SERVICE_URL + "/AlarmCenter/open";
	/** 屏蔽报警设备状态信息 */
	public static final String RQ_CLOSE_ALARM_URL = BASE_SERVICE_URL + "/AlarmCenter/close";
	/** 查询报警中心列表 */
	public static final String RQ_ALARM_SHOW_CENTER_URL = BASE_SERVICE_URL + "/AlarmCenter/list/show";
	/** 获取设备概要信息URL */
	public static final String RQ_SHOW_ALAM_DIGEST_URL = BASE_SERVICE_URL + "/push/log/summary/show";
	/** 获取移动侦测信息 */
	public static final String RQ_SHOW_ALAM_SHOUXIAN_UNLOCK = BASE_SERVICE_URL + "/push/motionDetection/show";
	/** 获取设备报警日志信息URL */
	public static final String RQ_SHOW_ALAM_LOG_URL = BASE_SERVICE_URL + "/push/log/show";
	/** 获取设备报警日志信息URL--d1专用，别的不可以用 */
	public static final String RQ_SHOW_ALAM_LOG_URL_D1 = BASE_SERVICE_URL + "/push/D1/log/show";
	/** 获取设备报警日志照片信息URL--d1专用，别的不可以用 */
	public static final String RQ_SHOW_ALAM_LOG_URL_D1_PIC = BASE_SERVICE_URL + "/push/D1/imgurl";
	/** 绑定亲朋手机号 */
	public static final String RQ_BIND_SECOND_TEL_URL = BASE_SERVICE_URL + "/S001/tel2/add";
	/** 删除亲朋手机号 */
	public static final String RQ_DELETE_RELATION_TEL_URL = BASE_SERVICE_URL + "/S001/tel2/delete";
	/** 绑定通知邮箱 */
	public static final String RQ_BIND_NOTICE_EMAIL_URL = BASE_SERVICE_URL + "/S002/verification";
	/** 删除关联邮箱 */
	public static final String RQ_REMOVE_NOTICE_EMAIL_URL = BASE_SERVICE_URL + "/S002/delete";
	/** 获取设备注意事项信息 */
	public static final String RQ_DEVICE_EXPLAN = "https://app-faq.vendor.example/app/device_des.json";
	  /**
	   * This is a complete address on its own host and port and is not built from
	   * BASE_SERVICE_URL. Its path is the same as CLOUD_STORAGE_TIMELIST.
	   */
	  public static String VIDEOPALYBACK_LIST = "https://203.0.113.30:3000/D004/map/show";
	
	 /**
	  * Its path is the same as CLOUD_STORAGE_GETADDRESS, and it uses the same fixed host and port
	  * as VIDEOPALYBACK_LIST.
	  */
	 public static String VIDEOPALYBACK_LIST_ADDRESS = "https://203.0.113.30:3000/D004/file/url";
	
	
	/**
	 * These three hold only paths, with no scheme or host, so a caller must put a base address in
	 * front of them. For example, putting the host and port of VIDEOPALYBACK_LIST in front of
	 * CLOUD_STORAGE_TIMELIST gives a string equal to VIDEOPALYBACK_LIST.
	 */
	public static String CLOUD_STORAGE_SUMMARY = "/D004/summary/show";
	public static String CLOUD_STORAGE_TIMELIST = "/D004/map/show";
	public static String CLOUD_STORAGE_GETADDRESS = "/D004/file/url";
	
	
	
	/**
	 * Each value is joined once, when the class is initialised. BASE_SERVICE_URL is final, so
	 * reassigning one of these fields changes only that field and none of the others.
	 */
	public static String CLOUD_STORAGE_USER_STATE = BASE_SERVICE_URL+"/D004/tryout/show";
	public static String CLOUD_STORAGE_BUY = BASE_SERVICE_URL+"/D004/tryout";
	public static String CLOUD_STORAGE_STATUS = BASE_SERVICE_URL+"/D004/status/show";
	public static String CLOUD_CLOUD_AREA_SHOW = BASE_SERVICE_URL+"/D004/area/show";
	
	
	
	
	
	/**
	 * This is the bare /D004 prefix that the surrounding cloud addresses share, with no further
	 * path segment.
	 */
	public static String CLOUD_CAN_SHOW = BASE_SERVICE_URL+"/D004";
	
	/**
	 * It sits under the same /push prefix on the main service as RQ_UPDATE_PUSH_MARK_URL and
	 * Dpush_fileid.
	 */
	public static String MQTT_INIT = BASE_SERVICE_URL+"/push/init";
	
	/**
	 * The summary address and the info address below differ only in the summary or info segment
	 * before /show.
	 */
	public static String MSG_NEWS_SUMMARY = BASE_SERVICE_URL+"/news/summary/show";
	public static String MSG_NEWS_INFO = BASE_SERVICE_URL+"/news/info/show";
	/**
	 * D004_INFO is under the /D004 prefix, while D004_ORDER uses a separate /service path on the
	 * same base.
	 */
	public static String D004_INFO =BASE_SERVICE_URL+"/D004/info";
	public static String D004_ORDER =BASE_SERVICE_URL+"/service/order";
	
	/**
	 * Like the other non-final fields, it is built from BASE_SERVICE_URL once, when the class is
	 * initialised.
	 */
	public static String Dpush_fileid =BASE_SERVICE_URL+"/push/fileid";
}
