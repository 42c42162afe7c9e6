/*
 * Contract for a camera search model that reports found camera lists, search timeouts and bind
 * results through its callback.
 */
package vstc.TOSG.mk.addcamerasearch.model;

import java.util.List;

public interface INetSearchCameraModel {
	/**
	 * Reason code passed to bindFail for a wrong password.
	 */
	public static final int BINDFAIL_PWS_WRONG=1;
	public void setINetSearchCameraModelCallBack(INetSearchCameraModelCallBack callback);
	public void startSearch();
	public void stopSearch();
	public void relase();
	public void bindCamera(String uid,String pwd);
	
	public interface INetSearchCameraModelCallBack{
		void refreshCameList(List<String> list);
		void outTimeSearch();
		void bindFail(int reason);
		void bindSuc(String uid);
	}
}
