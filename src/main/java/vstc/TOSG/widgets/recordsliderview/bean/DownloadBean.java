package vstc.TOSG.widgets.recordsliderview.bean;

/**
 * A cloud video to download: its address and where to save it.
 */
public class DownloadBean {
}
