/*
 * Declares one view callback that receives a list of InfoWholeBean items to display.
 */
package vstc.TOSG.mvp.view;

import java.util.List;

import vstc.TOSG.bean.results.InfoWholeBean;
import vstc.TOSG.mvp.base.BaseMvpView;

public interface InformationView extends BaseMvpView{
    void showList(List<InfoWholeBean> infoWholeBeanList);
}
