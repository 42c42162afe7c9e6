/*
 * Builds and shows the app's dialogs: plain notices, a chain of cloud-storage purchase screens, a
 * share sheet, a loading spinner and a system alert. Most methods put a layout into a Dialog
 * window styled MyAlertDialog, wire click handlers and show it at once. The cloud-storage screens
 * hand off to one another: renew or auto-buy leads to the plan-type screen, which leads to the pay
 * screen, whose pay button opens CloudStoragePayActivity with a plan picked by index from a
 * price-sorted list. Per-screen boolean flags on the shared instance record whether a dismissal
 * was a hand-off; only other dismissals send the VIDEORECIVER_ACTION broadcast or call the
 * caller's finish listener.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.activity.CloudStoragePayActivity;
import vstc.TOSG.activity.tools.CloudReNewsActivity;
import vstc.TOSG.bean.results.InfoBean;
import vstc.TOSG.client.R;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.common.Constants;

/**
 * 弹出dialog显示工具类
 */

public class DialogUtils {

    /**
     * Lazily created instance returned by getInstances. Because payType, list730 and the
     * navigation flags are instance fields, every caller that goes through getInstances shares
     * that state.
     */
    public static DialogUtils instances;
    public static int TYPE_BUY = 0;
    public static int TYPE_FREE = 1;

    /**
     * Creates the instance on first call. The null check is repeated inside the class lock, so two
     * threads that both pass the first check still create only one.
     */
    public static DialogUtils getInstances() {
        if (instances == null) {
            synchronized (DialogUtils.class) {
                if (instances == null) {
                    instances = new DialogUtils();
                }
            }
        }
        return instances;
    }


