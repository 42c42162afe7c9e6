/*
 * Contract between the doorbell search view and its owner, who injects one callback for leaving
 * the screen and one that receives the chosen Wi-Fi credentials and dialog cancels.
 */
package vstc.TOSG.mk.addvideodoor.view;

public interface IAddVideoDoorSearchView {
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mIAddVideoDoorSearchViewCallBack);

    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mIAddVideoDoorSearchViewCallBackModel);

    public void release();

    public void viewType(int type);

    interface IAddVideoDoorSearchViewCallBack {
        public void backActivity();
    }

    interface IAddVideoDoorSearchViewCallBackModel {
        public void connectDoorWifi(String wifi, String wifi_pwd, String mac);

        public void cancelConnectDialog();
    }
}
