/** Stand-in for the BeeCloud payment SDK (cn.beecloud): request parameter types. */
package cn.beecloud.entity;

public class BCReqParams {
	/** Payment channels of the app SDK. */
	public enum BCChannelTypes {
		WX_APP, ALI_APP, UN_APP
	}
}
