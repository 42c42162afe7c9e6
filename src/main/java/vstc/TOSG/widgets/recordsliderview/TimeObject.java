/*
 * Serializable holder for a list of RecordAlarmTimeSegment values, read and replaced through its
 * getter and setter.
 */
package vstc.TOSG.widgets.recordsliderview;

import java.io.Serializable;
import java.util.List;

public class TimeObject implements Serializable {
    private List<RecordAlarmTimeSegment> recordDataList;
    /**
     * Keeps the passed list reference itself, with no copy or null check.
     */
    public TimeObject(List<RecordAlarmTimeSegment> list) {
        this.recordDataList = list;
    }
    public List<RecordAlarmTimeSegment> getRecordDataList() {
        return recordDataList;
    }
    public void setRecordDataList(List<RecordAlarmTimeSegment> recordDataList){
        this.recordDataList = recordDataList;
    }

}
