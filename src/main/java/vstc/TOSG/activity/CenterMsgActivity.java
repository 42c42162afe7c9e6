/*
 * Hosts a message-center screen: onCreate drops the window title, inflates the layout, binds the
 * back button and content container, then puts a MsgCenterFragment into that container; the back
 * button closes the activity.
 */
package vstc.TOSG.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import vstc.TOSG.client.R;
import vstc.TOSG.fragment.MsgCenterFragment;

public class CenterMsgActivity extends FragmentActivity {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_centermsg);
        // Binding runs after setContentView because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        inintView();
    }

    private void inintView() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        MsgCenterFragment f = new MsgCenterFragment();
        // Replace rather than add, so whatever the container already holds is swapped out instead
        // of stacked under the new fragment.
        mTransaction.replace(R.id.rl_content,f);
        mTransaction.commit();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
