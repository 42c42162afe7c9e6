/*
 * Process-wide static state that any class can read and change: screen sizes starting at 0, shared
 * mutable lists, a selector bean and flags, with no synchronization here.
 */
package vstc.TOSG.widgets.recordsliderview.common;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.bean.results.MsgSelectorBean;

public class Constants {

    public static int SCREENWIDTH = 0;
    public static int SCREENHIGHT = 0;

    public static List<MsgCenterDeatilsBean> RESULT_LIST = new ArrayList<MsgCenterDeatilsBean>();

    public static List<MsgCenterDeatilsBean> TODAY_LIST = new ArrayList<MsgCenterDeatilsBean>();
    /**
     * This count is separate from TODAY_LIST, and nothing here keeps it equal to that list's size.
     */
    public static int TODAY_TEMP_LIST_SIZE = 0;


    public static List<MsgMarkBean> MSGMARKBEAN_LIST = new ArrayList<MsgMarkBean>();

    public static MsgSelectorBean msgSelectorBean = null;
    public static boolean isGooglePhone = false;

    public static String firstLanguages = "";
}
