package vstc.TOSG.widgets.recordsliderview;

/**
 * Callback contract whose single onFinish method hands implementers a long time value.
 */
public interface TimeListenner {
	public void onFinish(long currentTime);
}
