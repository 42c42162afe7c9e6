/*
 * Holds a camera's name, UID and password as public fields, with plain getters and setters.
 * Nothing is checked or defaulted, so any field not set stays null.
 */
package vstc.TOSG.bean;

public class AddCameraBean {
    public String cameraName;
    public String cameraUid;
    public String cameraPwd;
    public String getCameraName() {
        return cameraName;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }
}
