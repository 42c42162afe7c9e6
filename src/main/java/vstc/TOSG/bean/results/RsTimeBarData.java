/*
 * Keeps the list of recorded time segments for a time bar, with the overall start and end times,
 * and maps a playback time to the segment that should play. One shared instance is reachable
 * through getIns, though the public constructors still allow separate ones. checkTime reads the
 * list and stores the chosen index in mVideoPosition. It clears
 * CloudStorageActivity.isVideoSeekPause when the time falls inside or between segments, then
 * reports the index and segment through a callback. setNoData and isHasData reset and test the
 * loaded state.
 */
package vstc.TOSG.bean.results;

import java.io.Serializable;
import java.util.List;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.bean.CheckTimeBean;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;

public class RsTimeBarData implements Serializable {
    /**
     * Public static field, so any code can read or replace the shared instance directly without
     * going through getIns.
     */
    public static RsTimeBarData ins = null;
    List<RecordAlarmTimeSegment> recordList;
    private long startTime, endTime;
    /**
     * Index of the segment chosen by the most recent checkTime call that had data.
     */
    private int mVideoPosition = 0;

    /**
     * The outer null test skips locking once the instance exists. The inner test inside the class
     * lock stops two threads that both saw null from each creating one.
     */
    public static RsTimeBarData getIns() {
        if (ins == null) {
            synchronized (RsTimeBarData.class) {
                if (ins == null) {
                    ins = new RsTimeBarData();
                }
            }
        }
        return ins;
    }

    public RsTimeBarData() {
    }

    public RsTimeBarData(List<RecordAlarmTimeSegment> recordList, long startTime, long endTime) {
        this.recordList = recordList;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public List<RecordAlarmTimeSegment> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordAlarmTimeSegment> recordList) {
        this.recordList = recordList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "RsTimeBarData{" +
                "startTime=" + TimeStringUtils.getDateFormat(startTime) +
                ", endTime=" + TimeStringUtils.getDateFormat(endTime)+
                '}';
    }




    /**
     * 核对时间
     *
     * @param ftime 当前的文件位置
     */
    public void checkTime(long ftime, RxOnFinishListenner<CheckTimeBean> callBack) {
        int lastpostion;//最后一个数据的位置
        // Adds 2000 ms before matching, so ftime 10000 is matched as 12000, and a time just before
        // a segment start can fall inside that segment.
        long time = ftime + 2000;//当前的播放时间
        List<RecordAlarmTimeSegment> tempRecordList = getRecordList();
        // With a null or empty list nothing is chosen and the callback is never invoked.
        if (tempRecordList != null && tempRecordList.size() > 0) {
            lastpostion = tempRecordList.size() - 1;
            // Reset on every call, so an index from an earlier call never carries over; it is also
            // the result when the loop below finds no match.
            mVideoPosition = 0;
            // Only the first start and the last end are used as outer bounds, which assumes the
            // segments are ordered by time.
            if (time < tempRecordList.get(0).getStartTimeInMillisecond()) {
                mVideoPosition = 0;
                LogTools.print("游标在在数据左侧");
            } else if (time <= tempRecordList.get(lastpostion).getEndTimeInMillisecond()) {
                //循环遍历所有录像,对比播放时间包含在哪一段的录像中,找到
                for (int i = 0; i < tempRecordList.size(); i++) {
                    // Matches either strictly inside segment i, or strictly in the gap after i and
                    // before i + 1; the i + 1 bound keeps the gap test within the list. With
                    // segments 100-200 and 300-400, time 250 matches the gap at i = 0 and selects
                    // 1. Time 200 matches nothing, because both tests are strict, so the index
                    // stays 0.
                    if ((tempRecordList.get(i).getStartTimeInMillisecond() < time && tempRecordList.get(i).getEndTimeInMillisecond() > time)
                            || (i + 1 < tempRecordList.size() && tempRecordList.get(i).getEndTimeInMillisecond() < time && tempRecordList.get(i + 1).getStartTimeInMillisecond() > time)) {

                        if (tempRecordList.get(i).getStartTimeInMillisecond() < time && tempRecordList.get(i).getEndTimeInMillisecond() > time) {
                            mVideoPosition = i;
                            LogTools.print("游标在在数据-绿-色位置");
                            CloudStorageActivity.isVideoSeekPause = false;
                        } else if (tempRecordList.get(i).getEndTimeInMillisecond() < time && tempRecordList.get(i + 1).getStartTimeInMillisecond() > time) {
                            LogTools.print("游标在在数据-黑-色位置");
                            CloudStorageActivity.isVideoSeekPause = false;
                            mVideoPosition = i + 1;
                        }
                        break;
                    }
                }
            } else {
                LogTools.print("游标在在数据右侧");
                // A time past the last end selects the last segment. This branch and the
                // left-of-data branch leave isVideoSeekPause unchanged.
                mVideoPosition = tempRecordList.size() - 1;
            }
            LogTools.print("文件position" + "--mVideoPosition=" + mVideoPosition);
            LogTools.print("即将播放的视频时间区域是：" + TimeStringUtils.getDateFormat(tempRecordList.get(mVideoPosition).getStartTimeInMillisecond()) + "---" + TimeStringUtils.getDateFormat(tempRecordList.get(mVideoPosition).getEndTimeInMillisecond()));
            // The callback runs on the calling thread, before checkTime returns, with the chosen
            // index and that segment.
            callBack.onFinish(new CheckTimeBean(mVideoPosition, tempRecordList.get(mVideoPosition)));
        }

    }

    public int getSize() {
        // A null list counts as size 0.
        return getRecordList() == null ? 0 : getRecordList().size();
    }

    public RecordAlarmTimeSegment getSegment(int position) {
        // The list must be non-null and position in range; otherwise this call or List.get throws.
        return getRecordList().get(position);
    }

    /**
     * Clears the list and both times, so isHasData returns false afterwards.
     */
    public void setNoData() {
        setRecordList(null);
        setStartTime(0);
        setEndTime(0);
    }

    public boolean isHasData(){
        // A list with a start or end time still at 0 counts as no data. An empty but non-null list
        // with nonzero times counts as having data.
        return getRecordList() != null && getStartTime() != 0 && getEndTime() != 0;
    }
}
