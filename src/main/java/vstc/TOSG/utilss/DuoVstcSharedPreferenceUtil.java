/*
 * Stores and reads string values by key in the private "duo_account_manage" preferences file.
 * saveAccName writes synchronously through commit and returns whether the write succeeded;
 * getAccName returns defValue when the key is absent.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.content.SharedPreferences;

public class DuoVstcSharedPreferenceUtil {
	private static final String PRENAME = "duo_account_manage";
	private static SharedPreferences prefer;

	public static boolean saveAccName(Context context, String KeyName,String packName) {
		prefer = context.getSharedPreferences(PRENAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString(KeyName, packName);
		System.out.println("保存： "+KeyName+" "+packName);
		return editor.commit();
	}

	public static String getAccName(Context context, String keyName,String defValue) {
		prefer = context.getSharedPreferences(PRENAME,Context.MODE_PRIVATE);
		return prefer.getString(keyName, defValue);
	}
}
