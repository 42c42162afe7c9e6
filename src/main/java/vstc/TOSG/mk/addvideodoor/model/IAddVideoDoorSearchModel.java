package vstc.TOSG.mk.addvideodoor.model;

import java.util.ArrayList;

import vstc.TOSG.bean.BindSmartBean;

public interface IAddVideoDoorSearchModel {
    void onResume();
    void release();
    void setCameraModel(boolean b);

    void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModelCallBackView to);

    void setWifi(String wifiName, String wifiPwd, String numWifi);

    interface IAddVideoDoorSearchModelCallBackView {
        /**
         * Show list of scanned devices
         *
         * @param list device list
         */
        void showDoorList(ArrayList<BindSmartBean> list);

        /**
         * The device was added successfully
         */
        void setWIFISuccess();

        /**
         * Connecting the device failed for another reason
         */
        void connectWifiFailOther(String msg);

        /**
         * Connecting the device failed
         */
        void connectWifiFail(String result);

        /**
         * Connecting is taking too long
         */
        void connectTimeOut(int time);

        /**
         * Reset the timeout view
         */
        void resetConnectTimeOutView();

        /**
         * Prompt device already exists
         */
        void alreadyHaveDevice();
    }
}
