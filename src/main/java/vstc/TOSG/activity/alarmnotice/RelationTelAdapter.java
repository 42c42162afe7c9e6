/*
 * An adapter that lists second-contact phone numbers for the secondary-confirmation alarm notice
 * and drives the shared code and confirm controls passed in by the caller. Each row holds an
 * editable number with a clear icon, and edits are recorded per row position in hashMap.
 * initListener wires the shared views so that the confirm button is enabled only while both a
 * phone number and a code are present. The send-code click validates the number and posts a code
 * request; on success rHandler starts a one-second countdown thread that keeps the button disabled
 * for 60 seconds. The confirm click posts the code to the bind endpoint, and on success a dialog
 * shows and the activity closes after 2700 ms.
 */
package vstc.TOSG.activity.alarmnotice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ResultDialog;

/**
 * 二次确认 Second Relation Tel Adapter
 */

public class RelationTelAdapter extends BaseAdapter {
    private final String TAG = "alarmnotice";
    /**
     * Row data; the constructor assigns the caller's list, and edits typed into rows are kept in
     * hashMap rather than written back here.
     */
    private List<String> relationTelLists = new ArrayList<>();

    /**
     * Must be an Activity, because a bind success casts it to Activity to finish it.
     */
    private Context mContext;
    // 二次确认确认 Button
    private Button atn_sure_btn;
    // 二次确认 获取验证码的整个父容器
    private RelativeLayout atn_code_relative;
    // 二次确认 验证码 EditText
    private EditText atn_code_et;
    // 二次确认 获取验证码 Button
    private Button atn_send_code_btn;
    /**
     * A second number equal to bindtel, or to a non-empty Relation_tel, is rejected before any
     * code request is sent.
     */
    private String bindtel;// 主账号
    private String Relation_tel;// 绑定联系人
    private String userid;
    private String authkey;
    private ResultDialog resultDialog;

    /**
     * Set on each send-code click from the edited or original row value, then validated.
     */
    private String secondTel;// 二次确认联系人电话
    private String code;
    //二次确认联系人电话 变化的监听
    private boolean mEtSecondTelFlag = false;
    //二次确认联系人验证码 变化的监听
    private boolean mSecondTelCodeFlag = false;

    /**
     * Latest text per row position, filled by the row watchers; the send-code click prefers an
     * entry here over the list item, so unedited rows fall back to the original number.
     */
    private HashMap<Integer,String> hashMap = new HashMap<>();

    public RelationTelAdapter(Context mContext, List<String> relationTelLists, Button atn_sure_btn,
                              RelativeLayout atn_code_relative, EditText atn_code_et,
                              Button atn_send_code_btn, String bindtel,
                              String Relation_tel, String userid, String authkey,
                              ResultDialog resultDialog) {
        super();
        this.mContext = mContext;
        this.relationTelLists = relationTelLists;
        this.atn_sure_btn = atn_sure_btn;
        this.atn_code_relative = atn_code_relative;
        this.atn_code_et = atn_code_et;
        this.atn_send_code_btn = atn_send_code_btn;
        this.bindtel = bindtel;
        this.Relation_tel = Relation_tel;
        this.userid = userid;
        this.authkey = authkey;
        this.resultDialog = resultDialog;
    }

    @Override
    public int getCount() {
        return this.relationTelLists.size();
    }

