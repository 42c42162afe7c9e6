/*
 * Static helpers that show or hide the Android soft keyboard through the InputMethodManager
 * fetched from the given Context on each call. Every method wraps its work in a try/catch that
 * swallows any exception, so a null argument or a missing focus view ends the call quietly. Some
 * variants aim at a specific EditText's window; the others toggle the keyboard globally. The
 * no-EditText open and close variants make the same toggle call, so each flips the current state
 * rather than forcing one.
 */
package vstc.TOSG.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Android keyboard opening and closing operation utility classes
 * 
 */
public final class KeyBoardUtils {
    /**
     * Can not be instantiated
     */
    private KeyBoardUtils() { throw new Error("Do not need instantiate!"); }
	public final static int KEYBOARD_DISPLAY =930;//键盘显示
	public final static int KEYBOARD_HIDE = 931;//键盘隐藏
	
    /**
     * 动态显示隐藏键盘
     * */
    public static void toggleKeyboard(Context mContext) {
    	// HIDE_NOT_ALWAYS makes the toggle hide a visible keyboard unless it was shown with
    	// SHOW_FORCED, and show it when hidden.
    	try {
    		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	} catch (Exception e) {
    	}
    }
    
    
    // 隐藏键盘
    public static void closeKeybord(EditText mEditText, Context mContext) {
    	try {
    	    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	    
    	    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    	} catch (Exception e) {
    	}
    }
    
    public static void closeKeybord(Activity activity){
    	try {
    	    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	    // getCurrentFocus() is null when no view has focus; the resulting exception is
    	    // swallowed and nothing is hidden.
    	    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    	} catch (Exception e) {
    	}
    }
    // 打开键盘
    public static void openKeybord(EditText mEditText, Context mContext) {
    	try {
    	    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	    // The toggle below uses HIDE_IMPLICIT_ONLY, so a keyboard already shown here as forced
    	    // is not hidden again, while a hidden one is shown forced.
    	    imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    	} catch (Exception e) {
    		
    	}
    }
    
    //隐藏软件盘 不需要EditText
    public static void closeKeybord(Context mContext) {
    	// This is the same call as toggleKeyboard, so it shows the keyboard when it is hidden
    	// instead of closing it.
    	try {
    		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	} catch (Exception e) {
    	}
    }
    //显示软键盘 不需要EditText
    public static void openKeybord(Context mContext) {
    	// This is identical to the close variant, so whether it opens or closes depends on the
    	// current keyboard state.
    	try {
    		((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    	} catch (Exception e) {
    	}
    	
    }
}
