/*
 * Collects int request codes, string keys, a few static mutable flags and a list that the rest of
 * the app shares. Several int values repeat between groups: 1 is ADD_HAND, TAKE_PICTURES,
 * PHOTO_GRAPH, MODIFY_TYPE_CAMERANAME and INPUTWIFI_CANCEL. So a code only has meaning within its
 * own group.
 */
package vstc.TOSG.net.okhttp;

import java.util.ArrayList;

public class FinalConstants {
	/** 注册请求 */
	public static final int REGISTER_REQUEST =999;
	/** 绑定手机号请求 */
	public static final int BINDPHONE_REQUEST =1000;
	/** 绑定邮箱请求 */
	public static final int BINDEMAIL_REQUEST =1001;
	/** 修改昵称请求 */
	public static final int MODIFY_NICKNAME_REQUEST = 1002;
	/** 界面下拉刷新 */
	public static final int CONTROLLER_FOLAT_HINT = 100;
	/** 跳转到相机详细信息界面请求 */
	public static final int PRIVATE_INFO_REQUEST = 1011;
	/** 获取设备默认密码请求 */
	public static final int DEVICE_WEAKPWD_REQUEST = 1013;
	/** 获取设备设备升级的请求 */
	public static final int FIRMWARE_UPGRADE = 1012;
	/** 重启相机的请求 */
	public static final int REBOOT_CAMERA_REQUEST = 1010;
	/** 扫一扫二维码添加摄像头请求 */
	public static final int ADD_SCAN = 2;
	/** 手动添加摄像头请求 */
	public static final int ADD_HAND = 1;
	/** IOTYPE_USER_IPCAM_V2_GET_CHANNEL_STATUS_CMD获取分享给的托管灯的返回值 */
	public static boolean hasSmart = false;
	/** 是否显示分享灯的下拉框 */
	public static boolean radiogroupFlag;
	/** 从哪里添加的类型，手动添加还是扫一扫添加 */
	public static final String ADD_WAY = "add_way";
	/** 修改的设备类型的标记 */
	public static final String MODIFY_DEVICE_TYPE = "modify_device_type";
	/** 修改摄像头名称 */
	public static final int MODIFY_CAMERA_NAME = 1004;
	/** 修改名片的名字 */
	public static final int MODIFY_TAKEPIC_NAME = 1005;
	/** 删除智能窗帘 */
	public static final int DELETE_SMART_CURTAIN = 1006;
	/** 删除智能插座 */
	public static final int DELETE_SMART_SOCKET = 1007;
	/** 删除智能灯 */
	public static final int DELETE_SMART_LIGHT = 1008;
	/** 删除分享的智能门铃 */
	public static final int DELETE_SHARE_SMARTBELL = 1009;
	
	/** 1代表修改摄像头名称 */
	public static final int MODIFY_TYPE_CAMERANAME = 1;
	/** 启动app的时候是否到引导界面的标志 */
	public static final String ISFIRSTIN = "isFirstIn";
	/** 所有类型 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/** 相册 */
	public static final int ALBUM_SELECT = 2;
	/** 照相 */
	public static final int TAKE_PICTURES = 1;
	public static final int PHOTO_RESOULT = 3;
	/**
	 * Mutable process-wide flag that starts false until some class sets it.
	 */
	public static boolean doSdFlag = false;
	/**
	 * PHOTO_ZOOM equals ALBUM_SELECT (2) and PHOTO_GRAPH equals TAKE_PICTURES (1), so the two
	 * photo groups cannot be told apart by value.
	 */
	public static final int PHOTO_ZOOM = 2;
	public static final int PHOTO_GRAPH = 1;
	/** 输入密码的dialog，取消 */
	public static final int INPUTWIFI_CANCEL = 1;
	/** 输入密码的dialog，确定 */
	public static final int INPUTWIFI_SURE = 2;
	/**
	 * The list is created once when the class loads, so every caller sees and changes the same
	 * instance.
	 */
	public static ArrayList<String> personUidLists = new ArrayList<String>();
}
