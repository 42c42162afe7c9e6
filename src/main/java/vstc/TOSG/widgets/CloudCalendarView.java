/*
 * A calendar widget that shows cloud video days either as one 7-day grid or as a 30-day scroll
 * view split into one or two month grids. setData picks the mode, shows the matching container,
 * builds adapters over the given CloudDate lists and then wires the grid tap handlers. A tap marks
 * the day checked through setChooseItem, refreshes the adapter and reports the day to the
 * registered OnItemClickListenner. refresh re-marks the checked day by its date string on the main
 * thread. The checked state lives in the CloudDate objects that the adapters share, so setData
 * must run before refresh or taps have any effect.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.adapter.Day30Adatper;
import vstc.TOSG.adapter.Day7Adatper;
import vstc.TOSG.bean.CloudDate;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.helper.CTimeHelper;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.LogTools;

/**
 * 云视频日历控件
 */

public class CloudCalendarView extends LinearLayout {


    private Context context;
    private ScrollView ll_30day;
    private LinearLayout ll_7day;
    private GridViewInScorllView gr_30day1,gr_30day2,gr_7day;
    private TextView tv_date1,tv_date2;
    private LinearLayout ll_top_title1,ll_top_title2;

    private Day7Adatper adapter7;
    private Day30Adatper adapter30_1;
    private Day30Adatper adapter30_2;
    private OnItemClickListenner listenner;

    /**
     * Holds whatever list was last passed to setData, for either type; refresh reads it only in
     * 7-day mode.
     */
    private List<CloudDate> m7dayDataList =null;
    private List<CloudDate> m30dayDataList =null;
    /**
     * Filled only when the 30-day list spans two months; each holds the entries of one month.
     */
    private List<CloudDate> firstMonthList =null;
    private List<CloudDate> secondMonthList =null;
    /**
     * Set by init30DayView and also decides whether fullScroll does anything.
     */
    private boolean isTowMonth=false;
    private int mType;
    public static int TYPE_7=7;
    public static int TYPE_30 =30;
    private boolean is30Days=false;


    /**
     * This constructor inflates no layout, so every child view field stays null; only the
     * constructor that takes attrs leaves the view usable with setData.
     */
    public CloudCalendarView(Context context) {
        super(context);
    }

