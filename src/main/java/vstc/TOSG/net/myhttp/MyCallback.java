/*
 * Callback pair: success receives the response string, error receives nothing.
 */
package vstc.TOSG.net.myhttp;

public interface MyCallback {
    void onSuccess(String response);
    void onError();
}
