/*
 * Groups a date string with a list of MessageDetails entries; toString prints the list through
 * each element's own toString.
 */
package vstc.TOSG.bean.results;

import java.util.List;

public class InfoWholeBean {
    private String date;
    private List<MessageDetails> list;

    public InfoWholeBean(String date, List<MessageDetails> list) {
        this.date = date;
        // The list is kept by reference, not copied, and a null list is accepted and prints as
        // null.
        this.list = list;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MessageDetails> getList() {
        return list;
    }

    public void setList(List<MessageDetails> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "InfoWholeBean{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}
