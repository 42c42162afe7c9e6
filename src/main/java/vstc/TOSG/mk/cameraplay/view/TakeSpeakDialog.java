/*
 * A full-screen, focusable push-to-talk popup. Pressing the speak button restarts a chronometer,
 * swaps the button background and tip/animation visibility, and calls the callback's start method;
 * releasing or cancelling the touch reverses all of this and calls stop. Any dismissal reports
 * cancel through the callback. A top spacer view's height, given at construction or at show time,
 * pushes the content down. The constructors chain to the context-only one, so the views exist
 * before the others use topView.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.PopupWindow;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class TakeSpeakDialog extends PopupWindow implements View.OnClickListener {
    private TakeSpeakDialogCallBack mCallBack;

    private View topView;
    private View speakAnimaView;
    private Chronometer timer;
    private View speakBtn;
    private View speakTip;

    /**
     * topMagin becomes the spacer's height; this is safe only because the chained constructor has
     * already inflated the layout and set topView.
     */
    public TakeSpeakDialog(Context context, TakeSpeakDialogCallBack mCallBack, int topMagin) {
        this(context, mCallBack);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = topMagin;
    }

    public TakeSpeakDialog(Context context, TakeSpeakDialogCallBack mCallBack) {
        // The callback is stored after the view is built, but the dismiss listener reads the field
        // when it fires, so it still sees this value or a later one from the setter.
        this(context);
        this.mCallBack = mCallBack;
        LogTools.saveLog("TakeSpeakDialog", "TakeSpeakDialog---2");
    }

    public TakeSpeakDialog(Context context) {
        //设置contentView
        setContentView(initView(context));
        LogTools.saveLog("TakeSpeakDialog", "TakeSpeakDialog---1");
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // ARGB colour with alpha 0x66 (102 of 255, about 40%) dims whatever lies behind the
        // full-screen popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
        update();
        // Runs for every dismissal, whether from the cancel button or from other closes, so
        // speakDialogcancel marks each close; with no callback set it does nothing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallBack != null) {
                    LogTools.saveLog("TakeSpeakDialog", "onDismiss");
                    mCallBack.speakDialogcancel();
                }
            }
        });
        setAnimationStyle(R.style.AnimationPreview);
    }

    View initView(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.cameraplay_control_speak_dialog, null);
        conentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        speakBtn = conentView.findViewById(R.id.speak_btn);
        speakBtn.setOnTouchListener(new mySpeakTouchListenner());
        timer = (Chronometer) conentView.findViewById(R.id.timer);
        topView = conentView.findViewById(R.id.top_view);
        speakTip = conentView.findViewById(R.id.speak_tip);
        speakAnimaView = conentView.findViewById(R.id.speak_anima_view);
        return conentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                LogTools.saveLog("TakeSpeakDialog", "onClick---cancel");
                dismiss();
                break;
        }
    }

    public void setmTakeSpeakDialogCallBackCallBack(TakeSpeakDialogCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * The spacer height is changed before showing, so the first layout of the popup already uses
     * it.
     */
    public void showAtLocation(int height, View parent, int gravity, int x, int y) {
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = height;
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * Start is sent on press; stop on release or cancel; cancel when the popup closes.
     */
    public interface TakeSpeakDialogCallBack {
        void startSpeakTouch();

        void stopSpeakTouch();

        void speakDialogcancel();
    }

    class mySpeakTouchListenner implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Resetting the base to now makes each press count from zero instead of
                    // resuming the earlier total.
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    speakBtn.setBackgroundResource(R.drawable.cameraplay_speak_stats_1);
                    if (mCallBack != null) {
                        LogTools.saveLog("TakeSpeakDialog", "mySpeakTouchListenner---onTouch---startSpeakTouch");
                        mCallBack.startSpeakTouch();
                    }
                    speakTip.setVisibility(View.INVISIBLE);
                    speakAnimaView.setVisibility(View.VISIBLE);
                    timer.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture takes the same path as a release, so the stop callback still
                // fires and the UI returns to idle.
                case MotionEvent.ACTION_CANCEL:
                    timer.stop();
                    speakBtn.setBackgroundResource(R.drawable.cameraplay_speak_stats_0);
                    if (mCallBack != null) {
                        LogTools.saveLog("TakeSpeakDialog", "mySpeakTouchListenner---onTouch---stopSpeakTouch");
                        mCallBack.stopSpeakTouch();
                    }
                    speakAnimaView.setVisibility(View.GONE);
                    speakTip.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the timer's layout space, while GONE removes the animation
                    // view from layout.
                    timer.setVisibility(View.INVISIBLE);
                    break;
            }
            // Consuming the down event keeps this view receiving the later UP or CANCEL events of
            // the gesture; without them stop would never be sent.
            return true;
        }
    }
    ;
}
