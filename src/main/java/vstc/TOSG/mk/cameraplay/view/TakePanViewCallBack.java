/*
 * Receives the pan panels' camera commands and serves preset image paths; preset calls use
 * one-based slots, setWatchPosition a zero-based cell.
 */
package vstc.TOSG.mk.cameraplay.view;

public interface TakePanViewCallBack {
    void panVerticalCruise(boolean isCruise);

    void panHorizontalCruise(boolean isCruise);

    void panRresetCruise(boolean isCruise);

    void panSetResetCruise(int position);

    void panDeletResetCruise(int position);

    void privacy(boolean isPrivacy);

    String getPresetBitmapFilePath(int postion);

    void cancelDismiss();

    void setWatchPosition(int privacyPosition);//设置监视预设位
}
