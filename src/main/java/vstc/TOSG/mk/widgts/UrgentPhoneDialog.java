/*
 * Full-screen popup over a translucent dark backdrop. It either invites the user to add an
 * emergency number or shows the stored number with edit and call actions. The content view is
 * rebuilt from the phone string on every call to the five-argument showAtLocation. Taps are routed
 * to the optional callback as addPhone or callPhone.
 */
package vstc.TOSG.mk.widgts;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class UrgentPhoneDialog extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private TextView phoneTv;

    private UrgentPhoneDialogCallBack mCallBack;

    private String phone;

    public UrgentPhoneDialog(Context context) {
        super(context);
        mContext = context;

        // Fills the whole window, so the translucent background covers the screen behind the
        // panel.
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // Semi-transparent black used as the dim backdrop.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
        update();

        setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Branches on whether phone is exactly "". Any other value, including null, gets the call
     * layout with the edit and call buttons visible.
     */
    View initView(Context context) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.urgent_phone_dialog, null);
        phoneTv = (TextView) conentView.findViewById(R.id.phone_tv);
        conentView.findViewById(R.id.cancel).setOnClickListener(this);
        conentView.findViewById(R.id.phone_tv).setOnClickListener(this);
        conentView.findViewById(R.id.edit_phone).setOnClickListener(this);
        conentView.findViewById(R.id.call_phone).setOnClickListener(this);

        // In the empty state, phone_tv serves as the add button; its tap is handled in onClick.
        if ("".equals(phone)) {
            ((TextView) conentView.findViewById(R.id.phone_tv)).setText(phone);
            ((TextView) conentView.findViewById(R.id.title_tv)).setText(context.getString(R.string.add_urgent_phone_number));

            conentView.findViewById(R.id.edit_phone).setVisibility(View.GONE);
            conentView.findViewById(R.id.call_phone).setVisibility(View.GONE);
        } else {
            ((TextView) conentView.findViewById(R.id.title_tv)).setText(context.getString(R.string.call_urgent_phone_number));
            // In the call state the background is cleared, so the number appears as plain text
            // rather than a tappable field.
            conentView.findViewById(R.id.phone_tv).setBackground(null);

            phoneTv.setText(phone);
            conentView.findViewById(R.id.edit_phone).setVisibility(View.VISIBLE);
            conentView.findViewById(R.id.call_phone).setVisibility(View.VISIBLE);
        }
        return conentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.phone_tv:
                // A tap on the number text only starts adding when no number is stored; otherwise
                // it is ignored.
                if ("".equals(phone) && mCallBack != null) {
                    mCallBack.addPhone();
                    dismiss();
                }
                break;
            case R.id.edit_phone:
                if (mCallBack != null) {
                    mCallBack.addPhone();
                    dismiss();
                }
                break;
            case R.id.call_phone:
                // Passes the displayed number to the callback and leaves the popup open.
                if (mCallBack != null) {
                    mCallBack.callPhone(phoneTv.getText().toString());
                }
                break;
        }
    }

    /**
     * Use this overload to show the popup. It records phone and builds the content before
     * delegating. Calling the inherited four-argument showAtLocation directly skips both steps.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, String phone) {
        this.phone = phone;
        setContentView(initView(mContext));
        showAtLocation(parent, gravity, x, y);
    }


    public interface UrgentPhoneDialogCallBack {
        void addPhone();

        void callPhone(String phone);
    }

    public void setUrgentPhoneDialogCallBack(UrgentPhoneDialogCallBack m) {
        mCallBack = m;
    }
}
