/*
 * Callback fired when the user confirms a two-choice prompt.
 */
package vstc.TOSG.able;

public interface TwoChoiceCallBack {
	public void twoChoiceSure();
}
