/*
 * Builds the search screen from activity_wifi_ap_search, with a title, a back button and a
 * scanning animation, and passes user choices to the presenter. The back button and the back key
 * both go through the private onClick, which stops the animation and asks the presenter to leave.
 * The timeout dialog is created once and then reused. Its mode 1 choice leaves the screen and any
 * other choice restarts the timeout timer. Pressing the back key while the dialog is showing
 * dismisses it and restarts the timer instead of leaving.
 */
package vstc.TOSG.mk.apconnect.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.AbsBaseView;
import vstc.TOSG.mk.apconnect.ApConnectContract;
import vstc.TOSG.mk.widgts.MKRendarView;
import vstc.TOSG.widgets.common.ExitLoginDialog;

public class ApConnectView extends AbsBaseView implements ApConnectContract.IApConnectView, View.OnClickListener {
    private TextView titleTV;
    private View titleView;
    private ApConnectContract.Presenter presenter;
    private MKRendarView rendarView;
    private ExitLoginDialog exitDialog;

    public ApConnectView(Context context) {
        super(context);
    }

    @Override
    public void onInitializeView() {
        titleView = findViewById(R.id.top_title);
        titleTV = titleView.findViewById(R.id.title_tv);
        titleTV.setText(getResources().getString(R.string.setting_device_wifi_hostap_title));
        titleView.findViewById(R.id.back_btn).setOnClickListener(this);
        rendarView = findViewById(R.id.rendar_view);
        rendarView.startScanAnimation();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_wifi_ap_search;
    }

    @Override
    public void setPresenter(ApConnectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Delegates by id so that other paths can trigger the back action without a View.
        onClick(v.getId());
    }

    private void onClick(int id) {
        // Clicks are ignored until setPresenter has run, which the activity does right after it
        // constructs this view.
        if (presenter != null) {
            switch (id) {
                case R.id.back_btn:
                    rendarView.stopScanAnimation();
                    presenter.backActivity();
                    break;
            }
        }
    }

    @Override
    public void showTimeOutTips() {
        // The dialog and its callback are set up on the first timeout only, so later timeouts
        // reuse the same instance.
        if (exitDialog == null) {
            exitDialog = new ExitLoginDialog(getContext());
            exitDialog.setExitLoginCallback(new ExitLoginCallBack() {
                @Override
                public void exitLogin(int clickType, int mode) {
                    // Mode 1 leaves the screen through the same path as the back button, and any
                    // other mode starts a new one-minute countdown.
                    if (1 == mode) {
                        onClick(R.id.back_btn);
                    }else{
                        presenter.resetTimeOutTimer();
                    }
                }
            });
        }
        exitDialog.showDialog(6);
    }

    @Override
    public void backKeyDown() {
        // A visible dialog takes priority, so the back key first closes it and restarts the
        // countdown rather than leaving.
        if (exitDialog != null&&exitDialog.isShowing()) {
            exitDialog.dismiss();
            presenter.resetTimeOutTimer();
        }else{
            onClick(R.id.back_btn);
        }
    }
}
