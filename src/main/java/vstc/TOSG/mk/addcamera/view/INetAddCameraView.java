/*
 * Contract between the cable add-camera activity and its view: the view reports back, search and
 * help-guide taps through the nested callback, and it can be told to show the guide tip.
 */
package vstc.TOSG.mk.addcamera.view;

public interface INetAddCameraView {

    public interface INetAddCameViewCallBack{
        /**
         * 返回
         */
        void backActivity();

        /**
         * 进去搜索摄像机页面
         */
        void toSearchCamera();

        /**
         * 跳转到指导H5
         */
        void toQuestion();

    }

    /**
     * 设置回调
     */
    void setINetAddCameViewCallBack(INetAddCameraView.INetAddCameViewCallBack tNetAddCameViewCallBack);

    /**
     * 展示指导信息
     */
    void showGuideTip();
}
