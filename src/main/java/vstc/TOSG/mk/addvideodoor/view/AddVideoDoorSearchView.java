/*
 * Drives the doorbell search screen: it runs the search animation and turns model callbacks into
 * message codes that handleMessage later acts on by showing the found-device list, a Wi-Fi prompt,
 * a toast or leaving the screen. Two callbacks are injected: mCallBack leaves the screen, and
 * mCallBackModel receives the chosen network and dialog cancels. The type field, set through
 * viewType, picks which of two Wi-Fi prompt dialogs is used and what tag the list dialog gets.
 * onInitializeView must run first, since the back action and release use the animation and
 * progress dialog it creates.
 */
package vstc.TOSG.mk.addvideodoor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import vstc.TOSG.able.BindSmartCallBack;
import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.AbsBaseView;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorSearch;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorTip;
import vstc.TOSG.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.TOSG.mk.widgts.MKBindWifiDialog;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.widgets.BindSmartDialog;
import vstc.TOSG.widgets.BindWifiNewDialog;

public class AddVideoDoorSearchView extends AbsBaseView implements View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView, IAddVideoDoorSearchView {

    private BindSmartDialog bindSmartDialog;
    private MKBindWifiDialog bindWifiDialog;            //4 为自家过度页
    private BindWifiNewDialog bindWifiDialogNew;        //设置过度页3
    private IAddVideoDoorSearchViewCallBack mCallBack;
    private IAddVideoDoorSearchViewCallBackModel mCallBackModel;
    private AnimationDrawable searchAnima;
    /**
     * Only 3 and 4 are acted on; with any other value HANDLER_CONNECT_FAIL shows nothing and the
     * list dialog gets the DB1 tag.
     */
    private int type = 3;//3 为设置过度页

