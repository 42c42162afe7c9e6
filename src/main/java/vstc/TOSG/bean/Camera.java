/*
 * Plain record of one camera or sensor device: name, DID, user, password, mode type, online
 * status, and the extra sensor fields. Every field is public and also has a matching getter and
 * setter. toString prints them all.
 */
package vstc.TOSG.bean;

public class Camera {
    public String camera_name;
    public String camera_did;
    public String user;
    public String camer_pwd;
    public String camera_mode_type;
    /**
     * An int defaults to 0, which by the comment here means offline, so a new Camera reads as
     * offline until this is set.
     */
    public int camera_status; //摄像头状态  0 离线 1在线
    // 以下为门铃具备字段
    public int sensor_lock_type;          //0 为使用 1 为阻止使用
    public int sensor_isflash;            //0 设防状态 1 撤防状态
    public int sensor_alarm_visiable;     // 0 报警显示模式 位开启安全布防警报，此位关闭指除今安全报警模式
    /**
     * Any nonzero value counts as low battery, so test with != 0 rather than == 1.
     */
    public int sensor_lowbat;             // 0 非低电报警下  非0 为低电状态
    /**
     * Unlike the int flags, this flag is a String, so compare it with equals against "0" or "1",
     * not with ==.
     */
    public String camera_issensor;        //0 摄像头  1 门宅
    /**
     * Stays 0 unless set, so only an explicit 1 marks the three-in-one kind described here.
     */
    public int camera_type_zoom;          //1==三合一摄像机
    /**
     * Null until a low-battery sensor name is assigned.
     */
    public String sensor_lowbatname;      //当前低电报警传感器

    public String getCamera_name() {
        return camera_name;
    }

    public void setCamera_name(String camera_name) {
        this.camera_name = camera_name;
    }

    public String getCamera_did() {
        return camera_did;
    }

    public void setCamera_did(String camera_did) {
        this.camera_did = camera_did;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCamer_pwd() {
        return camer_pwd;
    }

    public void setCamer_pwd(String camer_pwd) {
        this.camer_pwd = camer_pwd;
    }

    public String getCamera_mode_type() {
        return camera_mode_type;
    }

    public void setCamera_mode_type(String camera_mode_type) {
        this.camera_mode_type = camera_mode_type;
    }

    public int getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(int camera_status) {
        this.camera_status = camera_status;
    }

    public int getSensor_lock_type() {
        return sensor_lock_type;
    }

    public void setSensor_lock_type(int sensor_lock_type) {
        this.sensor_lock_type = sensor_lock_type;
    }

    public int getSensor_isflash() {
        return sensor_isflash;
    }

    public void setSensor_isflash(int sensor_isflash) {
        this.sensor_isflash = sensor_isflash;
    }

    public int getSensor_alarm_visiable() {
        return sensor_alarm_visiable;
    }

    public void setSensor_alarm_visiable(int sensor_alarm_visiable) {
        this.sensor_alarm_visiable = sensor_alarm_visiable;
    }

    public int getSensor_lowbat() {
        return sensor_lowbat;
    }

    public void setSensor_lowbat(int sensor_lowbat) {
        this.sensor_lowbat = sensor_lowbat;
    }

    public String getCamera_issensor() {
        return camera_issensor;
    }

    public void setCamera_issensor(String camera_issensor) {
        this.camera_issensor = camera_issensor;
    }

    public int getCamera_type_zoom() {
        return camera_type_zoom;
    }

    public void setCamera_type_zoom(int camera_type_zoom) {
        this.camera_type_zoom = camera_type_zoom;
    }

    public String getSensor_lowbatname() {
        return sensor_lowbatname;
    }

    public void setSensor_lowbatname(String sensor_lowbatname) {
        this.sensor_lowbatname = sensor_lowbatname;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order. Unset strings appear as "null" and
        // unset ints as 0.
        return "Camera [camera_name=" + camera_name + ", camera_did=" + camera_did + ", user=" + user + ", camer_pwd=" + camer_pwd + ", camera_mode_type=" + camera_mode_type + ", camera_status=" + camera_status + ", sensor_lock_type=" + sensor_lock_type + ", sensor_isflash=" + sensor_isflash + ", sensor_alarm_visiable=" + sensor_alarm_visiable + ", sensor_lowbat=" + sensor_lowbat + ", camera_issensor=" + camera_issensor + ", camera_type_zoom=" + camera_type_zoom + ", sensor_lowbatname=" + sensor_lowbatname + "]";
    }
}
