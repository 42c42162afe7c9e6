/*
 * Hosts a message screen that swaps two child fragments inside rl_content: the alarm list at
 * position 0 and the consultation page at position 1, chosen by taps on two tab labels. initData
 * registers three broadcast receivers once, shows position 0 and then calls onResume directly;
 * onDestroy unregisters the same receivers. A red-point broadcast, or a presenter summary whose
 * change flag is set, puts a badge on the consultation tab. A filtrate broadcast shows or hides
 * the filter icon, which appears only while position 0 is shown. onResume toggles a no-network tip
 * by Wi-Fi SSID and picks the filter icon image from the helper's chosen-state.
 */
package vstc.TOSG.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.bean.results.NewInterFaceResult;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.base.BaseMvpFragment;
import vstc.TOSG.mvp.helper.MsgFireareHelper;
import vstc.TOSG.mvp.model.MessageModel;
import vstc.TOSG.mvp.presenter.MessagePresenter;
import vstc.TOSG.mvp.view.MessageView;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.RedPointView;

/**
 * 消息fragment
 */

public class MessAgeFragment extends BaseMvpFragment<MessagePresenter, MessageView> implements MessageView {


    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    /**
     * Action string matched by the RedPointReciver filter; senders must broadcast this exact value
     * to badge the consultation tab.
     */
    public static String REDPOINT_RECIVER_ACTION = "REDPOINT.RECIVER.ACTION";
    Unbinder unbinder;
    /**
     * Action string matched by the FiltrateReciver filter; the broadcast's boolean "show" extra
     * decides whether the filter icon is visible.
     */
    public static String FILTRATE_RECIVER_ACTION = "FILTRATE.RECIVER.ACTION";
    /**
     * Not bound by ButterKnife but looked up by hand in setContentView; the click listener, both
     * tab handlers and FiltrateReciver all read it.
     */
    public ImageView ivFiltrate;


    @BindView(R.id.no_net_tip)
    View noNetLayout;
    @BindView(R.id.tv_alarmmsg)
    TextView tvAlarmmsg;
    private MsgCenterFragment mMsgCenterFragment;
    private InformationFragment mInformationFragment;
    /**
     * Child currently attached to rl_content; it is passed to switchContent as the fragment being
     * replaced and then overwritten with that call's return value.
     */
    private Fragment mContent;
    private FiltrateReciver mFiltrateReciver;
    private RedPointReciver mRedPointReciver;
    private FiltrateShow filtrateShow = null;
    @BindView(R.id.tv_consultation)
    TextView tvConsultation;
    private RedPointView badgeView;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * 0 while the alarm list is shown, 1 while consultation is shown; FiltrateReciver makes the
     * icon visible only when this is 0.
     */
    private int fragmentPosition = 0;
    /**
     * Remembers the last filtrate broadcast, so tapping back to tab 0 can restore the icon that
     * tab 1 hid.
     */
    private boolean isShowFiltrateView = false;

