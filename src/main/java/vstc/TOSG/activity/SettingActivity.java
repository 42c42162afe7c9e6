/*
 * Shows two display settings, the list layout and the autoplay mode, each read from shared
 * preferences when the screen opens. onCreate binds the views, fills the labels from stored
 * values, then registers this activity as the one click listener for the back arrow and both rows.
 * Tapping the layout row flips the stored "listtype"/"type" value between "small" and "big" and
 * shows the autoplay row only in big mode. Tapping the autoplay row opens PlayWayDialog, handing
 * it the autoplay label view.
 */
package vstc.TOSG.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.widgets.PlayWayDialog;

/**
 * 通用设置 activity
 *         1,rank_relative 排序 2,play_way 播放
 */
public class SettingActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "SettingActivity";
    private Context mContext;
    private ImageView as_back_iv;//返回按钮
    private RelativeLayout as_rank_relative;//排序相对布局
    private RelativeLayout as_play_way_relative;//播放方式相对布局

    private TextView as_rank_tv;//排序
    private TextView as_play_way_tv;//播放方式

    private PlayWayDialog playWayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = SettingActivity.this;
        // Views must be looked up before initValues writes to them and before initListener
        // attaches to them; calling either one first would hit null fields.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_iv = (ImageView) findViewById(R.id.as_back_iv);
        as_rank_relative = (RelativeLayout) findViewById(R.id.as_rank_relative);
        as_play_way_relative = (RelativeLayout) findViewById(R.id.as_play_way_relative);

        as_rank_tv = (TextView) findViewById(R.id.as_rank_tv);
        as_play_way_tv = (TextView) findViewById(R.id.as_play_way_tv);
    }

    private void initValues() {
        // Built once here and reused on every tap of the autoplay row.
        playWayDialog = new PlayWayDialog(mContext);

        // A missing preference reads as "big", so a first launch shows big picture mode with the
        // autoplay row visible; only an explicit "small" hides it.
        if (getListType().equals("small")) {
            as_rank_tv.setText(getString(R.string.list_mode));
            as_play_way_relative.setVisibility(View.GONE);
        } else {
            as_rank_tv.setText(getString(R.string.big_pic_mode));
            as_play_way_relative.setVisibility(View.VISIBLE);
        }

        // 0: wifi only, 1: always, 2: never
        int auto = MySharedPreferenceUtil.getInt(mContext, "autoplay", 2);
        // With no stored "autoplay" value the default 2 picks the no-play label; a value outside 0
        // to 2 leaves the label as the layout set it.
        if (auto == 0) {
            as_play_way_tv.setText(mContext.getResources().getString(R.string.wifi_play));
        } else if (auto == 1) {
            as_play_way_tv.setText(mContext.getResources().getString(R.string.always_play));
        } else if (auto == 2) {
            as_play_way_tv.setText(mContext.getResources().getString(R.string.no_play));
        }
    }

    private void initListener() {
        as_back_iv.setOnClickListener(this);
        as_rank_relative.setOnClickListener(this);
        as_play_way_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all three clickable views and dispatches on the view id.
        switch (v.getId()) {
            case R.id.as_back_iv:
                finish();
                break;

            case R.id.as_rank_relative://排序
                // Label, stored value and row visibility change together so they match what
                // initValues shows on the next open, e.g. "small" becomes "big" and the autoplay
                // row reappears.
                if (getListType().equals("small")) {
                    as_rank_tv.setText(getString(R.string.big_pic_mode));
                    setListType("big");
                    as_play_way_relative.setVisibility(View.VISIBLE);
                } else {
                    as_rank_tv.setText(getString(R.string.list_mode));
                    setListType("small");
                    as_play_way_relative.setVisibility(View.GONE);
                }
                break;

            case R.id.as_play_way_relative:
                // Passes the autoplay label view along with the request to show the dialog.
                playWayDialog.showDialog(as_play_way_tv);
                break;
        }
    }

    /**
     * Reads the "type" key from the private "listtype" preferences file, defaulting to "big";
     * setListType writes the same file and key, so the names must stay in step.
     */
    private String getListType() {
        SharedPreferences sp = mContext.getSharedPreferences("listtype", mContext.MODE_PRIVATE);
        return sp.getString("type", "big");
    }

    private void setListType(String type) {
        SharedPreferences sp = mContext.getSharedPreferences("listtype", mContext.MODE_PRIVATE);
        // commit writes synchronously, so the new type is stored before the click handler returns.
        sp.edit().putString("type", type).commit();
    }
}
