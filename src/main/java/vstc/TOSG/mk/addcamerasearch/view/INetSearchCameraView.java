/*
 * Contract between the camera-search screen and its controller: the controller drives animation,
 * camera list, timeout prompt and removals, and receives back, bind and retry requests through the
 * nested callback.
 */
package vstc.TOSG.mk.addcamerasearch.view;

import java.util.List;

public interface INetSearchCameraView {
    void setINetSearchCameraViewCallBack(INetSearchCameraViewCallBack mINetSearchCameraViewCallBack);

    void startSearchAnima();

    void stopSearchAnima();

    void refreshListCameraView(List<String> uidList);

    void showOutTimeSearchDialog();

    void removeAddCamera(String uid);

    interface INetSearchCameraViewCallBack {
        void backActivity();

        void bindCamera(int index, String uid, String password);

        void searchCameraAgain();
    }
}