    @Override
    public View setContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        LogTools.print("MessAgeFragment setContentView");
        unbinder = ButterKnife.bind(this, view);
        ivFiltrate = (ImageView) view.findViewById(R.id.iv_filtrate);
        return view;
    }

    @Override
    public MessagePresenter bindPresenter() {
        return new MessagePresenter(new MessageModel());
    }

    @Override
    public void initData() {

        //消息红点
        if (mRedPointReciver == null) {
            // The null checks stop a second initData call from registering a receiver twice; each
            // one registered here is unregistered in onDestroy.
            mRedPointReciver = new RedPointReciver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(MessAgeFragment.REDPOINT_RECIVER_ACTION);
            getActivity().registerReceiver(mRedPointReciver, mIntentFilter);
        }
        //筛选
        if (mFiltrateReciver == null) {
            mFiltrateReciver = new FiltrateReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MessAgeFragment.FILTRATE_RECIVER_ACTION);
            getActivity().registerReceiver(mFiltrateReciver, intentFilter);
        }
        if (filtrateShow == null) {
            filtrateShow = new FiltrateShow();
            IntentFilter filterShow = new IntentFilter();
            filterShow.addAction("com.message.filtrate");
            getActivity().registerReceiver(filtrateShow, filterShow);
        }

        // Always opens on the alarm list, so the filter icon logic starts from position 0.
        setFragment(0);
        fragmentPosition = 0;
        // Called directly so the SSID check and the filter icon refresh also run on the first data
        // load; this also invokes super.onResume outside the normal lifecycle.
        onResume();

    }

    @Override
    public void onFragmentRusume() {

    }

    @Override
    public void setListenner() {
        ivFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter taps go to the alarm list only when some child is shown and the list
                // exists; after onDestroyView clears it, taps do nothing until setFragment(0)
                // builds a new one.
                if (mContent != null && mMsgCenterFragment != null)
                    mMsgCenterFragment.goFiltrate();

            }
        });
    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogTools.print("Msg 生命周期 onDestroyView()");
        // Dropping the children makes the next setFragment create fresh instances. unbind nulls
        // the ButterKnife fields while the receivers stay registered until onDestroy, which is why
        // the receivers null-check the views.
        mMsgCenterFragment = null;
        mInformationFragment = null;
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.print("Msg 生命周期 onDestroy()");
        // Removes only the receivers that initData created; getActivity is used, so this relies on
        // the fragment still being attached.
        if (mFiltrateReciver != null) {
            getActivity().unregisterReceiver(mFiltrateReciver);
        }
        if (mRedPointReciver != null) {
            getActivity().unregisterReceiver(mRedPointReciver);
        }
        if (filtrateShow != null) {
            getActivity().unregisterReceiver(filtrateShow);
        }
    }

    private class RedPointReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A badge is added only while the consultation label exists and is visible. Each
            // broadcast builds a new RedPointView, and only the latest is kept in badgeView for
            // hiding.
            if (tvConsultation != null && tvConsultation.getVisibility() == View.VISIBLE) {
                badgeView = new RedPointView(getActivity(), tvConsultation, 2);
                badgeView.show();
            }
        }
    }

    public class FiltrateReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to false, so a broadcast without it hides the icon.
            boolean filtrate = intent.getBooleanExtra("show", false);
            if (filtrate) {
                isShowFiltrateView = true;
                if (ivFiltrate != null) {
                    // On tab 1 the flag is still recorded but the icon stays hidden; onViewClicked
                    // applies it when the user returns to tab 0.
                    if (fragmentPosition == 0) {
                        ivFiltrate.setVisibility(View.VISIBLE);
                        // After 200 ms this asks the activity's static radio group to play its
                        // animation; the static field is read only when the runnable runs.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                LogTools.print("scrollR:" + FinalConstants.radiogroupFlag);
                                IHomeMainActivity.ahm_radiogroup.showAnimation();
                            }
                        }, 200);

                    }
                }
            } else {
                isShowFiltrateView = false;
                if (ivFiltrate != null) {
                    ivFiltrate.setVisibility(View.GONE);
                }
            }
        }
    }

    public class FiltrateShow extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @OnClick({R.id.tv_alarmmsg, R.id.tv_consultation})
    public void onViewClicked(View view) {
        // Each tab swaps the child, records the position, then highlights the chosen label white
        // and dims the other.
        switch (view.getId()) {
            case R.id.tv_alarmmsg:
                setFragment(0);
                fragmentPosition = 0;
                tvAlarmmsg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvConsultation.setTextColor(getResources().getColor(R.color.colorWhitelight));
                // The icon comes back only if the last filtrate broadcast asked to show it.
                if (isShowFiltrateView) {
                    ivFiltrate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_consultation:
                setFragment(1);
                fragmentPosition = 1;
                tvAlarmmsg.setTextColor(getResources().getColor(R.color.colorWhitelight));
                tvConsultation.setTextColor(getResources().getColor(R.color.colorWhite));
                ivFiltrate.setVisibility(View.GONE);
                // Opening consultation clears the activity's shared change flag, the radio group's
                // message red point and this fragment's latest badge.
                if (IHomeMainActivity.mNewInterFaceResult != null) {
                    IHomeMainActivity.mNewInterFaceResult.setChange(false);
                }
                if (IHomeMainActivity.ahm_radiogroup != null) {
                    IHomeMainActivity.ahm_radiogroup.shwoMessageRedPoint(false);
                }
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.hide();
                }

                break;
        }
    }

    //切换fragment
    public void setFragment(int positon) {
        // Each child is created lazily once per view lifetime and swapped in via switchContent
        // with rl_content as the container. A position other than 0 or 1 leaves the content
        // unchanged but still schedules the animation.
        LogTools.print("切换fragment position=" + positon);
        switch (positon) {
            case 0:
                if (mMsgCenterFragment == null) {
                    LogTools.print("生成新的mMsgCenterFragment");
                    mMsgCenterFragment = new MsgCenterFragment();
                }
                mContent = switchContent(getFragmentManager(), mContent, mMsgCenterFragment,
                        R.id.rl_content);
                break;

            case 1:
                if (mInformationFragment == null) {
                    LogTools.print("生成新的mInformationFragment");
                    mInformationFragment = new InformationFragment();
                }
                mContent = switchContent(getFragmentManager(), mContent, mInformationFragment,
                        R.id.rl_content);
                break;

        }
        // Every call, including the one from initData, schedules the radio group animation 200 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LogTools.print("scrollR:" + FinalConstants.radiogroupFlag);
                IHomeMainActivity.ahm_radiogroup.showAnimation();
            }
        }, 200);

    }

    @Override
    public void showSummaryChange(NewInterFaceResult newInterFaceReslt) {
        // A badge is added only when the summary reports a change; tapping the consultation tab is
        // what hides it here.
        if (newInterFaceReslt.isChange()) {
            badgeView = new RedPointView(getActivity(), tvConsultation, 2);
            badgeView.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Quotes are stripped before the prefix test: a raw SSID "\"IPC123\"" becomes IPC123,
        // starts with IPC, and the no-net tip is shown.
        String ssid = WifiUtils.getCurrentSSIDName(getContext());
        ssid = ssid.replace("\"", "");
        if (ssid.startsWith("IPC")) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
        }
        // Posted to the main thread: the icon shows no_filtrate only when every dz and every
        // camera is chosen; any partial selection shows yes_filtrate.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //筛选按钮图标更新
                LogTools.print(MsgFireareHelper.getHelper(getActivity()).isAllDzChosen() + "======" + MsgFireareHelper.getHelper(getActivity()).isAllCameraChosen());
                if (MsgFireareHelper.getHelper(getActivity()).isAllDzChosen() && MsgFireareHelper.getHelper(getActivity()).isAllCameraChosen()) {
                    //全部选中
                    ivFiltrate.setImageDrawable(getResources().getDrawable(R.drawable.no_filtrate));
                } else {
                    //部分选中
                    ivFiltrate.setImageDrawable(getResources().getDrawable(R.drawable.yes_filtrate));
                }
            }
        });
    }
}
