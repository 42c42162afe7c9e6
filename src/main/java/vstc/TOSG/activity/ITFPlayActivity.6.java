package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack{

    private Context mContext;

    private ListView atp_listview;
    private TextView atp_title_center_tv, atp_leftarrow_tv, atp_rightarrow_tv;
    private ImageView atp_leftarrow_iv, atp_rightarrow_iv;


    //adapter
    private TFPlayListViewAdapter tfPlayListViewAdapter;

    private ArrayList<String> groupList;
    /**
     * 当前Map的某一值
     */
    private ArrayList<PlayBackBean> currentMapValue;//，currentMapValue实际上就是与左右或者center对应的日期的所有录像列表数据的集合
    private Map<String, ArrayList<PlayBackBean>> childMap;
    /**
     * 用来接收日期选择页面切换日期使用,本对象主要作用记录上一次选择的播放录像的时候的日期的下标
     */
    private TFPlayRecoderCache mTFPlayRecoderCache;
    /**
     * 记住本次的滑动下标
     */
    private int currentIndex;//当前下标

    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(lp);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = this.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attr);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * 设置是否居右或者是居中,因为有的设备只有当前这一个，没有其他左右
     *
     * @param twoday
     */
    private void setCandaterLinear(boolean twoday) {
        LinearLayout.LayoutParams playSeekParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (twoday) {
            playSeekParams.leftMargin = 0;
        } else {
            playSeekParams.leftMargin = ScreenUtils.dipConvertPx(mContext, 30.0F);
        }
        atp_rightarrow_tv.setLayoutParams(playSeekParams);
    }


    /**
     * 刷新箭头集合
     */
    //左侧下标移动，那么右边的竖向则需要动，内容的显示也会改变,上边的日期也需要改变
    private void refreshArrowLeft() {
        try {
            if ((currentIndex + 1) <= groupList.size() - 1) {//左侧是否能够移动，向左移动时下标增加
                String leftString = groupList.get(currentIndex + 1);
                if (leftString.equals(mTFPlayRecoderCache.currentClickData)) {
                    mTFPlayRecoderCache.showBlueFlag = true;
                } else {
                    mTFPlayRecoderCache.showBlueFlag = false;
                }

                if (groupList != null && groupList.size() == 2) {
                    setCandaterLinear(true);
                } else {
                    setCandaterLinear(false);
                }
                if (groupList != null && groupList.size() == 2) {//只有中间的，没有左右的
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setEnabled(true);

                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                } else if ((currentIndex + 2) <= groupList.size() - 1) {//最右侧已经动了
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);
                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                } else if ((currentIndex + 1) == groupList.size() - 1) {//最右侧不能动了
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setEnabled(true);
                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                }

                Iterator iterator = childMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (leftString.equals(entry.getKey())) {
                        //刷新内容，因为左右已经发生偏移
                        currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                    }
                }
                tfPlayListViewAdapter = new TFPlayListViewAdapter();
                atp_listview.setAdapter(tfPlayListViewAdapter);
                tfPlayListViewAdapter.notifyDataSetChanged();

                currentIndex += 1;
                if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                    if (leftString.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                        //滚动到上次播放的录像位置
                        atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshArrowRight() {
        try {
            if ((currentIndex - 1) >= 0) {
                String rightString = groupList.get(currentIndex - 1);
                if (rightString.equals(mTFPlayRecoderCache.currentClickData)) {
                    mTFPlayRecoderCache.showBlueFlag = true;
                } else {
                    mTFPlayRecoderCache.showBlueFlag = false;
                }

                if (groupList != null && groupList.size() == 2) {
                    setCandaterLinear(true);
                } else {
                    setCandaterLinear(false);
                }

                if (currentIndex - 1 == 0) {//处于最左侧
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setEnabled(true);

                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                } else {
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);
                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                }

                Iterator iter = childMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (rightString.equals(entry.getKey())) {
                        //刷新内容，因为左右已经发生偏移
                        currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                    }
                }


                tfPlayListViewAdapter = new TFPlayListViewAdapter();
                atp_listview.setAdapter(tfPlayListViewAdapter);
                tfPlayListViewAdapter.notifyDataSetChanged();

                if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                    if (rightString.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                        //滚动到上次播放的录像位置
                        atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                    }
                }
                currentIndex -= 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中间的跟着右侧走，中间不动，并且从最初的进入的时候下标所在
     */
    private void refreshArrowCent() {
        try {
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            if (groupList != null && groupList.size() == 2) {//只有中间的，没有左右的
                //改变左边
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                //中间的
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                //右边
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);

                //下标要动了
                currentIndex -= 1;
            } else if (currentIndex == groupList.size() - 1) {//处于最右侧
                //改变左边
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                //中间的
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                //改变右边
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);

                //下标要动了
                currentIndex -= 1;
            } else if (currentIndex == 0) {//处于最左侧
                //改变左边
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                //中间的
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                //改变右边
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);

                //下标要动了
                currentIndex += 1;
            }
            String centString = groupList.get(currentIndex);
            if (centString.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }

            Iterator iterCenter = childMap.entrySet().iterator();
            while (iterCenter.hasNext()) {
                Map.Entry entry = (Map.Entry) iterCenter.next();
                if (groupList.get(currentIndex).equals(entry.getKey())) {
                    //刷新内容，因为左右已经发生偏移
                    currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();

            if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                if (centString.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                    //滚动到上次播放的录像位置
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
