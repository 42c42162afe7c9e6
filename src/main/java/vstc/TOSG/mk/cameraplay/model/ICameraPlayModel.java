/*
 * Contract between a camera play screen and its model. The screen sets the camera's credentials
 * (UID, name, user, password), opens and closes the live stream, and sends commands such as talk,
 * listen, light, siren, pan cruises, presets, photo and video capture. Results come back through
 * ICameraPlayModelCallBack, which the screen registers with setICameraPlayModelCallBack. These
 * include decoded video frames, device feature flags, camera state, light and siren state, and
 * save confirmations.
 */
package vstc.TOSG.mk.cameraplay.model;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import vstc.TOSG.bean.RziInfraredDevice;

public interface ICameraPlayModel {
    /**
     * Camera kinds a model can report through cameraType.
     */
    enum CameraType {
        MP3,
        
        BABY,
        
        NORMAL
    }
    /**
     * The instance that will receive this model's callbacks.
     */
    void setICameraPlayModelCallBack(ICameraPlayModelCallBack iCameraPlayModelCallBack);
    String getUid();
    String getName();
    String getPwd();
    String getUser();
    void openLiveStream();
    /**
     * Paired with openLiveStream; a separate entry for reopening the stream when forced.
     */
    void forceOpenLiveStream();
    void closeLiveSteam();
    void setCUser(String s) ;
    void setCName(String s);
    void setPwd(String s);
    void setUID(String s);
    void sendSpeak(boolean isDown,int value);
    void sendLight(boolean isOpen);
    void sendSiren(boolean isOpen);
    void sendChangeToOther(int position);
    void sendPanHorizontalCruise(boolean isChecked);
    void sendPanVerticalCruise(boolean isChecked);
    void sendPanRresetCruise(boolean isChecked);
    void sendMove2(int jsonValue);
    void savePhoto(Bitmap bitmap);
    void resetPwd(String pwd);
    void sendListen(boolean isDown);
    void changeFullRelease();
    void release();
    void setStatus(int flag);
    void sendTakePhoto();
    void sendTakeVideo(boolean isDown);
    void setResetCruise(int position);
    void deletePresetCruise(int position);
    String getPresetBitmapFilePath(int position);
    void sendPrivacyPosition(boolean isOpen);
    void sendC34Cmd(int ChartInt, int type);
    void initOtherList();
    void setC46sWatchPosition(int position);
    /**
     * The multi-stream setting is read and written as a plain int.
     */
    int getMultiStreamValue();
    void setMultiStreamValue(int atomicInteger);

    /**
     * Events a model pushes back to the screen, from feature detection to per-frame video data.
     */
    interface ICameraPlayModelCallBack {
        void cancelEcho(boolean b);
        void updatebaby(String cameraName, String cameraPwd, String cameraUser, int cameraType);
        void videoSpeed(String speed);
        void updateRziDev(List<RziInfraredDevice> list);
        
        void toRestPwd(String s);
        void isVrCamera(boolean b);
        void isPowerDevice(boolean b);
        void isDBCamera(boolean b);
        
        void is54Camera(int i);
        void initStutsView(int place);
        void isAlarmDevice(boolean b);
        void pushResetView();
        void is265Camera(boolean b);
        void isCameraC34(boolean b);
        void isC46s(boolean b);
        void updateC46s(boolean b);
        void savePhtoSucess();

        void savePresetPhtoSucess();
        void updateQlity(int i);
        void getOtherCameraList(List<Map<String, Object>> otherList, int camretType);
        void updateLightState(boolean b);
        void updateSirenState(boolean b);
        void updateCameraState(final int state);
        /**
         * Delivers one frame buffer together with its type, decode type and pixel size.
         */
        void videoData(byte[] buf, int h264Data,
                              int decodeType, int width, int height);
        void isPicturesCamera(boolean b);

        void cameraType(ICameraPlayModel.CameraType nORMAL);
        void updateC46sWatchPosition(int sensorState);
        void isPowerInfo(String V ,String p);

        void worngPwd();
    }



    }
