/*
 * Declares one callback method that receives an int identifying a view.
 */
package vstc.TOSG.widgets;

public interface OnViewChangeListener {

	public abstract void OnViewChange(int view);
}
