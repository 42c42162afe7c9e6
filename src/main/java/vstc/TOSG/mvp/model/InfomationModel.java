/*
 * Builds a combined news list: for each summary it requests the message details through
 * InformationHelper.getData. Each non-empty result is paired with that summary's creation time.
 * The callback fires once, after every request has answered.
 */
package vstc.TOSG.mvp.model;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.bean.results.InfoWholeBean;
import vstc.TOSG.bean.results.MessageDetails;
import vstc.TOSG.bean.results.RsNewsSummary;
import vstc.TOSG.mvp.helper.InformationHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;

public class InfomationModel {
    private List<InfoWholeBean> holeList;
    /**
     * Reset at the start of each getNewsData call and counts responses, not added entries.
     */
    private int count=0;
    public void getNewsData(final List<RsNewsSummary> lists, final RxOnFinishListenner<List<InfoWholeBean>> callBack) {
        holeList = new ArrayList<>();
        count=0;
        // For a null or empty list the method only logs, and the callback is never called.
        if (lists != null&&lists.size()>0) {
            LogTools.print("lists.size="+lists.size());
            for (int i = 0; i < lists.size(); i++) {
                final RsNewsSummary rsNewsSummary=lists.get(i);
                InformationHelper.getData(lists.get(i).getId(), new RxOnFinishListenner<List<MessageDetails>>() {
                    @Override
                    public void onFinish(List<MessageDetails> messageDetailses) {
                        if (messageDetailses != null&&messageDetailses.size()>0) {
                            // Entries are added in the order the responses arrive, which can
                            // differ from the order of the summaries.
                            holeList.add(new InfoWholeBean(rsNewsSummary.getCreatetime(), messageDetailses));
                        }
                        // Empty responses are counted too. For example, with three summaries where
                        // one returns no details, the callback fires after the third response with
                        // two entries.
                        count++;
                        LogTools.print("count="+count+"----lists.size()="+lists.size());
                        if (count == lists.size()) {
                            LogTools.print("callBack.onFinish(holeList)");
                            callBack.onFinish(holeList);
                        }
                    }
                });
            }
        }else {
            LogTools.print("lists.size=null");
        }
    }
}
