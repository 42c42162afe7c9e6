/*
 * Shows the phone number or email address currently bound to the account, chosen by the "type"
 * extra, and lets the user start changing it. Tapping the bind row opens BindPhoneActivity or
 * BindEmailActivity with type 2 and the current value, using request codes 1000 and 1001. When
 * that screen comes back with RESULT_OK, the new value is copied into this screen's own result
 * under the same key and this screen finishes. The caller therefore receives the change directly.
 */
package vstc.TOSG.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.StringUtils;

/**
 * 绑定账号修改
 */
public class BindAccountChangeActivity extends GlobalActivity implements View.OnClickListener {

    private ImageView abac_back_iv, abac_bind_iv;
    private TextView abac_title_tv, abac_binded_tv, abac_binded_hint_tv, abac_hint;
    private RelativeLayout abac_bind_relative;

    private Context mContext;

    /**
     * Only the one of these that matches type is filled from the content extra in initValues; the
     * other stays null and is never shown.
     */
    private String phoneNumber = null;
    private String emailNumber = null;
    //传来的数据
    private String content;
    /**
     * Any value other than "phone" is treated as email, both in initValues and in onClick.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindaccount_change);
        mContext = this;

        // initValues writes into the views, so initViews must run before it.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        abac_back_iv = (ImageView) findViewById(R.id.abac_back_iv);
        abac_title_tv = (TextView) findViewById(R.id.abac_title_tv);
        abac_binded_tv = (TextView) findViewById(R.id.abac_binded_tv);
        abac_binded_hint_tv = (TextView) findViewById(R.id.abac_binded_hint_tv);
        abac_bind_relative = (RelativeLayout) findViewById(R.id.abac_bind_relative);

        abac_hint = (TextView) findViewById(R.id.abac_hint);
        abac_bind_iv = (ImageView) findViewById(R.id.abac_bind_iv);
    }

    private void initValues() {
        Intent bundle = getIntent();
        content = bundle.getStringExtra("content");
        type = bundle.getStringExtra("type");
        // The "type" extra must be present, since equals is called on it directly; anything but
        // "phone", such as "email", takes the email branch.
        if (type.equals("phone")) {
            phoneNumber = content;
            abac_title_tv.setText(R.string.userset_phone_bound);
            abac_bind_iv.setImageResource(R.drawable.ic_change_tel);
            abac_binded_hint_tv.setText(getResources().getString(R.string.userset_bound_phone_change));
            abac_hint.setText(getResources().getString(R.string.bind_change_hint1));
        } else {
            emailNumber = content;
            abac_title_tv.setText(getResources().getString(R.string.email_bind));
            abac_bind_iv.setImageResource(R.drawable.ic_change_email);
            abac_binded_hint_tv.setText(getResources().getString(R.string.userset_bound_mail_change));
            abac_hint.setText(getResources().getString(R.string.bind_change_hint2));
        }

        // Because only the field matching type was assigned, at most one of these two checks can
        // pass. An empty or missing content leaves the bound text as the layout defines it.
        if (!StringUtils.isEmpty(phoneNumber)) {
            abac_binded_tv.setText(phoneNumber);
        }
        if (!StringUtils.isEmpty(emailNumber)) {
            abac_binded_tv.setText(emailNumber);
        }
    }

    private void initListener() {
        abac_back_iv.setOnClickListener(this);
        abac_bind_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abac_back_iv:
                finish();
                break;

            case R.id.abac_bind_relative:
                if (type.equals("phone")) {
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    // The current number is passed along with type 2, the same way the email
                    // branch passes its address.
                    intent.putExtra("phoneBind", phoneNumber);//此处需传过来手机号的数据
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 1000);

                } else {
                    Intent intent = new Intent(mContext, BindEmailActivity.class);
                    intent.putExtra("emailBind", emailNumber);//此处需传过来email的数据
                    // BindEmailActivity reads type 2 as change mode: it shows the change title and
                    // rejects a new address equal to emailBind.
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 1001);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isResultOk;
        // -1 is the value of Activity.RESULT_OK; any other code, including a cancel, leaves this
        // screen open and sets no result.
        if (-1 == resultCode) {
            isResultOk = true;
        } else {
            isResultOk = false;
        }
        switch (requestCode) {
            case 1000:
                if (isResultOk) {
                    // The value is relayed unchanged under the same key, so this screen's caller
                    // reads "bindPhone" just as if it came straight from BindPhoneActivity.
                    String bindPhone = data.getStringExtra("bindPhone");
                    Intent it = new Intent();
                    it.putExtra("bindPhone", bindPhone);
                    setResult(RESULT_OK, it);
                    finish();
                }
                break;
            case 1001:
                if (isResultOk) {
                    String bindEmail = data.getStringExtra("bindEmail");
                    Intent it = new Intent();
                    it.putExtra("bindEmail", bindEmail);
                    setResult(RESULT_OK, it);
                    finish();
                }
                break;
        }
    }
}
