/*
 * Contract between the firmware update screen and its controller: the controller pushes the
 * current and server version strings in, and the screen reports update, back and success through
 * the nested callback.
 */
package vstc.TOSG.mk.door.view;

public interface IPicDoorUpdateActivityView {
	/**
	 * 设置当前的固件的版本
	 */
	public void setCurrentVersion(String verString);
	/**
	 * 设置服务器固件版本
	 */
	public void setServerVersion(String verString);
	
	public void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack mIPicDoorUpdateActivityViewCallBack);
	
	public interface IPicDoorUpdateActivityViewCallBack{
		/**
		 * 升级
		 */
		public void update();
		/**
		 * 返回Activity
		 */
		public void backActivity();
		/**
		 * 更新成功
		 */
		public void updateSucess();
		
	}


	
}
