/*
 * Screen view for searching cameras on the network: it plays a looping frame animation while
 * searching, shows found UIDs in a bind dialog and shows a retry prompt on timeout. Both dialogs
 * are created on first use and reused afterwards. Dialog events are forwarded to the controller
 * callback: closing the bind dialog leaves the screen, and bind requests pass through unchanged.
 * removeAddCamera relies on refreshListCameraView having created the bind dialog first.
 */
package vstc.TOSG.mk.addcamerasearch.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import vstc.TOSG.client.R;
import vstc.TOSG.mk.AbsBaseView;
import vstc.TOSG.mk.widgts.TipDialog;

public class NetSearchCameraView extends AbsBaseView implements INetSearchCameraView, View.OnClickListener, MKBindCameraDialog.MKBindCameraDialogCallBack {

    private ImageView netView;
    private AnimationDrawable searchAnimaition;
    private MKBindCameraDialog bindCameraDialog;
    private INetSearchCameraViewCallBack mViewCallBack;
    private TipDialog tipDialog;

    public NetSearchCameraView(Context context) {
        super(context);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetSearchCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        netView = (ImageView) findViewById(R.id.search_net);
        // The background resource must be an animation list, since getBackground is cast to
        // AnimationDrawable next; setOneShot(false) makes it loop until stopped.
        netView.setBackgroundResource(R.drawable.takepic_search);
        netView.setOnClickListener(this);
        netView.setClickable(false);
        searchAnimaition = (AnimationDrawable) netView.getBackground();
        searchAnimaition.setOneShot(false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_lannetearch_camera_new;
    }

    @Override
    public void onClick(View view) {
        // Without a callback clicks are ignored; only the back button is acted on.
        if (mViewCallBack != null) {
            switch (view.getId()) {
                case R.id.back_btn:
                    mViewCallBack.backActivity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setINetSearchCameraViewCallBack(INetSearchCameraViewCallBack mINetSearchCameraViewCallBack) {
        this.mViewCallBack = mINetSearchCameraViewCallBack;
    }

    @Override
    public void startSearchAnima() {
        // Stopping a running animation first makes start begin again from the first frame instead
        // of being ignored.
        if (searchAnimaition.isRunning()) {
            searchAnimaition.stop();
        }
        searchAnimaition.start();
    }

    @Override
    public void stopSearchAnima() {
        // Frame 0 is selected before stopping so the idle image is the first frame, not whichever
        // frame was showing.
        searchAnimaition.selectDrawable(0);
        searchAnimaition.stop();
    }

    @Override
    public void refreshListCameraView(List<String> uidList) {
        // The dialog is built once; later calls either merge new UIDs into the open dialog or
        // reopen it with the given list.
        if (bindCameraDialog == null) {
            bindCameraDialog = new MKBindCameraDialog(getContext());
            bindCameraDialog.setMKBindCameraDialogCallBack(this);
        }
        bindCameraDialog.showDialog(uidList);
    }

    @Override
    public void showOutTimeSearchDialog() {
        // Built and wired once, so later timeouts reuse it; confirm retries the search and cancel
        // leaves the screen.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getContext());
            tipDialog.setTipDialogCallBack(new TipDialog.TipDialogCallBack() {

                @Override
                public void submit() {
                    if (mViewCallBack != null) {
                        mViewCallBack.searchCameraAgain();
                    }
                }

                @Override
                public void cancel() {
                    mViewCallBack.backActivity();
                }

            });
        }
        tipDialog.showDialog(getResources().getString(R.string.timeout_add_again));
    }

    @Override
    public void removeAddCamera(String uid) {
        bindCameraDialog.removeItem(uid);
    }

    @Override
    public void closeDialog() {
        // Every close of the bind dialog, whether by back key, exit icon or an emptied list, ends
        // the screen.
        if (mViewCallBack != null) {
            mViewCallBack.backActivity();
        }
    }

    @Override
    public void bindCamera(int index, String uid, String password) {
        if (mViewCallBack != null) {
            mViewCallBack.bindCamera(index, uid, password);
        }
    }
}
