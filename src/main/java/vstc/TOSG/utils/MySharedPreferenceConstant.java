/*
 * Preference key and value strings for the menu index list: a type key with its two values, quick
 * or directory mode, plus a view-mode key.
 */
package vstc.TOSG.utils;

public class MySharedPreferenceConstant {
	
	
	public static final String MENU_INDEX_LIST_TYPE = "type";
	public static final String MENU_INDEX_LIST_TYPE_SMALL = "small";//代表快捷模式的SharedPreference的标记
	public static final String MENU_INDEX_LIST_TYPE_BIG = "big";//代表目录模式的SharedPreference的标记
	public static final String MENU_INDEX_VIEW_MODE = "listtype";//界面显示模式
	
}
