/*
 * Callback contract whose onFinish hands implementers a file name and integer time.
 */
package vstc.TOSG.widgets.recordsliderview;

public interface ImplListenner {
	void onFinish(String fileName , int time);
}
