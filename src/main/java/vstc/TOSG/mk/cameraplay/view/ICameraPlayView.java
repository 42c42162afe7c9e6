/*
 * Contract for a camera playback screen. Through its methods the screen receives video frames, the
 * list of other cameras, the camera name and a set of device-type and state flags that decide
 * which controls it shows. The screen reports user actions through ICameraPlayViewCallBack, which
 * is registered with setICameraPlayViewCallBack. These actions include going back, changing
 * password or quality, switching camera, moving, photos, recording, light, talk, siren and listen.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import vstc.TOSG.bean.RziInfraredDevice;

public interface ICameraPlayView {

    /**
     * Gives one frame buffer together with its pixel width and height, its frame rate and a type
     * value.
     */
    void setVideoData(byte[] videoBuffer, int width, int height,
                      int nFrmRate, int type);


    /**
     * index goes with cameraList, and changeToOther in the callback reports a choice back as an
     * int index.
     */
    void setOtherCameraList(List<Map<String, Object>> cameraList,
                            int index);

    void setUid(String uid);

    void setBaby(String uid, String password, String name, int index);

    void showBabyView(boolean show);

    void setCameraName(String name);

    void updateC46sWatchPosition(int type);

    void relase();

    void ConfigurationOrientation(boolean b);

    // 返回 是否全屏
    boolean backIsFullSecreen();// 屏幕上的处理

    void updatePanPopwindow();// 云台操作界面

    void cancelPanView();


    void setQuilityText(int type);

    void resetPushView();

    void setStutaView(int n1);

    void setStateView(int n1);

    /**
     * Registers the single receiver for all user actions declared in ICameraPlayViewCallBack.
     */
    void setICameraPlayViewCallBack(
            ICameraPlayViewCallBack callBack);

    void setOrientation(boolean b);

    void setCameraSpeed(String data);


    void updatePictureCameraView(boolean isPictureCamera) ;

    void updateVrVideoView(boolean isVrCamera);

    void update54CameraView(int type) ;

    void isAlarmDevice(boolean isAlarmDevice);

    void isPowerDevice(boolean power);

    void setSirenState(boolean open);

    void setLightState(boolean open);

    void isPowerInfo(String p1, String p2);

    void isDB1View(boolean open);

    void isC64SView(boolean open);

    /**
     * 切换到下一个视频流状态
     */
    void sharkeChange2next();

    /**
     * 是否为C34设备
     */
    void showC34controlView(boolean open);

    void showC64View(boolean open);

    /**
     * 展示和黑电通信类型
     */
    void showHeiTVSelect(boolean open);


    /**
     * Takes the device list shown for selection, and selectDev in the callback reports the device
     * that was picked.
     */
    void setRziDevList(List<RziInfraredDevice> rziDevList);


    void setCancelEcho(boolean isCancelEcho);


    /**
     * The screen calls these methods when the user acts. takePhoto has two forms: one with no
     * argument and one that passes an already captured Bitmap.
     */
    interface ICameraPlayViewCallBack {
        void backFinish();

        void updatePwd(String oldPwd);

        void saveQulity(int type);

        void changeToOther(int index);

        /**
         * 黑电类型选择接口
         */
        void selectDev(RziInfraredDevice device);

        void changeFullSecreen(boolean b);

        void move2(int type);

        void controlC34(int type, int type1);

        void takePhoto();

        void takePhoto(Bitmap bitmap);

        void takeVideo(boolean isVideo);

        void takeLight(boolean isLight);

        void takeSpeak(boolean isSpeak, int type);

        void takeSiren(boolean isSiren);

        void takeListen(boolean isListen);

    }

    void showPwdDialog();

}
