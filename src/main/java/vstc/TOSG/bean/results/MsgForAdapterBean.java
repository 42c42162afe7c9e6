/*
 * Holds three lists of RecentlyBean, set together by the constructor and each replaceable through
 * its own setter.
 */
package vstc.TOSG.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if the list implementations and RecentlyBean are
 * serializable too. No serialVersionUID is declared, so the default computed one applies.
 */
public class MsgForAdapterBean implements Serializable {
    private List<RecentlyBean> allList;
    private List<RecentlyBean> allList2;
    private List<RecentlyBean> allList3;

    public MsgForAdapterBean(List<RecentlyBean> allList, List<RecentlyBean> allList2, List<RecentlyBean> allList3) {
        this.allList = allList;
        this.allList2 = allList2;
        this.allList3 = allList3;
    }

    public List<RecentlyBean> getAllList() {
        return allList;
    }

    public void setAllList(List<RecentlyBean> allList) {
        this.allList = allList;
    }

    public List<RecentlyBean> getAllList2() {
        return allList2;
    }

    public void setAllList2(List<RecentlyBean> allList2) {
        this.allList2 = allList2;
    }

    public List<RecentlyBean> getAllList3() {
        return allList3;
    }

    public void setAllList3(List<RecentlyBean> allList3) {
        this.allList3 = allList3;
    }
}
