package vstc.TOSG.mk.addcamera.model;

/**
 * 有线添加
 *
 */

public interface INetAddCameraModel {
    /**
     * 检测是否显示有线指导图
     * @return true:显示,false:不显示
     */
    boolean cheackGuideTip();

    /**
     * 播放语音指导
     */
    void playSpeakGuide();

    /**
     * 取消语音指导
     */
    void cancelSpeakGuide();
}