    /**
     * Shows a notice with the given text and only a confirm button. The cancel button is hidden,
     * so confirm is the only on-screen way to close it.
     */
    public void showDialog(final android.content.Context context,String content, final DialogAlertListener listener) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_notice);
        w.setWindowAnimations(R.style.alert_dialogAnim);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width= Constants.SCREENWIDTH;
        //显示属性char、btn_Cancel、Btn_Ok
        final TextView content_text = (TextView) w.findViewById(R.id.content_text);
        final Button cancel_button = (Button) w.findViewById(R.id.cancel_button);
        final Button confirm_button = (Button) w.findViewById(R.id.confirm_button);
        cancel_button.setVisibility(View.GONE);
        content_text.setText(content);
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
        });

        confirm_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog closes only when a listener is given: with a null listener the
                // confirm click does nothing, and setCancelable(false) below also stops the back
                // key and outside taps from closing it.
                if (listener != null) {
                    listener.onClick("",0);
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same layout and behavior as showDialog: a single confirm button that calls the listener with
     * an empty option and type 0, then closes.
     */
    public void showSingleDialog(final android.content.Context context, String content, final DialogAlertListener listener) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_notice);
        w.setWindowAnimations(R.style.alert_dialogAnim);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width = Constants.SCREENWIDTH;
        //显示属性char、btn_Cancel、Btn_Ok
        final TextView content_text = (TextView) w.findViewById(R.id.content_text);
        final Button cancel_button = (Button) w.findViewById(R.id.cancel_button);
        final Button confirm_button = (Button) w.findViewById(R.id.confirm_button);
        cancel_button.setVisibility(View.GONE);
        content_text.setText(content);
        cancel_button.setVisibility(View.GONE);
        cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick("", 0);
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /***费用说明dialog***/
    public Dialog getCloudService(Context context, final DialogAlertListener listener){
        // Shows the fee-explanation dialog and returns it, so the caller can also dismiss it. The
        // buy button calls the listener with type 0, but only when a listener is given.
        final Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_cloudservice);
        w.setWindowAnimations(R.style.alert_dialogAnim);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width = Constants.SCREENHIGHT;
        w.getAttributes().height = Constants.SCREENWIDTH;
        Button po_buy_btn = (Button) w.findViewById(R.id.po_buy_btn);
        ImageView iv_close = (ImageView) w.findViewById(R.id.iv_close);
        po_buy_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    LogTools.print("点击了按钮了");
                    listener.onClick("", 0);
                    dialog.dismiss();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, whether from buy, the close icon or a back-key cancel. A buy
        // click therefore gives the listener type 0 and then type 10000, and the caller tells them
        // apart by type.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onClick("",10000);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Cleared only when the renew dialog hands off to the plan-type dialog. Its dismiss handler
     * therefore calls the finish listener just when the user closed or cancelled the dialog.
     */
    private  boolean  isGetRenewDialog=true;
    /***去续费dialog***/
    public void getRenewDialog(Context context, String date, final ImageView imageView, boolean isAutoReNews,RxOnFinishListenner<String> dismissListenner) {
        // Reset on each call because the shared instance may still hold false from an earlier
        // hand-off. imageView stays visible until this dialog is dismissed.
        isGetRenewDialog=true;
        imageView.setVisibility(View.VISIBLE);
        final Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_renew);
        w.setWindowAnimations(R.style.alert_dialogtranslate);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width = Constants.SCREENHIGHT;
        w.getAttributes().height = Constants.SCREENWIDTH;
        TextView textView = (TextView) w.findViewById(R.id.textView);
        ImageView iv_close = (ImageView) w.findViewById(R.id.iv_close);
        ImageView iv_info = (ImageView) w.findViewById(R.id.iv_info);
        String text = textView.getText().toString();
        // Every ****** run in the layout text is replaced with date. Text without the placeholder
        // is shown unchanged.
        textView.setText(text.replace("******", date));
            Button po_buy_btn = (Button) w.findViewById(R.id.po_buy_btn);
        final Context context1 = context;
        po_buy_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // In English, buying is not offered: a toast is shown and the dialog stays open.
                // Otherwise the flag is cleared so the dismiss handler skips the finish listener,
                // and the plan-type dialog opens with isAutoReNews false, carrying
                // dismissListenner along.
                if (LanguageUtil.isEnLanguage()) {
                    ToastUtils.showInThread(context1,context1.getString(R.string.camera_function_notsupport));
                } else {
                    dialog.dismiss();
                    isGetRenewDialog=false;
                    showCloudServiceTypeDialog(context1, date, imageView, false, dismissListenner);
                }
            }
        });
        iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context1.startActivity(new Intent(context1, CloudReNewsActivity.class));
            }
        });
        // The info icon, which opens CloudReNewsActivity, is hidden in English.
        if (LanguageUtil.isEnLanguage()) iv_info.setVisibility(View.GONE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal. The finish listener gets an empty string only when
                // isGetRenewDialog is still true.
                imageView.setVisibility(View.GONE);
                if (isGetRenewDialog) if (dismissListenner != null)dismissListenner.onFinish("");
            }
        });
        dialog.show();
    }


    /**
     * Cleared by every way out of the plan-type dialog through its views (either plan row or
     * back). A true value at dismissal means it was closed by other means, such as the back key,
     * and the dismiss handler then broadcasts VIDEORECIVER_ACTION.
     */
    private boolean isShowCloudServiceTypeDialog=true;
    /**
     * Plan-type screen: the 7 row opens showTypePayDialog with isType_30 false, and the 30 row
     * with true. dismissListenner is used only on the back path, to the renew or auto-buy screens.
     */
    public void showCloudServiceTypeDialog(Context context, String date, ImageView imageView, boolean isAutoReNews,RxOnFinishListenner<String> dismissListenner){
        imageView.setVisibility(View.VISIBLE);
        isShowCloudServiceTypeDialog=true;
        final Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_cloudservicetype);
        w.setWindowAnimations(R.style.alert_dialogtranslate);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width=Constants.SCREENHIGHT;
        w.getAttributes().height=Constants.SCREENWIDTH;

        LinearLayout ll_type_7 = (LinearLayout) w.findViewById(R.id.ll_type_7);
        LinearLayout ll_type_30 = (LinearLayout) w.findViewById(R.id.ll_type_30);
        ImageView back = (ImageView) w.findViewById(R.id.back);

        final Context context1 =context;
        ll_type_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before dismiss so the dismiss handler does not broadcast for
                // this forward move.
                isShowCloudServiceTypeDialog=false;
                dialog.dismiss();
                showTypePayDialog(context1,date,false,imageView, isAutoReNews);

            }
        });

        ll_type_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCloudServiceTypeDialog=false;
                dialog.dismiss();
                showTypePayDialog(context1, date, true, imageView, isAutoReNews);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageView.setVisibility(View.GONE);
                if(isShowCloudServiceTypeDialog) {

                    context1.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
                }
            }
        });

        // Returning false leaves key handling to the dialog. The back key still cancels it, and
        // the dismiss handler broadcasts because the flag is true.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCloudServiceTypeDialog=false;
                // With auto-renew, back opens the auto-buy dialog, whose buy button reopens this
                // plan-type dialog with the same arguments; otherwise back returns to the renew
                // dialog. The next dialog is shown before this one is dismissed.
                if (isAutoReNews){
                    buyAutomatically(context1, date,imageView,new DialogAlertListener(){
                        @Override
                        public void onClick(String option,int type) {
                            imageView.setVisibility(View.VISIBLE);
                            DialogUtils.getInstances().showCloudServiceTypeDialog(context1,date,imageView,isAutoReNews,dismissListenner);
                        }
                        });
                }else{
                    getRenewDialog(context1, date, imageView, isAutoReNews,dismissListenner);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Index of the chosen plan in list730, 0 to 3. The value 100 means nothing is chosen yet;
     * onCheckListenner resets it to 100 for each new pay dialog.
     */
    private int payType=100;
    /**
     * Set when the pay dialog opens and cleared by the back icon and by a successful pay click.
     * Only other dismissals broadcast VIDEORECIVER_ACTION.
     */
    private   boolean   isshowTypePayDialog=false;

    /**
     * Pay screen for one mode: four period radio buttons, whose labels get prices from that mode's
     * sorted plan list, and a pay button.
     */
    public  void  showTypePayDialog(Context context, String date, boolean isType_30, ImageView imageView, boolean isAutoReNews){
        imageView.setVisibility(View.VISIBLE);
        isshowTypePayDialog=true;
        final Dialog dialog = new Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_typepay);
        w.setWindowAnimations(R.style.alert_dialogtranslate);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width=Constants.SCREENHIGHT;
        w.getAttributes().height=Constants.SCREENWIDTH;
        TextView tv_cycle_type = (TextView) w.findViewById(R.id.tv_cycle_type);
        TextView tv_cycle_type_intor = (TextView) w.findViewById(R.id.tv_cycle_type_intor);
        ImageView back = (ImageView) w.findViewById(R.id.back);
        final Context context1 = context;
        // For the 30 mode, the layout's texts are reused with every 7 in both replaced by 30.
        if (isType_30) {
            String text1 = tv_cycle_type.getText().toString();
            String text2 = tv_cycle_type_intor.getText().toString();
            tv_cycle_type.setText(text1.replaceAll("7","30"));
            tv_cycle_type_intor.setText(text2.replaceAll("7","30"));
        }

        Button btn_pay_bill = (Button) w.findViewById(R.id.btn_pay_bill);

        RadioButton rb_1month = (RadioButton) w.findViewById(R.id.rb_1month);
        RadioButton rb_3month = (RadioButton) w.findViewById(R.id.rb_3month);
        RadioButton rb_6month = (RadioButton) w.findViewById(R.id.rb_6month);
        RadioButton rb_1year = (RadioButton) w.findViewById(R.id.rb_1year);


        // The order of this list fixes each index: 1 month is 0, 3 months 1, 6 months 2, 1 year 3.
        // The index is used both as payType and as the price rank taken in getMoney.
        List<RadioButton> list = new ArrayList<>();
        list.add(rb_1month);
        list.add(rb_3month);
        list.add(rb_6month);
        list.add(rb_1year);
        onCheckListenner(context,dialog,list,btn_pay_bill,isType_30);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageView.setVisibility(View.GONE);

                if (isshowTypePayDialog) {
                    context1.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isshowTypePayDialog=false;
                // Back returns to the plan-type dialog with a null finish listener, so a later
                // back to the renew dialog carries no listener.
                showCloudServiceTypeDialog(context1, date, imageView, isAutoReNews,null);
                dialog.dismiss();
            }
        });
        dialog.show();
}


    /**
     * Wires the four radio buttons and the pay button of one pay dialog. payType is reset to 100
     * first, so a choice left from an earlier dialog cannot be paid here.
     */
    private void onCheckListenner(Context context, Dialog dialog, List<RadioButton> buttonList, Button btn, boolean isType_30) {
        payType=100;

        CompoundButton.OnCheckedChangeListener listenner = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecks every button, then re-checks only the one that fired if it was being
                // checked, so at most one stays selected. Example: picking the third button sets
                // payType 2, and the pay button reads the confirm text, then getMoney(isType_30,
                // 2), then the currency string.
                for (int i = 0; i < buttonList.size(); i++) {
                    buttonList.get(i).setChecked(false);
                }
                for (int i = 0; i < buttonList.size(); i++) {
                    if (isChecked && buttonView.getId() == buttonList.get(i).getId()) {
                        payType=i;
                        LogTools.print("payType"+"="+payType);
                        buttonList.get(i).setChecked(true);
                        // getMoney also rebuilds list730, so the pay button sends a bean from the
                        // list built for the last label shown.
                        btn.setText(context.getResources().getString(R.string.cloudstorage_confirm_payment) + getMoney(isType_30, i) + context.getResources().getString(R.string.yuan));
                    }
                }
            }
        };
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setOnCheckedChangeListener(listenner);
            buttonList.get(i).setTextColor(context.getResources().getColor(R.color.white));
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, a toast is shown and the dialog stays open. Otherwise the
                // flag is cleared so dismissal does not broadcast, and CloudStoragePayActivity
                // gets the chosen InfoBean as the Serializable extra SELECT_TYPE.
                if (payType==100){
                    ToastUtils.showToast(context,context.getResources().getString(R.string.cloudstorage_type_unselecte));
                    return;
                }else{
                    isshowTypePayDialog=false;
                    context.startActivity(new Intent(context, CloudStoragePayActivity.class).putExtra("SELECT_TYPE", (Serializable)list730.get(payType)));
                    dialog.dismiss();
                }
            }
        });

    }



    /**
     * Last plan list read from CloudStorageActivity.d004Info; each getMoney call overwrites it.
     */
    private List<InfoBean> info;
    /**
     * Plans of the mode last priced by getMoney, sorted by ascending price. The pay button reads
     * from it with payType.
     */
    private List<InfoBean> list730;
    /**
     * Sorts the list in place by ascending price, comparing by the price difference, then logs
     * each entry. Example: prices 30, 10, 20 become 10, 20, 30.
     */
    private void sort(List<InfoBean> list){
        Collections.sort(list, new Comparator<InfoBean>() {
            @Override
            public int compare(InfoBean lhs, InfoBean rhs) {
                return (int) (lhs.getPrice()-rhs.getPrice());
            }
        });

        for (int i=0;i<list.size();i++){
            LogTools.print(list.get(i).toString());
        }
    }

    /**
     * Returns the price of the i-th cheapest plan of the chosen mode as text. It returns an empty
     * string when d004Info is null or i is not 0 to 3. Example: mode 7 plans priced 68, 18, 108,
     * 38 sort to 18, 38, 68, 108, so i=1 yields 38.
     */
    private  String getMoney(boolean isType_30, int i) {
        String money="";
       if(CloudStorageActivity.d004Info!=null){
           info = CloudStorageActivity.d004Info.getInfo();
           if (isType_30){

               list730 = new ArrayList<>();
               for (int j=0;j<info.size();j++){
                   // getMode() is compared exactly with 30 (or with 7 in the other branch), so
                   // plans with any other mode string are left out.
                   if(info.get(j).getMode().equals("30")) list730.add(info.get(j));
               }
               sort(list730);
               switch (i){
                   case 0:
                       money=list730.get(0).getPrice()+"";

                       break;
                   case 1:
                       money=list730.get(1).getPrice()+"";

                       break;
                   case 2:
                       money=list730.get(2).getPrice()+"";

                       break;
                   case 3:
                       money=list730.get(3).getPrice()+"";

                       break;

               }
           }else{
               list730=new ArrayList<>();
               for (int j=0;j<info.size();j++){
                   if(info.get(j).getMode().equals("7")) list730.add(info.get(j));
               }
               sort(list730);
               switch (i){
                   case 0:
                       money=list730.get(0).getPrice()+"";

                       break;
                   case 1:
                       money=list730.get(1).getPrice()+"";

                       break;
                   case 2:
                       money=list730.get(2).getPrice()+"";

                       break;
                   case 3:
                       money=list730.get(3).getPrice()+"";

                       break;
               }
           }
       }
        return money;
    }

    /**
     * Set when the auto-buy dialog opens and cleared only when its buy button hands off. A
     * dismissal while it is still true broadcasts VIDEORECIVER_ACTION.
     */
    private boolean   isbuyAutomatically=false;
    /**
     * Shows the auto-renew notice with date between the service-on and outdated strings, and hides
     * iv on every dismissal. The buy button works only when a listener is given: it clears the
     * flag, calls the listener with type 0 and closes.
     */
    public  void  buyAutomatically(Context context1, String date,ImageView iv,DialogAlertListener listener){
        isbuyAutomatically=true;
        final Dialog dialog = new Dialog(context1, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        w.setContentView(R.layout.dialog_cloud_buy_auto);
        w.setWindowAnimations(R.style.alert_dialogtranslate);
        w.setGravity(Gravity.CENTER);
        w.getAttributes().width =Constants.SCREENHIGHT;
        w.getAttributes().height =Constants.SCREENWIDTH;
        Button  btn_buy= (Button) w.findViewById(R.id.btn_buy);
        ImageView iv_close= (ImageView) w.findViewById(R.id.iv_close);
        ImageView iv_info= (ImageView) w.findViewById(R.id.iv_info);
        TextView textView1 = (TextView) w.findViewById(R.id.tv_renew_date);
        textView1.setText(context1.getString(R.string.cloud_service_on)+date+context1.getString(R.string.cloud_outdate));
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    isbuyAutomatically=false;
                     listener.onClick("",0);
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iv.setVisibility(View.GONE);
                if (isbuyAutomatically) {
                    context1.sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
                }
            }
        });

        // Closing leaves the flag true, so this dismissal broadcasts.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context1.startActivity(new Intent(context1, CloudReNewsActivity.class));
            }
        });
        dialog.show();

    }


    /**
     * Bottom share sheet. Each target calls callBack with its index before dismissing, counting
     * from share2qq as 0 to share2twitter as 6 in declaration order. Cancel dismisses with no
     * callback, and setCancelable(false) keeps the back key from closing it.
     */
    public  void shareNewsDialog(Context context, RxOnFinishListenner<Integer> callBack){
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.MyAlertDialog);
        Window w = dialog.getWindow();
        // The layout depends on LanguageUtil.isLunarSetting(); the code below reads both layouts
        // through the same view ids.
        if (LanguageUtil.isLunarSetting()){
            w.setContentView(R.layout.dialog_share_news);
        }else{
            w.setContentView(R.layout.dialog_share_news2);
        }
        w.setWindowAnimations(R.style.dialogBottomTopAnim);
        w.setGravity(Gravity.BOTTOM);
        w.getAttributes().width=ScreenUtils.getScreenWidth(context);
        dialog.setCancelable(false);

        LinearLayout  share2qq  =(LinearLayout) w.findViewById(R.id.tv_share_qq);
        LinearLayout  share2zone  =(LinearLayout) w.findViewById(R.id.tv_share_qqzone);
        LinearLayout share2wechat  =(LinearLayout) w.findViewById(R.id.tv_share_wechat);
        LinearLayout share2friend  =(LinearLayout) w.findViewById(R.id.tv_share_friend);
        LinearLayout share2weibo  =(LinearLayout) w.findViewById(R.id.tv_share_weibo);
        LinearLayout share2facebook  =(LinearLayout) w.findViewById(R.id.tv_share_facebook);
        LinearLayout share2twitter  =(LinearLayout) w.findViewById(R.id.tv_share_twitter);

        ImageView share2qq_icon  =(ImageView) w.findViewById(R.id.tv_share_qq_icon);
        ImageView share2zone_icon  =(ImageView) w.findViewById(R.id.tv_share_qqzone_icon);
        ImageView share2wechat_icon  =(ImageView) w.findViewById(R.id.tv_share_wechat_icon);
        ImageView share2friend_icon  =(ImageView) w.findViewById(R.id.tv_share_friend_icon);
        ImageView share2weibo_icon  =(ImageView) w.findViewById(R.id.tv_share_weibo_icon);
        ImageView share2facebook_icon  =(ImageView) w.findViewById(R.id.tv_share_facebook_icon);
        ImageView share2twitter_icon  =(ImageView) w.findViewById(R.id.tv_share_twitter_icon);

        // Each icon is a square 3/17 of the screen width, with the integer division done first.
        // Example: a 1080-pixel screen gives 1080/17 = 63, times 3 = 189 pixels.
        int iconWidth= ScreenUtils.getScreenWidth(context)/17*3;
        LayoutUtils.setLayout(share2qq_icon, iconWidth, iconWidth);
        LayoutUtils.setLayout(share2zone_icon, iconWidth, iconWidth);
        LayoutUtils.setLayout(share2wechat_icon, iconWidth, iconWidth);
        LayoutUtils.setLayout(share2friend_icon, iconWidth, iconWidth);
        LayoutUtils.setLayout(share2weibo_icon, iconWidth, iconWidth);
        LayoutUtils.setLayout(share2facebook_icon, iconWidth, iconWidth);
        LayoutUtils.setLayout(share2twitter_icon, iconWidth, iconWidth);

        TextView cancle  =(TextView) w.findViewById(R.id.tv_cancle);

        share2qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(0);
                dialog.dismiss();
            }
        });

        share2zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(1);
                dialog.dismiss();
            }
        });
        share2wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(2);
                dialog.dismiss();
            }
        });
        share2friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(3);
                dialog.dismiss();
            }
        });

        share2weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(4);
                dialog.dismiss();
            }
        });

        share2facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(5);
                dialog.dismiss();
            }
        });
        share2twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFinish(6);
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 加载dialog
     */
    public static ProgressDialog showCustomDialog(Context context, String msg) {
        // Shows a stock ProgressDialog with msg and returns it. The caller owns the dialog and has
        // to dismiss it.
        LogTools.print("显示加载dialog");
        ProgressDialog customProgressDialog = new ProgressDialog(context);
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
        return customProgressDialog;
    }


    /**
     * Builds a system AlertDialog with a title, the content and one OK button. OK calls listenner
     * with an empty string, when one is given, then dismisses; closing with the back key skips the
     * callback.
     */
    public void showSystemDialog(Context context, String title, String content, RxOnFinishListenner<String> listenner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setTitle(title)
        .setPositiveButton(context.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listenner!=null) listenner.onFinish("");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
