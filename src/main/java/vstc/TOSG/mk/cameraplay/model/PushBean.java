/*
 * Serializable holder for the four strings of one push message: time, TF card recording data,
 * first alarm picture and device uid. The constructor sets them all, and each has a getter and a
 * setter.
 */
package vstc.TOSG.mk.cameraplay.model;

import java.io.Serializable;

/**
 * Describe:推送所发的object
 */
public class PushBean implements Serializable {
    /**
     * A fixed serial version lets Java serialization read stored or passed instances back only
     * while it stays the same; changing it makes older streams fail to deserialize.
     */
    private static final long serialVersionUID = 12L;
    private String date;     //时间
    private String tfString;   //TF卡的录像数据
    private String alter;       //报警第一张图片
    private String uid; //设备uid

    public PushBean(String date, String tfString, String alter, String uid) {
        this.date = date;
        this.tfString = tfString;
        this.alter = alter;
        this.uid = uid;
    }

    public String getTfString() {
        return tfString;
    }

    public void setTfString(String tfString) {
        this.tfString = tfString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAlter() {
        return alter;
    }

    public void setAlter(String alter) {
        this.alter = alter;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, because string concatenation
        // turns null into that word.
        return "PushBean{" +
                "date='" + date + '\'' +
                ", tfString='" + tfString + '\'' +
                ", alter='" + alter + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
