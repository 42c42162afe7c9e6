/*
 * Mutable holder of inputs for picking a push strategy. It holds a push type that defaults to 5,
 * an SDK version, two permission flags and an optional int array.
 */
package vstc.TOSG.push.strategy;

public class StrategyPara {
	public int pushType = 5;

	public int sdkVersion;
	public boolean sdCardWritePermission;
	public boolean phoneSatePermission;

	/**
	 * Stays null until setMixPara stores the caller's array reference, which is not copied.
	 */
	public int mixPara[] = null;

	public StrategyPara() {
		super();
	}

	public StrategyPara(int pushType) {
		super();
		this.pushType = pushType;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setEmuiVersion() {
	}

	public void setSdCardWritePermission(boolean sdCardWritePermission) {
		this.sdCardWritePermission = sdCardWritePermission;
	}

	public void setPhoneSatePermission(boolean phoneSatePermission) {
		this.phoneSatePermission = phoneSatePermission;
	}

	public void setMixPara(int[] mixPara) {
		this.mixPara = mixPara;
	}
}