    @Override
    public String getItem(int position) {
        return this.relationTelLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // stored in the tag.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_relation_tel, parent, false);
            holder.irt_second_et = (EditText) view.findViewById(R.id.irt_second_et);
            holder.irt_clear_iv = (ImageView) view.findViewById(R.id.irt_clear_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String secondTel = getItem(position);
        // The old watcher is captured with the row's previous position, so it must be detached
        // before setText, or the new text would be stored under the old position's key.
        if (holder.irt_tel_watcher != null) {
            holder.irt_second_et.removeTextChangedListener(holder.irt_tel_watcher);
        }
        holder.irt_second_et.setText(secondTel);
        // Each bind makes a new watcher that captures the current position, so edits land under
        // the right key in hashMap.
        holder.irt_tel_watcher = new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                hashMap.put(position,s.toString());
            }
        };
        holder.irt_second_et.addTextChangedListener(holder.irt_tel_watcher);
        // The shared code field and buttons are rebound on every getView, so the send-code click
        // reads the position of whichever row was bound last.
        initListener(holder,position);
        return view;
    }

    private void initListener(final ViewHolder holder,final int position){
        // 二次确认 手机号数据监听
        holder.irt_second_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty number shows the clear icon and the code container; the confirm
                // button turns blue only if a code is already entered.
                if (s.length() > 0) {
                    holder.irt_clear_iv.setVisibility(View.VISIBLE);
                    atn_code_relative.setVisibility(View.VISIBLE);
                    mEtSecondTelFlag = true;
                    if (mSecondTelCodeFlag) {
                        atn_sure_btn.setEnabled(true);
                        atn_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    // Emptying the number hides the code container and always disables confirm,
                    // whatever the code field holds.
                    holder.irt_clear_iv.setVisibility(View.GONE);
                    atn_code_relative.setVisibility(View.GONE);
                    mEtSecondTelFlag = false;
                    atn_sure_btn.setEnabled(false);
                    atn_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        // 二次确认 验证码数据监听
        atn_code_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the phone watcher: confirm enables only when both mSecondTelCodeFlag
                // and mEtSecondTelFlag are true.
                if (s.length() > 0) {
                    mSecondTelCodeFlag = true;
                    if (mEtSecondTelFlag) {
                        atn_sure_btn.setEnabled(true);
                        atn_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mSecondTelCodeFlag = false;
                    atn_sure_btn.setEnabled(false);
                    atn_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        // 二次确认 手机号数据 清空
        holder.irt_clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides the icon and disables
                // confirm.
                holder.irt_second_et.setText("");
            }
        });
        // 二次确认 验证码数据 发送验证码
        atn_send_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondTel = hashMap.containsKey(position) ? hashMap.get(position) : getItem(position);
                // Checks run in order: empty, bad format, same as the main account, same as the
                // existing contact; only a number passing all four reaches getCheckCode.
                if (StringUtils.isEmpty(secondTel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.phoneempty));
                } else if (!StringUtils.telFormat(secondTel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.userset_phone_format));
                } else if (secondTel.equals(bindtel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.not_equal));
                } else if (!StringUtils.isEmpty(Relation_tel) && secondTel.equals(Relation_tel)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.second_tel_equal));
                } else {
                    getCheckCode(secondTel);
                }
            }
        });
        // 二次确认 验证码数据 确认
        atn_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a code of only spaces counts as empty.
                code = atn_code_et.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.userset_code_edit));
                } else {
                    // 绑定第二联系人
                    bindSecondTel(code);
                }
            }
        });
    }

    // 计时器用
    private int cTime = 0;// 计时
    /**
     * Loop condition of tRunnable; clearing it ends the countdown thread after its current
     * one-second sleep.
     */
    public boolean isRunThread = false;// 当前线程是否运行
    // 获取计时器部分时间提醒
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case TIME_HINT_WHAT:
                    // At 60 seconds the loop is told to stop and the button is restored; before
                    // that it shows the remaining seconds, e.g. cTime 15 gives 45.
                    if (cTime >= 60) {
                        isRunThread = false;
                        atn_send_code_btn.setClickable(true);
                        atn_send_code_btn.setText(mContext.getResources().getString(R.string.get_again));
                        atn_send_code_btn.setTextColor(Color.parseColor("#01BCEA"));
                        atn_send_code_btn.setBackgroundResource(R.drawable.bg_checkcode);
                    } else {
                        atn_send_code_btn.setClickable(false);
                        atn_send_code_btn.setBackgroundResource(R.drawable.bg_checkcode_gray);
                        atn_send_code_btn.setText(mContext.getResources().getString(R.string.get_code_again, 60 - cTime));
                        atn_send_code_btn.setTextColor(Color.parseColor("#a69E9C9C"));
                    }
                    break;
                // Sent by tRunnable after its loop exits; only here, or on a failed request, does
                // isRequest become true again, allowing a new code request.
                case -2000:
                    isRequest = true;
                    atn_send_code_btn.setClickable(true);
                    atn_send_code_btn.setText(mContext.getResources().getString(R.string.get_again));
                    atn_send_code_btn.setTextColor(Color.parseColor("#01BCEA"));
                    atn_send_code_btn.setBackgroundResource(R.drawable.bg_checkcode);
                    break;
                case GET_CODE_FAILURE:
                    // A failed request leaves cTime untouched and does not start the countdown, so
                    // the button stays clickable.
                    isRunThread = false;
                    isRequest = true;
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.net_connetcion_falie));// 网络异常
                    break;
                case GET_CODE_SUCCESS:
                    // The flag is set before the thread starts, otherwise its while loop would
                    // exit at once and post -2000 straight away.
                    isRunThread = true;
                    new Thread(tRunnable).start();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.send_suc));// 已发送，请注意查收
                    break;
                case BIND_FAILURE:
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.net_connetcion_falie));// 网络异常
                    break;
                // The dialog shows for 2700 ms before the hosting activity is finished.
                case BIND_SUCCESS:// 绑定成功
                    resultDialog.showDialog(BIND_SUCCESS, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) mContext).finish();
                        }
                    }, 2700);
                    break;
                case ERROR_CHECKCODE:
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.forget_pwd_getwrong));// 验证码错误
                    break;
            }
        }
    };

    private final int GET_CODE_FAILURE = 1000;// 获取验证码失败
    private final int GET_CODE_SUCCESS = 1001;// 获取验证码成功
    private final int BIND_FAILURE = 1002;// 绑定失败
    private final int BIND_SUCCESS = 1003;// 绑定成功
    private final int ERROR_CHECKCODE = 1004;// 错误的验证码

    /**
     * Message id for one countdown tick.
     */
    private final static int TIME_HINT_WHAT = 0xce;// 发送倒计时
    /**
     * Each pass adds one second before sleeping and then posts a tick, so the first tick shows 59
     * and the 60th stops the loop; after that, one more tick and the -2000 message follow.
     */
    private Runnable tRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRunThread) {
                cTime += 1;
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                rHandler.sendEmptyMessage(TIME_HINT_WHAT);
            }
            rHandler.sendEmptyMessage(-2000);
        }
    };

    /**
     * Guards against overlapping code requests; false from the moment a request is sent until it
     * fails or the countdown ends.
     */
    private boolean isRequest = true;

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void getCheckCode(String phone) {
        // Clicks while a request or countdown is pending are ignored without any message.
        if (isRequest) {
            cTime = 0;
            isRequest = false;
            String rParams = ParamsForm.getNoticeBindTelCodeParams(userid, authkey, phone);
            LogTools.d(TAG, "绑定第二联系人获取验证码 -- rParams:" + rParams);
            OkHttpHelper.getInstance().post("https://api.cloud.example/code/s001", rParams, new BaseCallback() {
                @Override
                public void onFailure(Request request, final Exception e) {
                    LogTools.d(TAG, "绑定第二联系人获取验证码 -- onFailure");
                    rHandler.sendEmptyMessage(GET_CODE_FAILURE);
                }

                @Override
                public void onResponse(final int code, final String json) {
                    LogTools.d(TAG, "绑定第二联系人获取验证码 -- code:" + code + ",json:" + json);
                    // Only HTTP 200 counts as sent; any other status is treated like a network
                    // failure.
                    switch (code) {
                        case 200:
                            rHandler.sendEmptyMessage(GET_CODE_SUCCESS);
                            break;
                        default:
                            rHandler.sendEmptyMessage(GET_CODE_FAILURE);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 绑定第二联系人
     *
     * @param code 验证码
     */
    private void bindSecondTel(String code) {
        // Carries only the user id, auth key and code; the number itself is not part of these
        // parameters.
        String rParams = ParamsForm.getNoticeBindTelParams(userid, authkey, code);
        LogTools.d(TAG, "绑定第二联系人 -- rParams:" + rParams);
        OkHttpHelper.getInstance().post("https://api.cloud.example/S001/tel2/add", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, final Exception e) {
                LogTools.d(TAG, "绑定第二联系人 -- onFailure");
                rHandler.sendEmptyMessage(BIND_FAILURE);
            }

            @Override
            public void onResponse(final int code, final String json) {
                LogTools.d(TAG, "绑定第二联系人 -- code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(BIND_SUCCESS);
                        break;
                    // 401 is read as a wrong code and gets its own message; any status other than
                    // 200 and 401 is reported as a network error.
                    case 401:// 验证码错误
                        rHandler.sendEmptyMessage(ERROR_CHECKCODE);
                        break;
                    default:
                        rHandler.sendEmptyMessage(BIND_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Per-row views, cached in the row's tag so recycled rows skip the view lookups.
     */
    private class ViewHolder {
        private EditText irt_second_et;// 第二联系人电话
        private ImageView irt_clear_iv;// 清空输入数据
        /**
         * Kept so getView can detach this row's previous watcher before rebinding it to another
         * position.
         */
        private MyTextWatcher irt_tel_watcher;// 电话输入监听
    }
}
