/*
 * Shared string keys, broadcast actions and device type numbers used across the app.
 */
package vstc.TOSG.mk.utils;

public class ConstantString {
    /**
     * 修改手机号
     */
    public static final String EDIT_URGENT_PHONE = "urgent_phone";

    public static final String PUSH_MESSSAGE_URL = "push_messsage_url";

    public static final String PUSH_DZ = "push_dz";


    public static final String SHOW_NETADDCAMMERA_TIP = "handadd_guide";

    /**
     * Broadcast action sent by CameraForceUpdateTools after starting a forced upgrade, with the
     * camera id in the uid extra.
     */
    public static final String FORCE_UPDATE_FIRMWARE = "force_update_camera_firmware";//强制升级摄像机固件


    public static final String PUSH_VIEW_TYEP = "where_push";
    public static final String PUSH_CONTENT = "pushBean";
    public static final String PUSH_CONTENT_ = "doorbell";
    public static final String FROM_MSG_CENTER = "FROM_MSG_CENTER";

    /**
     * Not final: it starts empty and can be reassigned at runtime.
     */
    public static String DB1_NATIVECALLER_IP = "";
    /** A camera's address on its own access point; the system property tosg.cameraap points it elsewhere. */
    public static final String DB1_IP = System.getProperty("tosg.cameraap", "192.168.168.1:81");

    public static final int VIDEODORR_TYPE_DB1 = 3;
    public static final int VIDEODORR_TYPE_S18 = 4;

    public enum VIDEO_PLAY_TYPE {TF,YUN,VIDEO}


}
