/*
 * Links the presenter calls (leave, restart timeout) with the view calls (timeout tips, back key)
 * for this screen.
 */
package vstc.TOSG.mk.apconnect;

import vstc.TOSG.mk.BasePresenter;
import vstc.TOSG.mk.BaseView;

public interface ApConnectContract {

    interface Presenter extends BasePresenter {
        void backActivity();
        void resetTimeOutTimer();
    }

    interface IApConnectView extends BaseView<Presenter> {
        void showTimeOutTips();
        void backKeyDown();
    }
}
