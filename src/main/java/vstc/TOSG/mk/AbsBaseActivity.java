/*
 * Base activity that tints the system bars, registers the activity with the application, then sets
 * as content the root view returned by the subclass's initActivity. A back key press is routed to
 * keyBack, which finishes the activity unless a subclass overrides it.
 */
package vstc.TOSG.mk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.widgets.SystemBarTintManager;

public abstract class AbsBaseActivity extends Activity {

    protected String        TAG 		= getClass().getName();
    protected CustomProgressDialog cProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tinting and registration run before initActivity, so a subclass's initActivity is always
        // called after both.
        setTileBarColor();
        BaseApplication.getInstance().addActivity(this);
        setContentView(initActivity());
    }

    /**
     * 设置系统状态栏与应用界面结合
     */
    protected void setTileBarColor(){
        int color = getResources().getColor(R.color.theme_color_systembar);
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        // When getAppSystemModel returns true, only the status bar is tinted and its tint resource
        // is set to 0; otherwise the navigation bar tint is enabled too. The same theme color is
        // applied in both cases.
        if(AppUtils.getAppSystemModel()){
            mTintManager.setStatusBarTintResource(0);
        }else{
            mTintManager.setNavigationBarTintEnabled(true);
        }

        mTintManager.setTintColor(color);
    }

    protected void keyBack(){
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            keyBack();
            // For a back key down, keyBack runs in place of super.onKeyDown and the event is
            // reported as not handled.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化
     * @return 页面根视图
     */
    protected abstract View initActivity();
}
