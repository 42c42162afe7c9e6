/*
 * Runs a purchase screen for a cloud storage plan that arrives as a serialized JsPayParams extra,
 * offering two local payment options or an in-app billing flow depending on the bean's iap value.
 * initData reads the bean, starts a countdown through the presenter that closes the screen at
 * zero, and, when the isGoogle extra carries non-empty uid, authkey and userid, launches the
 * IabHelper purchase flow after a short delay. A successful purchase token becomes a JSON request
 * that is stored locally and posted to the server before the screen finishes. Otherwise a radio
 * button sets PAY_TYPE, the pay button hands the order to the presenter, and its callbacks show
 * the result dialogs.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.activity.tools.CommentWebActivity;
import vstc.TOSG.bean.db.DbGoogleConsume;
import vstc.TOSG.bean.db.DbGoogleUpToService;
import vstc.TOSG.bean.reqeust.GooglePayRequest;
import vstc.TOSG.bean.results.JsPayParams;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.base.BaseMvpActivity;
import vstc.TOSG.mvp.model.CloudPayModel;
import vstc.TOSG.mvp.presenter.CloudPayPresenter;
import vstc.TOSG.mvp.view.CloudPayView;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.utils.PackUtils;
import vstc.TOSG.utils.PayUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.pay.GooglePay;
import vstc.TOSG.utils.pay.IabHelper;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.SystemBarTintManager;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.utils.DialogUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;
import vstc.TOSG.widgets.waterwave_progress.DynamicWave;

public class CloudStoragePayActivity extends BaseMvpActivity<CloudPayPresenter, CloudPayView>
        implements CloudPayView, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code given to launchPurchaseFlow and matched again in onActivityResult before the
     * result is handed to the billing helper.
     */
    static final int RC_REQUEST = 4097;
    /**
     * Price taken from the bean in initFlashView and sent to the presenter by showOrder and toPay;
     * being static, it is shared by every instance of this activity.
     */
    private static int MONEY = 0;
    public static String payTitle = "";
    /**
     * Result code the caller receives after a paid purchase; the billing path sets it whether the
     * server upload succeeds or fails.
     */
    public static int PAYSUEECSS = 0x1234;

    @BindView(R.id.iv_pay_back)
    ImageView ivPayBack;
    @BindView(R.id.purchase_title)
    RelativeLayout purchaseTitle;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.rb_pay_ali)
    RadioButton rbPayAli;
    @BindView(R.id.iv_payway1)
    ImageView ivPayway1;
    @BindView(R.id.rl_paylayout1)
    RelativeLayout rlPaylayout1;
    @BindView(R.id.rb_pay_weixin)
    RadioButton rbPayWeixin;
    @BindView(R.id.iv_payway2)
    ImageView ivPayway2;
    @BindView(R.id.rl_paylayout2)
    RelativeLayout rlPaylayout2;
    @BindView(R.id.rb_pay_apple)
    RadioButton rbPayApple;
    @BindView(R.id.iv_payway3)
    ImageView ivPayway3;
    @BindView(R.id.rl_paylayout3)
    RelativeLayout rlPaylayout3;
    @BindView(R.id.wv_purchase)
    DynamicWave wvPurchase;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.btn_topay)
    Button btnTopay;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_money_sign)
    TextView tvMoneySign;

    private Context mContext;
    //1 is pay_ali 2 is pay_weixin 3 is pay_google
    private int PAY_TYPE = 0;
    /**
     * Countdown budget in milliseconds, 15 * 60 * 1000 = 900000; onRefrashTime takes 1000 off per
     * tick, so it reaches 0 after 900 ticks and the next tick closes the screen.
     */
    private long LAST_TIME = 15 * 60 * 1000;
    private String orderNum = "";
    private SystemBarTintManager mTintManager;
    private int color;
    private Dialog payResultDialog = null;
    private JsPayParams infoBean;
    /**
     * Only assigned here, so onPaySuccess copies true into CloudStorageActivity.is7DayCycle.
     */
    private boolean is7daycycle = true;

    //Google Play and Service-----------------

    private String uid ;
    private String authkey ;
    private String userid;
    private IabHelper iabHelper;
    /**
     * Created in initFlashView and dereferenced unconditionally in onDestroy, so initFlashView
     * must have run before the activity is destroyed.
     */
    private ProgressDialog progressDialog;

    private boolean isInternational = true;
    private String webLinks = "https://payment.example/D004/protocol.html?oemid=TOSG";

    /**
     * Supplies the presenter, built on a fresh CloudPayModel, that this view forwards pay and
     * timer requests to.
     */
    @Override
    public CloudPayPresenter bindPresenter() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---bindPresenter---CloudPayPresenter");
        return new CloudPayPresenter(new CloudPayModel());
    }

    @Override
    public void setContentView() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---onCreate");
        setContentView(R.layout.activity_pay_purchase);
        // Binding has to follow setContentView so the @BindView ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---initData");
        mContext = CloudStoragePayActivity.this;
        initBar();
        // initFlashView assigns infoBean, so it must run before the iap check below reads it.
        initFlashView();
        // The first refresh is asked of the presenter one second after setup; the countdown then
        // continues through onRefrashTime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshTime();
            }
        }, 1000);

        // The bean's iap value is compared as the string "true": that case shows the ¥ sign with
        // the first two options and hides the third, any other value shows $ with only the third
        // option.
        if(infoBean.getIap().equals("true")) {
            tvMoneySign.setText("¥");
            rlPaylayout3.setVisibility(View.GONE);
        } else {
            tvMoneySign.setText("$");
            rlPaylayout1.setVisibility(View.GONE);
            rlPaylayout2.setVisibility(View.GONE);
        }
        LogTools.print("-----------toGooglePay:2");
        if(getIntent().getBooleanExtra("isGoogle", false)) {
            uid = getIntent().getStringExtra("uid");
            authkey = getIntent().getStringExtra("authkey");
            userid = getIntent().getStringExtra("userid");
            LogTools.print("uid:" + uid + "----userid:" + userid);
            // All three values must be non-null and non-empty before the billing flow is
            // attempted; the price views are hidden on this path.
            if (uid != null && !uid.equals("") &&
                    authkey != null && !authkey.equals("") && userid != null && !userid.equals("")) {

                tvMoneySign.setVisibility(View.GONE);
                tvPayFee.setVisibility(View.GONE);
                if(GooglePay.getIns(mContext).getIabHelper() != null) {
                    iabHelper = GooglePay.getIns(mContext).getIabHelper();
                }
                // Clears any pending async flag in the helper so a new purchase flow can start.
                iabHelper.flagEndAsync();
                // After 500 ms the purchase starts only if GooglePay reports no async operation in
                // progress; if one is still running nothing is launched.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!GooglePay.getIns(mContext).mAsyncInProgress()) {
                            googleBuyAction(infoBean);
                        }
                    }
                }, 500);
            } else {
                // Any missing or empty credential closes the screen.
                if (uid == null || uid.equals("")) {
                    finish();
                }
                if (authkey == null || authkey.equals("")) {
                    finish();
                }
                if (userid == null || userid.equals("")) {
                    finish();
                }
            }
        } else {
            //----初始化微信支付
            BeeCloud.setAppIdAndSecret("BEECLOUD_APP_ID","BEECLOUD_APP_SECRET");
            BCPay.initWechatPay(this, "WECHAT_APP_ID");
        }
    }

    /**
     * Reads the info extra and fills the title and formatted price; the extra must be present
     * because the bean is dereferenced immediately.
     */
    private void initFlashView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        infoBean = (JsPayParams) getIntent().getSerializableExtra("info");
        LogTools.print(infoBean.toString());
        MONEY = infoBean.getPrice();
        tvPayType.setText(infoBean.getTitle());
        tvPayFee.setText(PayUtils.getInstances().getMoneyFormat(MONEY));
    }

    /**
     * Launches the billing purchase for the bean's product and wires the outcome: a valid token is
     * turned into a request, saved and uploaded, and the screen then finishes.
     */
    private void googleBuyAction(final JsPayParams jsPayParams) {
        LogTools.print ("-----------toGooglePay:3");
        LogTools.print("googleBuyAction:" + jsPayParams.toString());
        // The product id is recorded in DbGoogleConsume once; nothing is saved if a row for it
        // already exists or the id is null or empty.
        if(MyDBUtils.getDbUtils(mContext).
                findSingleBean(DbGoogleConsume.class, "productId", jsPayParams.getProductId()) == null &&
                (jsPayParams.getProductId() != null && !jsPayParams.getProductId().equals(""))) {
            MyDBUtils.getDbUtils(mContext).save(new DbGoogleConsume(jsPayParams.getProductId()));
        }
        if (iabHelper == null) {
            iabHelper = GooglePay.getIns(this).getIabHelper();
        }
        iabHelper.flagEndAsync();
        if (!GooglePay.getIns(mContext).mAsyncInProgress()) {
        }
        // The listener comes from the GooglePay singleton and wraps the RxCallBack below; the last
        // argument is an empty payload string.
        iabHelper.launchPurchaseFlow(this, jsPayParams.getProductId(), RC_REQUEST,
                GooglePay.getIns(mContext).
                        getPurchaseListenner(new RxCallBack<String>() {
                            @Override
                            public void onSuccess(final String token) {
                                LogTools.print("付款成功...." + token);
                                // getJson returns null for a null or empty token, in which case
                                // nothing is saved or uploaded and the screen stays open.
                                final String params = getJson(jsPayParams, token);
                                if (params != null) {
                                    LogTools.print("param ready");
                                    if(!progressDialog.isShowing()) {
                                        progressDialog.show();
                                    }
                                    // The request is stored under the bean's order id before the
                                    // upload, so the row exists whatever the upload outcome.
                                    MyDBUtils.getDbUtils(mContext).save(new DbGoogleUpToService(infoBean.getOrderId(),
                                            params));
                                    GooglePay.getIns(mContext).upToService(infoBean.getOrderId(),
                                            params, new RxCallBack<String>() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    // Both upload callbacks switch to the UI thread
                                                    // before setting the result and finishing, and both
                                                    // report PAYSUEECSS.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LogTools.print("--upToService-onFinish--");
                                                            setResult(PAYSUEECSS);
                                                            finish();
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailed(int code, String json) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            LogTools.print("--upToService-onFinish--");
                                                            setResult(PAYSUEECSS);
                                                            finish();
                                                        }
                                                    });
                                                }
                                            });
                                } else {
                                    LogTools.print("params is not");
                                }
                            }

                            @Override
                            public void onFailed(final int code, String json) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Code 7 shows an explanatory dialog and finishes when OK
                                        // is pressed; any other failure code sets result 0 and
                                        // finishes at once.
                                        if (code == 7) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setMessage("" + getResources().getString(R.string.google_pay_note));
                                            builder.setTitle("" + getResources().getString(
                                                    R.string.sensor_lowbat_title));
                                            builder.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            setResult(0);
                                            finish();
                                        }
                                    }
                                });
                            }
                        }), "");
    }

    /**
     * Wraps the text in parentheses, for example "abc" becomes "(abc)".
     */
    private String formString(String s) {
        return "(" + s + ")";
    }

    /**
     * Enables status bar tinting, then either sets its tint resource to 0 or enables navigation
     * bar tinting depending on AppUtils.getAppSystemModel, and finally applies the theme colour.
     */
    private void initBar() {
        color = getResources().getColor(R.color.theme_color_systembar);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        if (AppUtils.getAppSystemModel()) {
            mTintManager.setStatusBarTintResource(0);
        } else {
            mTintManager.setNavigationBarTintEnabled(true);
        }
        applySelectedColor(color);
    }

    /**
     * Forwards the given order number to the presenter with a null title, using the global uid,
     * current PAY_TYPE and MONEY.
     */
    @Override
    public void showOrder(String orderNum) {
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, null, MONEY, orderNum);
    }

    /**
     * All three radio buttons share onCheckedChanged, which keeps only one option marked.
     */
    @Override
    public void setListenner() {
        rbPayAli.setOnCheckedChangeListener(this);
        rbPayWeixin.setOnCheckedChangeListener(this);
        rbPayApple.setOnCheckedChangeListener(this);
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Stores the cycle flag in CloudStorageActivity, then after the success dialog is closed
     * broadcasts the status action, sets PAYSUEECSS and finishes.
     */
    @Override
    public void onPaySuccess() {
        if (is7daycycle)
            CloudStorageActivity.is7DayCycle = true;
        else
            CloudStorageActivity.is7DayCycle = false;
        DialogUtils.getInstances().showSystemDialog(this, getTexts(R.string.sensor_lowbat_title),
                getTexts(R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
                    @Override
                    public void onFinish(String data) {
                        sendBroadcast(new Intent().setAction(CloudStorageActivity.STATUSRECIVER_ACTION));
                        setResult(PAYSUEECSS);
                        CloudStoragePayActivity.this.finish();
                    }
                });
    }

    @Override
    public void onPayFailed(int status, String mGoodsOrderId) {
        // Statuses 1 and 2 show the same failure dialog; any other status shows nothing and leaves
        // the screen open.
        if (status == 1) {
            DialogUtils.getInstances().showSystemDialog(this, getTexts(R.string.sensor_lowbat_title),
                    getTexts(R.string.cloud_pay_failure), null);
        } else if (status == 2) {
            DialogUtils.getInstances().showSystemDialog(this, getTexts(R.string.sensor_lowbat_title),
                    getTexts(R.string.cloud_pay_failure), null);
        }
    }

    /**
     * Each call subtracts one second, shows the remainder and posts itself again after 1000 ms;
     * the first call displays 899000 ms, and once LAST_TIME is 0 the next call finishes the
     * activity instead.
     */
    @Override
    public void onRefrashTime() {
        if (LAST_TIME > 0) {
            LAST_TIME -= 1000;
            tvPayTime.setText(getResources().getString(R.string.cloudstorage_remaining_time) + TimeStringUtils.getLastSecond(LAST_TIME));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefrashTime();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    @Override
    public void onKeyBack() {

    }

    /**
     * Back closes the screen, the pay button starts payment, and the terms text opens webLinks in
     * CommentWebActivity via the "url" extra.
     */
    @OnClick({R.id.iv_pay_back, R.id.btn_topay, R.id.tv_terms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_back:
                LogTools.saveLog("CloudWebActivity", "CloudStoragePayActivity---onViewClicked---iv_pay_back");
                finish();
                break;
            //购买
            case R.id.btn_topay:
                btnToPay();
                break;
            case R.id.tv_terms:
                startActivity(new Intent(this, CommentWebActivity.class).putExtra("url", webLinks));
                break;
        }
    }

    /**
     * PAY_TYPE 0 shows a prompt to choose a method; 1 requires either package PackUtils.ALI or
     * ALI2 to be installed; 2 requires PackUtils.isWeixinAvilible to return true; 3 does nothing
     * here.
     */
    private void btnToPay() {
        if (PAY_TYPE == 0)
            ToastUtils.showInThread(this, getResources().getString(R.string.cloudstorage_type_unselecte));
        else if (PAY_TYPE == 1) {
            String Channle;
            if (PackUtils.checkPackage2(this, PackUtils.ALI) || PackUtils.checkPackage2(this, PackUtils.ALI2)) {
                Channle = "2";
                toPay(Channle);
            } else {
                ToastUtils.showInThread(this, getResources().getString(R.string.software_uninstaned));
            }
        } else if (PAY_TYPE == 2) {
            String Channle = "3";
            if (PackUtils.isWeixinAvilible(this, true)) {
                Channle = "3";
                toPay(Channle);
            }
        } else if (PAY_TYPE == 3) {
        }
    }

    /**
     * Sends the bean's title and order id with MONEY, the global uid and PAY_TYPE to the
     * presenter.
     */
    private void toPay(String channle) {
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, infoBean.getTitle(), MONEY, infoBean.getOrderId());
    }

    /**
     * Runs for both checking and unchecking; resetRadioButton unchecks every button, including the
     * one just tapped, which re-enters this method, so the choice ends up held by PAY_TYPE and the
     * selected background that the outermost call sets after the reset returns.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        resetRadioButton();
        switch (buttonView.getId()) {
            case R.id.rb_pay_ali:
                PAY_TYPE = 1;
                rbPayAli.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_weixin:
                PAY_TYPE = 2;
                rbPayWeixin.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_apple:
                PAY_TYPE = 3;
                rbPayApple.setBackgroundResource(R.drawable.pay_sleected);
                break;
            default:
                break;
        }
    }

    /**
     * Unchecks all three buttons and restores their unselected backgrounds before a new choice is
     * marked.
     */
    private void resetRadioButton() {
        rbPayAli.setChecked(false);
        rbPayWeixin.setChecked(false);
        rbPayApple.setChecked(false);
        rbPayAli.setBackgroundResource(R.drawable.pay_unselected);
        rbPayWeixin.setBackgroundResource(R.drawable.pay_unselected);
        rbPayApple.setBackgroundResource(R.drawable.pay_unselected);
    }

    /**
     * The null check allows this to be called before initBar has created the tint manager.
     */
    public void applySelectedColor(int color) {
        if (mTintManager != null)
            mTintManager.setTintColor(color);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the saved tint colour after state restoration.
        applySelectedColor(color);
    }

    /**
     * Only results for RC_REQUEST while a helper exists are handled: the helper gets first pass,
     * exceptions from it are printed, then the billing extras are read from data and, on
     * RESULT_OK, the purchase JSON is parsed for its productId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_REQUEST && iabHelper != null) {
            try {
                if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    LogTools.print("onActivityResult handled by IABUtil.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                } catch (JSONException e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogTools.print ("-----------toGooglePay:4");
        // Resets the chosen method, and unless the isweb extra is true notifies
        // CloudStorageActivity via VIDEORECIVER_ACTION.
        PAY_TYPE = 0;
        if(!getIntent().getBooleanExtra("isweb", false)) {
            LogTools.saveLog("CloudWebActivity", "CloudStoragePayActivity---onDestroy");
            sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
        }
        if (iabHelper != null) {
            iabHelper.flagEndAsync();
        }
        // Dismissing a showing dialog before destruction keeps its window from outliving the
        // activity.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the server request from the bean's product id, order id and type, the intent
     * credentials, a fixed package name and oemid, and the current time in milliseconds as a
     * string; returns null when the token is null or empty.
     */
    private String getJson(JsPayParams jsPayParams, String googleToken) {
        String jsonString = null;
        if (googleToken != null && !googleToken.equals("")) {
            Gson gson = new Gson();
            GooglePayRequest bean = new GooglePayRequest();
            bean.setProductId(jsPayParams.getProductId());
            bean.setAuthkey(authkey);
            bean.setOrderID(jsPayParams.getOrderId());
            bean.setPackageName("vstc.TOSG.client");
            bean.setPurchaseTime("" + System.currentTimeMillis());
            bean.setPurchaseToken(googleToken);
            bean.setType(jsPayParams.getType());
            bean.setUid(uid);
            bean.setUserid(userid);
            bean.setOemid("TOSG");
            jsonString = gson.toJson(bean);
        }
        return jsonString;
    }
}
