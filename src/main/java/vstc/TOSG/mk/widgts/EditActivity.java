/*
 * Screen for typing a number-only value. The done button hands the text back to the caller as the
 * "urgent_phone" result extra and also saves it in shared preferences under a key that starts with
 * the stored account name. The back area closes the screen without setting a result, and the clear
 * icon empties the field.
 */
package vstc.TOSG.mk.widgts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;

public class EditActivity extends Activity implements View.OnClickListener {
    private EditText editTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        findViewById(R.id.back_relative).setOnClickListener(this);
        findViewById(R.id.done_tv).setOnClickListener(this);
        findViewById(R.id.clear_iv).setOnClickListener(this);
        editTv = (EditText) findViewById(R.id.edit_tv);
        // Restricts the soft keyboard and input to digits.
        editTv.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_relative:
                // No setResult call here, so the caller receives RESULT_CANCELED with no data.
                finish();
                break;
            case R.id.done_tv:
                Intent in = new Intent();
                in.putExtra("urgent_phone", editTv.getText().toString());
                setResult(RESULT_OK, in);
                // When no "accountname" entry exists, the literal default is used, so the key
                // becomes that default followed by "urgent_phone".
                String accountname = MySharedPreferenceUtil.getString(EditActivity.this, "accountname", "dralenex");
                MySharedPreferenceUtil.putString(EditActivity.this, accountname + "urgent_phone", editTv.getText().toString());
                finish();
                break;
            case R.id.clear_iv:
                editTv.setText("");
                break;
        }
    }
}
