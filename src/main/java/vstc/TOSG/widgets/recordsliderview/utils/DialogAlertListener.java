/*
 * Callback given a timestamp string and an int type.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

public interface DialogAlertListener {
    public void onClick(String timeStamp, int type);

}
