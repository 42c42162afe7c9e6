/*
 * Listener that is told which view index became current.
 */
package vstc.TOSG.able;

public interface OnViewChangeListener {
	void onViewChange(int view);
}
