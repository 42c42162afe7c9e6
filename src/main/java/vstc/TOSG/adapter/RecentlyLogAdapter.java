/*
 * Builds an expandable list of recent event log entries. Each group is one RecentlyBean whose date
 * gives a day label, and each child is a MsgCenterDeatilsBean drawn with one of two row layouts.
 * getChildView uses the picture layout when the entry qualifies: it asks D1ImageLoader for a
 * picture and fills the title, time and state icon only when that callback succeeds. Other entries
 * get the plain layout, with a snapshot loaded through Universal Image Loader from a path under
 * BASE_SDCARD_IMAGES. State text and icons come from MsgDzUtils through getDZ and getBG, which use
 * the static mContext set by the latest constructor call, so getDZ needs an adapter to have been
 * created first.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import elle.home.database.HelperBenond;

import java.util.List;

import vstc.TOSG.anim.AnimateFirstDisplayListener;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.RecentlyBean;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.utils.ImageLoder;
import vstc.TOSG.utils.msg.D1ImageLoader;
import vstc.TOSG.utils.msg.MsgAdapterUtils;
import vstc.TOSG.utils.msg.MsgDzUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.CircularImage;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class RecentlyLogAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater = null;
    /**
     * Static so that the static getDZ can reach it; each new adapter overwrites it, so every
     * instance and getDZ share the context passed most recently.
     */
    private static Context mContext;
    private List<RecentlyBean> nRecentlyBean;
    private D1ImageLoader d1ImageLoader;
    /**
     * Prefix of the tfcard value that sends a non-D1 entry to the picture layout in getChildView;
     * it is public, static and not final, so any change to it changes which rows take that layout.
     */
    public static String Db1Pic = "db1Pic***";
    /**
     * Passed with each plain-row snapshot request so the image loader can run its first-display
     * handling through this listener.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private MyDBUtils dbUtils;

    /**
     * The list is kept by reference, not copied, and every callback reads it again, so a caller
     * that changes it must then call notifyDataSetChanged.
     */
    public RecentlyLogAdapter(Context context, List<RecentlyBean> nRecentlyBean) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.nRecentlyBean = nRecentlyBean;
        this.mContext = context;
        this.dbUtils = MyDBUtils.getDbUtils(context);
        // Missing, empty or failed snapshots all fall back to snapshot_default; images are cached
        // in memory and on disk, downsampled by an integer factor, and decoded as RGB_565, which
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.snapshot_default)
                .showImageForEmptyUri(R.drawable.snapshot_default).showImageOnFail(R.drawable.snapshot_default)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    /**
     * Assigned in the constructor above and used only for the plain-row snapshot in getChildView.
     */
    DisplayImageOptions options;

    @Override
    public int getGroupCount() {
        return nRecentlyBean.size();
    }

    /**
     * Needs getList() to be non-null for every group; an empty list gives a group with no
     * children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return nRecentlyBean.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return nRecentlyBean.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return nRecentlyBean.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so the list cannot keep rows matched
     * to entries by id when the data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Standard holder pattern: a new parent row is inflated only when there is no view to recycle,
     * and otherwise the tv_day reference is read back from the tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_recently_parent, null);
            groupHolder = new GroupViewHolder();

            groupHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        // The size check leaves a recycled row's old label in place instead of throwing when the
        // position is past the end of the list.
        if (nRecentlyBean != null && nRecentlyBean.size() > groupPosition) {
            String s = nRecentlyBean.get(groupPosition).getDate();
            // Keeps the last two characters of the date, so a date ending in "07" shows "07"; the
            // date must be non-null and at least two characters long.
            String substring = s.substring(s.length()-2, s.length());
            // With the lunar setting the number comes before the localized day word; in English
            // the day word, a space and then the number; in any other language only the number is
            // shown.
            if(LanguageUtil.isLunarSetting()){
                groupHolder.tv_day.setText(substring + mContext.getResources().getString(R.string.cameraplay_text_day));
            } else if(LanguageUtil.isEnLanguage()){
                groupHolder.tv_day.setText(mContext.getResources().getString(R.string.cameraplay_text_day) + " " + substring);
            }else {
                groupHolder.tv_day.setText(substring);
            }
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Both holders start as null locals, so the null checks below always take the inflate path
        // and a new row view is built on every call.
        ChildViewHolder childHolder = null;
        DChildViewHolder dChildViewHolder = null;
        String imagefilepath = null;
        String tfCardString = null;
        // A null entry skips all binding and returns convertView as it was passed in, which may
        // itself be null.
        if (nRecentlyBean.get(groupPosition).getList().get(childPosition) != null) {
            MsgCenterDeatilsBean msgCenterDeatilsBean = (MsgCenterDeatilsBean) nRecentlyBean.get(groupPosition)
                    .getList().get(childPosition);
            // In the condition below, && binds tighter than ||. A "lowPower" state always gives
            // the plain layout. Otherwise a "D1" type is enough, and tfcard is then not read. A
            // non-D1 entry also needs tfcard to start with Db1Pic, a state other than "offline"
            // and tfcard not equal to "db1Pic***0". getDz must be non-null, and tfcard must be
            // non-null whenever the type is not "D1".
            tfCardString = msgCenterDeatilsBean.getTfcard();

            // D1 devices and D1 snapshots use the picture layout, everything else the plain log layout
            if (!msgCenterDeatilsBean.getDz().equals("lowPower") && (msgCenterDeatilsBean.getType().equals("D1")
                    || tfCardString.startsWith(Db1Pic) && !msgCenterDeatilsBean.getDz().equals("offline")
                    && !tfCardString.equals("db1Pic***0"))) {
                if (dChildViewHolder == null) {
                    dChildViewHolder = new DChildViewHolder();

                    convertView = inflater.inflate(R.layout.fragment_d1_log,
                            null);

                    dChildViewHolder.iv_d1_icon = (ImageView) convertView
                            .findViewById(R.id.iv_d1_icon);
                    dChildViewHolder.iv_d1_image = (ImageView) convertView
                            .findViewById(R.id.iv_d1_image);
                    dChildViewHolder.tv_d1_title = (TextView) convertView
                            .findViewById(R.id.tv_d1_title);
                    dChildViewHolder.tv_d1_time = (TextView) convertView
                            .findViewById(R.id.tv_d1_time);
                    dChildViewHolder.ll_d1_content = (LinearLayout) convertView
                            .findViewById(R.id.ll_d1_content);
                    dChildViewHolder.ll_default_icon = (LinearLayout) convertView
                            .findViewById(R.id.ll_default_icon);
                    dChildViewHolder.tv_default_icon = (ImageView) convertView
                            .findViewById(R.id.tv_default_icon);
                    convertView.setTag(dChildViewHolder);

                } else {
                    dChildViewHolder = (DChildViewHolder) convertView.getTag();
                }
                // The row starts with the default picture visible and the content block hidden;
                // only a successful picture callback swaps them.
                dChildViewHolder.tv_default_icon.setBackgroundResource(R.drawable.default_d1_log);
                dChildViewHolder.iv_d1_icon.setBackground(getBG(msgCenterDeatilsBean.getDz()));
                dChildViewHolder.ll_d1_content.setVisibility(View.GONE);
                dChildViewHolder.ll_default_icon.setVisibility(View.VISIBLE);
                // Without a tfcard value no load is started, so the row keeps the default picture
                // and an empty title and time.
                if (msgCenterDeatilsBean.getTfcard() != null) {
                    // A final copy so the anonymous callback can capture the holder.
                    DChildViewHolder finalDchildHolder = dChildViewHolder;
                    // D1ImageLoader resolves the picture for this entry and hands back its
                    // location as a string; all text is filled inside onSuccess, after that result
                    // arrives.
                    D1ImageLoader.getInstance(mContext).display(msgCenterDeatilsBean, dChildViewHolder.iv_d1_image, new RxCallBack<String>() {
                        @Override
                        public void onSuccess(String pic) {
                            ImageLoder.getLoder().dispaly(mContext, pic, finalDchildHolder.iv_d1_image);
                            finalDchildHolder.ll_d1_content.setVisibility(View.VISIBLE);
                            finalDchildHolder.ll_default_icon.setVisibility(View.GONE);
                            // The title uses the name stored in HelperBenond for the uid and falls
                            // back to the camera name from LocalCameraData when that lookup
                            // returns null; the state text is appended after a space.
                            HelperBenond ddate = new HelperBenond(mContext);
                            String dname = ddate.getDataName(msgCenterDeatilsBean.getUid());
                            String tip = getDZ(msgCenterDeatilsBean.getDz());
                            if(dname == null){
                                finalDchildHolder.tv_d1_title.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()) + " " + tip);
                            }else {
                                finalDchildHolder.tv_d1_title.setText(dname + " " + tip);
                            }
                            // Shows the part of the date after the first space, so "X 12:30:05"
                            // gives "12:30:05"; a date with no space throws here.
                            finalDchildHolder.tv_d1_time.setText(msgCenterDeatilsBean.getDate().split(" ")[1]);
                            finalDchildHolder.iv_d1_icon.setBackground(getBG(msgCenterDeatilsBean.getDz()));
                            // Attaches the click handling for the picture, given both the entry
                            // and the resolved picture string.
                            MsgAdapterUtils.setPicListenner(mContext, finalDchildHolder.iv_d1_image, msgCenterDeatilsBean, pic);
                        }

                        // A failure changes nothing, so the default picture stays on screen.
                        @Override
                        public void onFailed(int code, String head) {

                        }
                    });

                } else {
                    // Only logs that there is no picture source for this entry.
                    LogTools.print("imgUrl=null" + "--------" + msgCenterDeatilsBean.getTfcard());
                }

            } else {
                // As in the picture branch, the holder is always null here, so a fresh
                // fragment_recently_child view is inflated on each call.
                if (childHolder == null) {
                    childHolder = new ChildViewHolder();
                    convertView = inflater.inflate(
                            R.layout.fragment_recently_child, null);
                    childHolder.iv_recently_icon = (ImageView) convertView
                            .findViewById(R.id.iv_recently_icon);
                    childHolder.iv_alarminfo_log = (CircularImage) convertView
                            .findViewById(R.id.iv_alarminfo_log);
                    childHolder.tv_title = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    childHolder.tv_content = (EditText) convertView
                            .findViewById(R.id.tv_content);
                    childHolder.tv_recently_data = (TextView) convertView
                            .findViewById(R.id.tv_recently_data);
                    childHolder.ll_recently_all = (RelativeLayout) convertView
                            .findViewById(R.id.ll_recently_all);
                    convertView.setTag(childHolder);

                } else {
                    childHolder = (ChildViewHolder) convertView.getTag();
                }

                childHolder.tv_title.setText(LocalCameraData.getCameraName(msgCenterDeatilsBean.getUid()));
                // The snapshot path is BASE_SDCARD_IMAGES, then the uid, then ".jpg"; if the file
                // is missing, the options show snapshot_default.
                imagefilepath = ContentCommon.BASE_SDCARD_IMAGES +
                        msgCenterDeatilsBean.getUid() + ".jpg";
                ImageLoader.getInstance().displayImage(imagefilepath, childHolder.iv_alarminfo_log, options, animateFirstListener);
                String tip = getDZ(msgCenterDeatilsBean.getDz());
                childHolder.tv_content.setText(tip);

                String time = msgCenterDeatilsBean.getDate();
                // Shows the time part after the first space of the date, as in the picture branch;
                // the date must contain a space.
                childHolder.tv_recently_data.setText(time.split(" ")[1]);

                childHolder.iv_recently_icon.setBackground(getBG(msgCenterDeatilsBean.getDz()));


                // Clicks are wired to the whole row, the title and the content field, so any of
                // the three leads to the same MsgAdapterUtils handling for this entry.
                MsgAdapterUtils.setListenner(mContext, childHolder.ll_recently_all, msgCenterDeatilsBean);
                MsgAdapterUtils.setListenner(mContext, childHolder.tv_title, msgCenterDeatilsBean);
                MsgAdapterUtils.setListenner(mContext, childHolder.tv_content, msgCenterDeatilsBean);
            }
        }

        return convertView;
    }

    /**
     * Children are not selectable through the list itself; taps reach the listeners that
     * getChildView attaches.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public String timestamp2StrTime(String timestamp) {
        String str = "";

        return str;
    }

    /**
     * Static, but it depends on the static mContext, so it returns text for the context of the
     * most recently constructed adapter.
     */
    public static String getDZ(String mDzState) {
        return MsgDzUtils.getDZ(mContext, mDzState);
    }

    public Drawable getBG(String mDzState) {
        return MsgDzUtils.getBG(mContext, mDzState);
    }

    private class ChildViewHolder {
        ImageView iv_recently_icon;
        CircularImage iv_alarminfo_log;
        TextView tv_title;
        EditText tv_content;
        TextView tv_recently_data;
        RelativeLayout ll_recently_all;
    }

    private class DChildViewHolder {
        ImageView iv_d1_icon;
        ImageView iv_d1_image;
        TextView tv_d1_title;
        TextView tv_d1_time;
        LinearLayout ll_d1_content;
        LinearLayout ll_default_icon;
        ImageView tv_default_icon;
    }

    private class GroupViewHolder {
        TextView tv_day;
    }
}
