/*
 * Pairs a date string with one MsgCenterDeatilsBean. The constructor sets both and the setters
 * replace them, with no validation or null check.
 */
package vstc.TOSG.bean.results;

public class LogArrBean {
    private String date;
    private MsgCenterDeatilsBean bean;

    public LogArrBean(String date, MsgCenterDeatilsBean bean) {
        this.date = date;
        this.bean = bean;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public MsgCenterDeatilsBean getBean() {
        return bean;
    }

    public void setBean(MsgCenterDeatilsBean bean) {
        this.bean = bean;
    }
}