    public CloudCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
         LayoutInflater.from(context).inflate(R.layout.layout_cloud_calendar, this, true);
         ll_30day=(ScrollView) findViewById(R.id.ll_30day);
         ll_7day=(LinearLayout) findViewById(R.id.ll_7day);
        gr_30day1 =(GridViewInScorllView)findViewById(R.id.gr_30day1);
        gr_30day2 =(GridViewInScorllView)findViewById(R.id.gr_30day2);
        gr_7day =(GridViewInScorllView)findViewById(R.id.gr_7day);
        tv_date1 =(TextView) findViewById(R.id.tv_date1);
        tv_date2 =(TextView) findViewById(R.id.tv_date2);
        ll_top_title1 =(LinearLayout) findViewById(R.id.ll_top_title1);
        ll_top_title2 =(LinearLayout) findViewById(R.id.ll_top_title2);

    }


    /**
     * 设置数据,生成界面
     */
    public void setData(int type, List<CloudDate> mlist){
        // With a type other than TYPE_7 or TYPE_30, visibility is left as it was, and the click
        // handlers are still wired using the previous is30Days.
        this.m7dayDataList =mlist;
        this.mType =type;
        if(type==TYPE_7){
            is30Days=false;
            ll_30day.setVisibility(GONE);
            ll_7day.setVisibility(VISIBLE);
            init7DayView(mlist);
        }
        else if(type==TYPE_30){
            is30Days=true;
            ll_7day.setVisibility(GONE);
            ll_30day.setVisibility(VISIBLE);
            init30DayView(mlist);
        }
        // Runs after the init step so that is30Days and isTowMonth already describe the new data.
        setItemClickListenter();

    }

    private void init7DayView(List<CloudDate> mlist){
        if(mlist!=null&& mlist.size()>0){
            // Integer division happens before the multiply: a width of 1000 gives 1000/3=333, then
            // 666.
            gr_7day.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/3*2,LinearLayout.LayoutParams.WRAP_CONTENT));
            for(int i = 0; i< mlist.size(); i++){
                LogTools.print("mList:"+ mlist.get(i).toString());
            }
            // The adapter gets the same list, so setChecked calls on its items show up after
            // notifyDataSetChanged.
            adapter7 =new Day7Adatper(context, mlist);
            gr_7day.setAdapter(adapter7);
        }
        else{
            LogTools.print("mList:7 is null");
        }


    }



    private void init30DayView(final List<CloudDate> mlist){
        if(mlist!=null&&mlist.size()>0){
            m30dayDataList =mlist;
            // Only the first and last entries are compared to decide whether the list spans two
            // months.
            isTowMonth=isTowMonth(mlist);
            // With a 1080x1920 screen this gives 1080/5*3=648 wide and 1920/5*3=1152 high.
            ll_30day.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/5*3,ScreenUtils.getScreenHeight(context)/5*3));
            if(isTowMonth){
                LogTools.print("isTowMonth");
                // The first month is keyed on the first entry and the second on the last; an entry
                // whose month matches neither end lands in neither list.
                firstMonthList = getDatabyMonth(mlist,0);
                secondMonthList = getDatabyMonth(mlist,mlist.size()-1);
                LogTools.print("firstMonth:"+firstMonthList.size()+"-----secondMonth:"+secondMonthList.size());
                adapter30_1 =new Day30Adatper(context, firstMonthList);
                gr_30day1.setAdapter(adapter30_1);
                adapter30_2 =new Day30Adatper(context, secondMonthList);
                gr_30day2.setAdapter(adapter30_2);
                tv_date1.setText(CTimeHelper.getMonthLineString(mlist.get(0).getDate()));
                tv_date2.setText(CTimeHelper.getMonthLineString(mlist.get(mlist.size()-1).getDate()));

                // setData calls setItemClickListenter right after this, and that sets a new
                // listener on gr_30day2, replacing this one.
                gr_30day2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if(listenner!=null){
                            listenner.onClick(mlist.get(i),i);
                            setChooseItem(mlist,i);
                            adapter30_2.notifyDataSetChanged();
                        }
                    }
                });

            }
            else{
                // In the one-month case the second title row is hidden and gr_30day2 gets no new
                // adapter.
                tv_date1.setText(CTimeHelper.getMonthLineString(m30dayDataList.get(0).getDate()));
                ll_top_title2.setVisibility(GONE);
                LogTools.print("not isTowMonth");
                adapter30_1 =new Day30Adatper(context, m30dayDataList);
                gr_30day1.setAdapter(adapter30_1);

            }
        }
        else{
            LogTools.print("mList:30 is null");
        }

          fullScroll();
    }


    /**
     * Scrolls the 30-day view to its bottom only in two-month mode. The 200 ms delay gives the
     * grids time to be laid out first. The no-argument Handler binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void fullScroll(){
        if(isTowMonth){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_30day.fullScroll(View.FOCUS_DOWN);
                }
            },200);

        }
    }


    /**
     * Posted to the main thread so that notifyDataSetChanged runs there even when the caller is on
     * another thread. In two-month mode both month lists are re-marked, so a date in one month
     * clears any check in the other. Lists or adapters that are null or empty are skipped.
     */
    public void refresh(final String date){
        LogTools.print("-----------------refresh-----------------");
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(mType ==TYPE_30){
                    if(isTowMonth){
                        if(firstMonthList!=null&&firstMonthList.size()>0&&adapter30_1!=null){
                            refreshAdapter(firstMonthList,date);
                            adapter30_1.notifyDataSetChanged();
                        }
                        if(secondMonthList!=null&&secondMonthList.size()>0&&adapter30_2!=null){
                            refreshAdapter(secondMonthList,date);
                            adapter30_2.notifyDataSetChanged();
                        }
                    }
                    else{
                        if(m30dayDataList !=null&&m30dayDataList.size()>0&&adapter30_1!=null ){
                            refreshAdapter(m30dayDataList,date);
                            adapter30_1.notifyDataSetChanged();
                        }
                    }

                }
                else if(mType ==TYPE_7){
                    if(m7dayDataList !=null&&m7dayDataList.size()>0&&adapter7!=null ){
                        refreshAdapter(m7dayDataList,date);
                        adapter7.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * 刷新adapter中的日期数据
     */
    private void refreshAdapter(List<CloudDate> mlist,String date){
        // Uses exact string equality, so a null or unmatched date clears every check, and
        // duplicate dates would all be checked.
        for(int i=0;i<mlist.size();i++){
            if(mlist.get(i).getDate().equals(date)){
                mlist.get(i).setChecked(true);
            }
            else{
                mlist.get(i).setChecked(false);
            }
            LogTools.print("date:"+date+"----list data:"+mlist.get(i).getDate()+"--"+mlist.get(i).isChecked());
        }
    }


    private void setItemClickListenter(){
        //7天
        if(!is30Days){
            gr_7day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Taps on days without data are ignored. With no listener set, a tap does
                    // nothing, not even a highlight.
                    if(listenner!=null && m7dayDataList.get(i).isHasData()){
                        listenner.onClick(m7dayDataList.get(i),i);
                        setChooseItem(m7dayDataList,i);
                        adapter7.notifyDataSetChanged();
                    }
                }
            });
        }
        else{//30天
            //只要有一天达到两个月的边界，就分两个控件显示
            if(isTowMonth){
                gr_30day1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if(listenner!=null && firstMonthList.get(i).isHasData()){
                            listenner.onClick(firstMonthList.get(i),i);
                            setChooseItem(firstMonthList,i);
                            // Passing 200 to setChooseItem only clears the other month, so exactly
                            // one day stays checked across both grids.
                            setChooseItem(secondMonthList,200);
                            adapter30_1.notifyDataSetChanged();
                            adapter30_2.notifyDataSetChanged();
                        }
                    }
                });
                gr_30day2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if(listenner!=null && secondMonthList.get(i).isHasData()){
                            listenner.onClick(secondMonthList.get(i),i);
                            setChooseItem(secondMonthList,i);
                            setChooseItem(firstMonthList,200);
                            adapter30_1.notifyDataSetChanged();
                            adapter30_2.notifyDataSetChanged();
                        }
                    }
                });
            }
            else{ //30天都在同一个月，使用同一个控件显示
                // The tap position maps straight into m30dayDataList because gr_30day1's adapter
                // was built from that same list.
                gr_30day1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if(listenner!=null && m30dayDataList.get(i).isHasData()){
                            listenner.onClick(m30dayDataList.get(i),i);
                            setChooseItem(m30dayDataList,i);
                            adapter30_1.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

    }

    /**
     * Keys on the second dash-separated field of the entry at index: for a date shaped a-b-c the
     * key is b. Every entry with the same key is kept, in list order. Only that field is compared,
     * so the same month in a different year would also match.
     */
    private List<CloudDate> getDatabyMonth( List<CloudDate> mlist,int index){
        String indexString=mlist.get(index).getDate().split("-")[1];
        List<CloudDate> list=new ArrayList<CloudDate>();
        for(int i=0;i<mlist.size();i++){
            if(mlist.get(i).getDate().split("-")[1].equals(indexString)){
                list.add(mlist.get(i));
            }
        }
        return list;
    }

    /**
     * Returns true when the month fields of the first and last entries differ; entries in between
     * are not examined. The list must be non-empty, which init30DayView checks first.
     */
    private boolean isTowMonth( List<CloudDate> mlist){
        String date1=mlist.get(0).getDate();
        String date2=mlist.get(mlist.size()-1).getDate();
        String startMonth=date1.split("-")[1];
        String endMonth=date2.split("-")[1];
        if(!startMonth.equals(endMonth)){
            return true;
        }
        return false;
    }

    public void setListenner(OnItemClickListenner listenner) {
        this.listenner = listenner;
    }


    /**
     * 选择日期
     */
    private void setChooseItem(List<CloudDate> list,int position){
        for(int i=0;i<list.size();i++){
            list.get(i).setChecked(false);
        }
        if(position<100){  //200代表取消当前选择
            list.get(position).setChecked(true);
        }
    }

    /**
     * The position is relative to the list behind the tapped grid, so in two-month mode it counts
     * from the start of that month.
     */
    public interface  OnItemClickListenner{
        void onClick(CloudDate date,int i);
    }

    /**
     * Reflects the type passed to the most recent setData call: true for TYPE_30 and false for
     * TYPE_7.
     */
    public  boolean is30Days() {
        return is30Days;
    }
}
