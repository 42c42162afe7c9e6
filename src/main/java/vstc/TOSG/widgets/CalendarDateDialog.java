/*
 * Shows a bottom-anchored dialog that lists playback entries for one day, and two arrow buttons
 * step between days. Callers must use showDialog to supply the data. It binds the given list to a
 * CalendarDateAdapter and finds the date's position in groupList by matching its yyyyMMdd form. It
 * then sets the arrows' images, enabled state and three remembered flags. Each arrow click looks
 * up the neighbouring groupList key in childMap, rebuilds the adapter on that list and lets
 * refreshArrow recompute the arrows. A fling that advances the list switches to an expanded
 * full-screen mode, where the left arrow instead restores the compact panel and the arrow state
 * kept in the flags.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import vstc.TOSG.adapter.CalendarDateAdapter;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.utils.DisplayUtils;
import vstc.TOSG.utils.ScreenUtils;

/**
 * The dialog is its own click listener for the cancel and both arrow buttons.
 */
public class CalendarDateDialog extends Dialog implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private Context mContext;
    private static final String TAG = "CalendarDateDialog";
    /**
     * True while the panel is in the expanded mode entered by a fling; it turns the left arrow
     * from day navigation into a collapse control.
     */
    private boolean fullFlag = false;
    private SimpleDateFormat format;
    private SimpleDateFormat format1;
    /**
     * Set only while the list is in the fling scroll state, so onScroll expands the panel on
     * flings but not on touch drags.
     */
    private boolean scrollFlag = false;
    /**
     * First visible row recorded at the previous fling-time onScroll, used to tell whether the
     * list moved forward.
     */
    private int lastVisibleItemPosition = 0;
    private ArrayList<PlayBackBean> currentHashMap;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;
    private String currentData;
    private String cameraUser;
    private String cameraPwd;
    private String cameraName;

    private ArrayList<PlayBackBean> currentMapValue;
    private CalendarDateAdapter calendarDateAdapter;
    private ArrayList<PlayBackBean> clickData;
    /**
     * Position in groupList of the day now shown, or -1 when showDialog's date matched no key. The
     * left arrow moves to currentIndex + 1 and the right arrow to currentIndex - 1.
     */
    private int currentIndex = -1;
    /**
     * leftArrowFlag and rightArrowFlag mean that arrow should be disabled, and arrowFlag means
     * both should be enabled. The collapse path reads them to restore arrows that expanded mode
     * restyled or hid.
     */
    private boolean leftArrowFlag = false;
    private boolean rightArrowFlag = false;
    private boolean arrowFlag = false;

    private ImageView dd_cancel_iv;
    private ImageView dc_leftarrow_iv;
    private ImageView dc_rightarrow_iv;
    private ListView dd_listview;
    private TextView dc_title_time_iv;
    private View dd_line;
    private RelativeLayout dd_top_relative;
    private RelativeLayout dcd_whole_relative;

    public CalendarDateDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        // Hides the status bar while the dialog is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_calendardate);
        // Views must be looked up before initListeners attaches listeners to them, so this order
        // matters.
        initViews();
        initValues();
        initListeners();
        // Slides in with the custom animation, sits at the bottom, horizontally centred, with the
        // width set to match the parent.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.calendardatedialogAnim);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        // Touching outside does not dismiss it; the cancel button goes through cancelDialog.
        this.setCanceledOnTouchOutside(false);
    }

    private void initViews() {

        dd_cancel_iv = (ImageView) this.findViewById(R.id.dd_cancel_iv);
        dc_leftarrow_iv = (ImageView) this.findViewById(R.id.dc_leftarrow_iv);
        dc_rightarrow_iv = (ImageView) this.findViewById(R.id.dc_rightarrow_iv);
        dd_listview = (ListView) this.findViewById(R.id.dd_listview);
        dc_title_time_iv = (TextView) this.findViewById(R.id.dc_title_time_iv);
        dd_line = this.findViewById(R.id.dd_line);
        dd_top_relative = (RelativeLayout) this.findViewById(R.id.dd_top_relative);
        dcd_whole_relative = (RelativeLayout) this.findViewById(R.id.dcd_whole_relative);
    }

    private void initValues() {
        // format renders the title as month and day with 月 and 日 suffixes. format1 produces the
        // yyyyMMdd keys that groupList and childMap entries are compared against.
        format = new SimpleDateFormat("MM月dd日");
        format1 = new SimpleDateFormat("yyyyMMdd");
    }


    private void initListeners() {
        dd_cancel_iv.setOnClickListener(this);
        dc_leftarrow_iv.setOnClickListener(this);
        dc_rightarrow_iv.setOnClickListener(this);
        dd_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling arms expansion; idle and touch-scroll both clear the flag.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = false;
                        break;
                    case SCROLL_STATE_FLING:
                        scrollFlag = true;
                        break;
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll callback, but acts only during a fling.
                if (scrollFlag) {
                    // A fling that advances the first visible row enters expanded mode. The left
                    // arrow turns white as a back control, the right arrow and cancel are hidden,
                    // the top bar turns blue, and the panel is resized to the full screen size.
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        fullFlag = true;
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_leftarrow_white);
                        dc_leftarrow_iv.setEnabled(true);
                        dc_rightarrow_iv.setVisibility(View.GONE);
                        dc_title_time_iv.setTextColor(Color.WHITE);
                        dc_title_time_iv.setTextSize(18);
                        dd_top_relative.setBackgroundResource(R.drawable.bg_blue_topbar);
                        dd_line.setVisibility(View.GONE);
                        dd_cancel_iv.setVisibility(View.GONE);
                        int sWidth = ScreenUtils.getScreenWidth(mContext);
                        int sHeight = ScreenUtils.getScreenHeight(mContext);
                        FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(sWidth, sHeight);
                        dcd_whole_relative.setLayoutParams(sParams);
                        dd_cancel_iv.setVisibility(View.GONE);
                    } else if (firstVisibleItem < lastVisibleItemPosition) {

                    } else {
                        // Same row as last time: return without touching lastVisibleItemPosition.
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

    }

    /**
     * Cancels only when the dialog is showing, so calling it on a hidden dialog does nothing.
     */
    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * Shows the dialog first, then stores the data. The camera user, password and name are passed
     * to every CalendarDateAdapter built here and on arrow clicks.
     */
    public void showDialog(Date date, ArrayList<PlayBackBean> currentHashMap, String cameraUser,
                           String cameraPwd, String cameraName,
                           Map<String, ArrayList<PlayBackBean>> childMap, ArrayList<String> groupList) {
        this.show();
        this.currentHashMap = currentHashMap;
        this.childMap = childMap;
        this.groupList = groupList;
        this.cameraUser = cameraUser;
        this.cameraPwd = cameraPwd;
        this.cameraName = cameraName;
        // Arrow flags and currentIndex are reset on each call so values from an earlier showing do
        // not carry over.
        leftArrowFlag = false;
        rightArrowFlag = false;
        arrowFlag = false;
        currentIndex = -1;
        dc_title_time_iv.setText(format.format(date));
        Log.d("currentHashMap", "CalendarDateDialog:" + currentHashMap);
        // The first page shows currentHashMap directly rather than looking it up in childMap.
        calendarDateAdapter = new CalendarDateAdapter(mContext, currentHashMap, cameraUser, cameraPwd, cameraName);
        dd_listview.setAdapter(calendarDateAdapter);
        calendarDateAdapter.notifyDataSetChanged();
        // A single day disables both arrows and marks both as disabled so they can be restored
        // later.
        if (groupList != null && groupList.size() == 1) {
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
            dc_leftarrow_iv.setEnabled(false);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            dc_rightarrow_iv.setEnabled(false);
            leftArrowFlag = true;
            rightArrowFlag = true;
        } else if (groupList != null) {
            if (groupList.size() > 0) {
                format1.format(date);
                // The date's key is compared with both ends of groupList. Matching the last entry
                // disables left, since there is nothing at currentIndex + 1, and matching the
                // first disables right. Any other case, including a date not in the list, enables
                // both.
                if (groupList.get(groupList.size() - 1).equals(format1.format(date))) {
                    dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    dc_leftarrow_iv.setEnabled(false);
                    dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    dc_rightarrow_iv.setEnabled(true);
                    leftArrowFlag = true;
                } else if (groupList.get(0).equals(format1.format(date))) {
                    dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    dc_leftarrow_iv.setEnabled(true);
                    dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                    dc_rightarrow_iv.setEnabled(false);
                    rightArrowFlag = true;
                } else {
                    dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    dc_leftarrow_iv.setEnabled(true);
                    dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    dc_rightarrow_iv.setEnabled(true);
                    arrowFlag = true;
                }
            }
            // Finds the date's position. With duplicate keys the last match wins, and with no
            // match currentIndex stays -1.
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).equals(format1.format(date))) {
                    currentIndex = i;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dd_cancel_iv:
                cancelDialog();
                break;
            case R.id.dc_leftarrow_iv:
                // In compact mode the left arrow steps to the next groupList entry; in expanded
                // mode it collapses the panel instead.
                if (!fullFlag) {
                    String str = groupList.get(currentIndex + 1);
                    // The title is rebuilt from the yyyyMMdd key: characters 4 and 5 are the month
                    // and 6 and 7 the day, joined with 月 and 日 as format does.
                    dc_title_time_iv.setText(str.substring(4, 6) + "月" + str.substring(6) + "日");
                    // Linear scan of childMap for the key; if no entry matches, clickData keeps
                    // the list it held before.
                    Iterator iter = childMap.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if (str.equals(entry.getKey())) {
                            clickData = (ArrayList<PlayBackBean>) entry.getValue();
                        }
                    }
                    calendarDateAdapter = new CalendarDateAdapter(mContext, clickData, cameraUser, cameraPwd, cameraName);
                    dd_listview.setAdapter(calendarDateAdapter);
                    calendarDateAdapter.notifyDataSetChanged();
                    // The index advances only after the new adapter is set, and then refreshArrow
                    // recomputes the arrow state from it.
                    currentIndex++;
                    refreshArrow();
                } else {
                    // Leaving expanded mode restores the arrows from the saved flags. arrowFlag is
                    // applied last, so it overrides the left and right flags when the day lies in
                    // the middle of the list.
                    fullFlag = false;
                    if (leftArrowFlag) {
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                        dc_leftarrow_iv.setEnabled(false);
                    } else {
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                        dc_leftarrow_iv.setEnabled(true);
                    }
                    if (rightArrowFlag) {
                        dc_rightarrow_iv.setVisibility(View.VISIBLE);
                        dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                        dc_rightarrow_iv.setEnabled(false);
                    } else {
                        dc_rightarrow_iv.setVisibility(View.VISIBLE);
                        dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                        dc_rightarrow_iv.setEnabled(true);
                    }
                    if (arrowFlag) {
                        dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                        dc_leftarrow_iv.setEnabled(true);
                        dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                        dc_rightarrow_iv.setEnabled(true);
                    }
                    // Undoes the expanded styling and shrinks the panel back to screen width by
                    // 400dp, pinned to the bottom.
                    dc_title_time_iv.setTextColor(Color.GRAY);
                    dc_title_time_iv.setTextSize(16);
                    dd_top_relative.setBackgroundColor(Color.WHITE);
                    dd_line.setVisibility(View.VISIBLE);
                    dd_cancel_iv.setVisibility(View.VISIBLE);
                    dd_cancel_iv.setVisibility(View.VISIBLE);
                    int sWidth = ScreenUtils.getScreenWidth(mContext);
                    FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(sWidth, DisplayUtils.dip2px(mContext, 400));
                    sParams.gravity = Gravity.BOTTOM;
                    dcd_whole_relative.setLayoutParams(sParams);
                }
                break;
            case R.id.dc_rightarrow_iv:
                // Mirrors the compact left-arrow path, stepping to currentIndex - 1. It has no
                // expanded-mode branch because the right arrow is hidden in that mode.
                String str = groupList.get(currentIndex - 1);
                dc_title_time_iv.setText(str.substring(4, 6) + "月" + str.substring(6) + "日");
                Iterator iter = childMap.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (str.equals(entry.getKey())) {
                        clickData = (ArrayList<PlayBackBean>) entry.getValue();
                    }
                }
                calendarDateAdapter = new CalendarDateAdapter(mContext, clickData, cameraUser, cameraPwd, cameraName);
                dd_listview.setAdapter(calendarDateAdapter);
                calendarDateAdapter.notifyDataSetChanged();
                currentIndex--;
                refreshArrow();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes the arrows from currentIndex after navigation, testing index 0 first. With three
     * days, index 0 disables right, index 2 disables left and index 1 enables both. The middle
     * case sets only arrowFlag and leaves the left and right flags as they were, which the
     * collapse branch handles because arrowFlag overrides them.
     */
    private void refreshArrow() {
        if (currentIndex == 0) {
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
            dc_leftarrow_iv.setEnabled(true);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            dc_rightarrow_iv.setEnabled(false);
            leftArrowFlag = false;
            rightArrowFlag = true;
            arrowFlag = false;
        } else if (currentIndex == groupList.size() - 1) {
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
            dc_leftarrow_iv.setEnabled(false);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
            dc_rightarrow_iv.setEnabled(true);
            leftArrowFlag = true;
            rightArrowFlag = false;
            arrowFlag = false;
        } else {
            dc_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
            dc_leftarrow_iv.setEnabled(true);
            dc_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
            dc_rightarrow_iv.setEnabled(true);
            arrowFlag = true;
        }
    }

    /**
     * Timeout callback from CustomProgressDialog; nothing is done here.
     */
    @Override
    public void onTimeOut(Dialog dialog) {

    }
}
