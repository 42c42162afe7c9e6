/*
 * Binds the views of a cloud-storage payment screen to fields of a CloudStoragePayActivity and
 * sends clicks on the back icon, pay button and terms text to its onViewClicked. The constructor
 * finds each view by resource id in source and casts it to the field's type. Every lookup is
 * required, so a missing id or a wrong view type fails right there. The three clickable views are
 * also kept in private fields so that unbind can take their listeners off. unbind works once per
 * binding: it nulls every bound field, removes the listeners and clears target.
 */
package vstc.TOSG.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.TOSG.client.R;
import vstc.TOSG.widgets.waterwave_progress.DynamicWave;

public class CloudStoragePayActivity_ViewBinding<T extends CloudStoragePayActivity> implements Unbinder {
    /**
     * The activity whose fields get filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    protected T target;

    /**
     * The clickable views are kept here so unbind can reach them after it has already nulled the
     * matching activity fields.
     */
    private View viewIvPayBack;
    private View viewBtnTopay;
    private View viewTvTerms;

    @UiThread
    public CloudStoragePayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field, so a failed lookup or cast can report which
        // binding broke.
        target.wvPurchase = Utils.findRequiredViewAsType(source, R.id.wv_purchase, "field 'wvPurchase'", DynamicWave.class);
        View view;
        // Lookup and cast are done in two steps because the same view is needed as a plain View to
        // attach the click listener.
        view = Utils.findRequiredView(source, R.id.iv_pay_back, "field 'ivPayBack' and method 'onViewClicked'");
        target.ivPayBack = Utils.castView(view, R.id.iv_pay_back, "field 'ivPayBack'", ImageView.class);
        viewIvPayBack = view;
        // The debouncing listener drops repeat clicks that arrive before the first one is handled,
        // so a quick double tap does not leave the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three listeners call the same onViewClicked with the clicked view, so the
                // activity must tell them apart by view id.
                target.onViewClicked(clickedView);
            }
        });
        target.purchaseTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'purchaseTitle'", RelativeLayout.class);
        target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
        target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tv_pay_fee, "field 'tvPayFee'", TextView.class);
        target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
        target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
        target.ivPayway1 = Utils.findRequiredViewAsType(source, R.id.iv_payway1, "field 'ivPayway1'", ImageView.class);
        target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
        target.ivPayway2 = Utils.findRequiredViewAsType(source, R.id.iv_payway2, "field 'ivPayway2'", ImageView.class);
        target.rbPayWeixin = Utils.findRequiredViewAsType(source, R.id.rb_pay_weixin, "field 'rbPayWeixin'", RadioButton.class);
        target.ivPayway3 = Utils.findRequiredViewAsType(source, R.id.iv_payway3, "field 'ivPayway3'", ImageView.class);
        target.rbPayApple = Utils.findRequiredViewAsType(source, R.id.rb_pay_apple, "field 'rbPayApple'", RadioButton.class);
        // The pay button is wired the same way as the back icon and shares its handler.
        view = Utils.findRequiredView(source, R.id.btn_topay, "field 'btnTopay' and method 'onViewClicked'");
        target.btnTopay = Utils.castView(view, R.id.btn_topay, "field 'btnTopay'", Button.class);
        viewBtnTopay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'onViewClicked'");
        target.tvTerms = Utils.castView(view, R.id.tv_terms, "field 'tvTerms'", TextView.class);
        viewTvTerms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.rlPaylayout1 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout1, "field 'rlPaylayout1'", RelativeLayout.class);
        target.rlPaylayout2 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout2, "field 'rlPaylayout2'", RelativeLayout.class);
        target.rlPaylayout3 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout3, "field 'rlPaylayout3'", RelativeLayout.class);

        target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wvPurchase = null;
        target.ivPayBack = null;
        target.purchaseTitle = null;
        target.tvPayType = null;
        target.tvPayFee = null;
        target.tvPayTime = null;
        target.textView7 = null;
        target.ivPayway1 = null;
        target.rbPayAli = null;
        target.ivPayway2 = null;
        target.rbPayWeixin = null;
        target.ivPayway3 = null;
        target.rbPayApple = null;
        target.btnTopay = null;
        target.tvTerms = null;

        target.rlPaylayout1 = null;
        target.rlPaylayout2 = null;
        target.rlPaylayout3 = null;

        target.tvMoneySign = null;

        // Listeners are removed through the saved references, because target.ivPayBack and its
        // siblings were nulled above. Without these saved views the listeners, which hold target,
        // would keep the activity alive.
        viewIvPayBack.setOnClickListener(null);
        viewIvPayBack = null;
        viewBtnTopay.setOnClickListener(null);
        viewBtnTopay = null;
        viewTvTerms.setOnClickListener(null);
        viewTvTerms = null;

        // Cleared last so that a repeat call stops at the guard instead of failing on the
        // already-null view fields.
        this.target = null;
    }
}
