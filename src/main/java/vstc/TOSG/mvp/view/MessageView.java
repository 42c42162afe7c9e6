/*
 * Declares one view callback that receives a NewInterFaceResult when the summary changes.
 */
package vstc.TOSG.mvp.view;

import vstc.TOSG.bean.results.NewInterFaceResult;
import vstc.TOSG.mvp.base.BaseMvpView;

public interface MessageView extends BaseMvpView{

    void showSummaryChange(NewInterFaceResult newInterFaceResult);
}
