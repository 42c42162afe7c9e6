package vstc.TOSG.content;

/** Build settings of this OEM app. The P2P server strings and the QQ app key are not known here: empty placeholders. */
public class Custom {
	/** Debug logging (LogTools, request logs). */
	public static boolean showLog = false;

	/** Tencent QQ app id for QQ login and binding. */
	public static final String qqAppkey = "";

	/** Preference key: the account has been logged in on this phone before. */
	public static final String firstUID = "firstUID";

	/** P2P server strings, chosen by the prefix of the camera UID (NativeCaller.StartPPPPExt). */
	public static final String p2pservice = "";
	public static final String vstaservice = "";
	public static final String vstdservice = "";
	public static final String vsteservice = "";
	public static final String vstfservice = "";
	public static final String vstgservice = "";
	public static final String elsoservice = "";
	public static final String elsaservice = "";
	public static final String russservice = "";
	public static final String rossservice = "";
}
