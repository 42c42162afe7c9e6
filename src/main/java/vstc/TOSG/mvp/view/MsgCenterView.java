/*
 * Declares the callbacks a message centre screen receives: progress, empty-state toggles, a
 * RecentlyBean with day and count limits, date lists with counts, month titles, and paged detail
 * lists.
 */
package vstc.TOSG.mvp.view;

import java.util.List;

import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.RecentlyBean;
import vstc.TOSG.mvp.base.BaseMvpView;

public interface MsgCenterView extends BaseMvpView{
    void showNoData();
    void hideProgress();
    void showProgress(int rate);
    void showTempList(RecentlyBean recentlyBean,int maxDay, int countNum);
    void showOrderList(List<String> date, List<String> num, List<String> num_orde, boolean isFirst);
    void showMonthTitle(String startJulian,String endJulian,String date);
    /**
     * The same page and type pair is also passed to showDataListFailed.
     */
    void showDataList(List<MsgCenterDeatilsBean> mMsgList, String date, int page, int type);
    void showDataListFailed(int page,int type);
    void loginOtherPalce(OfflineBean offlineBean);
    void hideNoData();
}