    public AddVideoDoorSearchView(Context context) {
        super(context);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        // The search button's background must be an AnimationDrawable or this cast throws; the
        // same reference is stopped whenever the screen is left.
        searchAnima = (AnimationDrawable) findViewById(R.id.as_search_btn).getBackground();
        searchAnima.start();

        bindSmartDialog = new BindSmartDialog(getContext());
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
            @Override
            public void bindSmart(String ssid, String pwd, String dsn, Intent intent, boolean seach_connect) {
                // False from the list dialog means leave the screen; true carries the chosen
                // network, passed to the model as Wi-Fi name, password and dsn as its mac
                // argument, then the progress dialog is shown.
                if (seach_connect == false) {
                    onClick(R.id.as_back_ib);
                } else {
                    if (mCallBackModel != null) {
                        mCallBackModel.connectDoorWifi(ssid, pwd, dsn);
                    }
                    // cProgressDialog is a field read when the callback fires, so this uses the
                    // dialog created just below.
                    cProgressDialog.show();
                }
            }
        });
        // Progress dialog with a 30000 ms (30 s) limit; the timeout listener is empty, so nothing
        // here reacts when it expires.
        cProgressDialog = CustomProgressDialog.createDialog(getContext(), 30000, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
            }
        });
    }

    /**
     * Message codes that the public callbacks below pass to sendViewHandler and that handleMessage
     * switches on.
     */
    final private int HANDLER_SHOW_LIST = 0;
    final private int HANDLER_CLOSE = 1;
    final private int HANDLER_CONNECT_FAIL = 2;
    final private int HANDLER_HAVE_DIVECE = 3;
    final private int HANDLER_FAIL_CLOSE = 4;
    final private int HANDLER_FAIL_CLOSE_2 = 5;
    final private int HANDLER_CONNECT_FAIL_TRY = 6;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // No break: after the wrong-password toast, control falls into HANDLER_CLOSE and
            // leaves the screen.
            case HANDLER_FAIL_CLOSE:
                ToastUtils.showToast(getContext(), R.string.ap_wifi_pwd_wrong, Toast.LENGTH_LONG);
            case HANDLER_CLOSE:
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_FAIL_CLOSE_2:
                ToastUtils.showToast(getContext(), "result:" + (String) msg.obj, Toast.LENGTH_LONG);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_SHOW_LIST:// 显示列表
                // An open Wi-Fi prompt for the current type is closed first so it does not cover
                // the list; type 4 passes an empty tag, every other type passes DB1.
                if (type == 4) {
                    if (bindWifiDialog != null && bindWifiDialog.isShowing()) bindWifiDialog.dismiss();
                } else if (type == 3) {
                    if (bindWifiDialogNew != null && bindWifiDialogNew.isShowing()) bindWifiDialogNew.dismiss();
                }
                bindSmartDialog.showDialog((ArrayList<BindSmartBean>) msg.obj, type == 4 ? "" : "DB1");
                break;
            case HANDLER_CONNECT_FAIL:// 连接失败
                // The prompt for the current type is built on the first failure and reused after;
                // for type 4, msg.obj is the nonzero wifii from connectTimeOut, unboxed to the int
                // the dialog takes.
                if (type == 4) {
                    if (bindWifiDialog == null) {
                        bindWifiDialog = new MKBindWifiDialog(getContext(), (int) msg.obj);
                        bindWifiDialog.setMKBindWifiDialogCallBack(new MKBindWifiDialog.MKBindWifiDialogCallBack() {
                            @Override
                            public void cancel() {
                                mCallBackModel.cancelConnectDialog();
                            }
                        });
                    }
                    if (!bindWifiDialog.isShowing()) bindWifiDialog.show();
                } else if (type == 3) {
                    if (bindWifiDialogNew == null) {
                        bindWifiDialogNew = new BindWifiNewDialog(getContext(), "DB1");
                        bindWifiDialogNew.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int type) {
                                bindWifiDialogNew.dismiss();
                                if (type == BindWifiNewDialog.OK) {
                                    // OK opens the system Wi-Fi screen, using a different intent
                                    // action when the stored mobile type is MEIZU.
                                    String mobilen = MySharedPreferenceUtil.getMobileTypen(getContext());
                                    if ("MEIZU".equals(mobilen)) {
                                        Intent intentn = new Intent("android.settings.WIFI_SETTINGS");
                                        getContext().startActivity(intentn);
                                    } else {
                                        Intent intentnt = new Intent();
                                        intentnt.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                        getContext().startActivity(intentnt);
                                    }
                                } else if (type == BindWifiNewDialog.RESTART) {
                                    // RESTART returns to the tip screen, clearing activities above
                                    // it, and finishes the search activity through its static
                                    // instance; any other result cancels the connection dialog in
                                    // the model.
                                    Intent takepicIntent = new Intent(getContext(), AddVideoDoorTip.class);
                                    takepicIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(takepicIntent);
                                    AddVideoDoorSearch.instance.finish();
                                } else {
                                    mCallBackModel.cancelConnectDialog();
                                }
                            }
                        });
                    }
                    if (!bindWifiDialogNew.isShowing()) bindWifiDialogNew.show();
                }
                break;
            case HANDLER_CONNECT_FAIL_TRY:
                // Sent by resetConnectTimeOutView; it only hides the current prompt, which is kept
                // for reuse.
                if (type == 4) {
                    if (bindWifiDialog != null && bindWifiDialog.isShowing()) bindWifiDialog.dismiss();
                } else if (type == 3) {
                    if (bindWifiDialogNew != null && bindWifiDialogNew.isShowing()) bindWifiDialogNew.dismiss();
                }
                break;
            case HANDLER_HAVE_DIVECE:
                ToastUtils.showToast(getContext(), R.string.add_netcamera_isexists, Toast.LENGTH_LONG);
                onClick(R.id.as_back_ib);
                break;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View view) {
        // Clicks go through the int overload so handleMessage and the list callback can run the
        // same back action without a View.
        onClick(view.getId());
    }

    public void onClick(int id) {
        // With no mCallBack set, the back action does nothing, not even stopping the animation.
        if (mCallBack != null) {
            switch (id) {
                case R.id.as_back_ib:
                    searchAnima.stop();
                    mCallBack.backActivity();
                    break;
            }
        }
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mIAddVideoDoorSearchViewCallBack) {
        this.mCallBack = mIAddVideoDoorSearchViewCallBack;
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mIAddVideoDoorSearchViewCallBackModel) {
        this.mCallBackModel = mIAddVideoDoorSearchViewCallBackModel;
    }

    @Override
    public void release() {
        searchAnima.stop();
        cProgressDialog.dismiss();
        // With the model callback cleared, a later list selection skips connectDoorWifi, since
        // bindSmart checks it for null.
        setIAddVideoDoorSearchViewCallBackModel(null);
    }

    @Override
    public void viewType(int type) {
        this.type = type;
    }

    @Override
    public void showDoorList(ArrayList<BindSmartBean> list) {
        sendViewHandler(list, HANDLER_SHOW_LIST);
    }

    @Override
    public void connectWifiFail(String erText) {
        // erText is not used; this failure is always reported as a wrong Wi-Fi password before
        // closing.
        sendViewHandler(HANDLER_FAIL_CLOSE);
    }

    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    public void alreadyHaveDevice() {
        sendViewHandler(HANDLER_HAVE_DIVECE);
    }

    @Override
    public void connectTimeOut(int wifii) {
        // Zero leaves the screen at once, bypassing sendViewHandler and only when mCallBack is
        // set; any other value becomes HANDLER_CONNECT_FAIL with wifii as payload.
        if (wifii == 0) {
            if (mCallBack != null) {
                searchAnima.stop();
                mCallBack.backActivity();
            }
        } else {
            sendViewHandler(wifii, HANDLER_CONNECT_FAIL);
        }
    }

    @Override
    public void resetConnectTimeOutView() {
        sendViewHandler(HANDLER_CONNECT_FAIL_TRY);
    }

    @Override
    public void connectWifiFailOther(String erText) {
        // The error text becomes msg.obj and is shown after a result: prefix before the screen
        // closes.
        sendViewHandler(erText, HANDLER_FAIL_CLOSE_2);
    }
}
