/*
 * Request payload holding a list of time strings, a license key and a uid.
 */
package vstc.TOSG.bean.reqeust;

import java.util.List;

public class VideoAddresseRequestBean {
    private List<String> time;
    private String licenseKey;
    private String uid;

    public VideoAddresseRequestBean(List<String> time, String licenseKey, String uid) {
        // The list is stored by reference, not copied, so any later change the caller makes to
        // that list shows through getTime.
        this.time = time;
        this.licenseKey = licenseKey;
        this.uid = uid;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
