/*
 * Sets up one setup screen for several device kinds, picked by the string extra under SHOW_TYPE,
 * and sends the user on to the next step. onCreate finds the views, then initValues fills the
 * image, texts and one or two checkboxes for that kind. initListener wires the buttons and keeps
 * the two checkboxes exclusive, tinting the next button as they change. onClick then picks the
 * next activity from the kind and the ticked box, passing the kind on, or opens
 * TIndicatorLightStatusActivity from the state text.
 */
package vstc.TOSG.smart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

public class TAddTakePicDoorBellActivity extends GlobalActivity implements
        View.OnClickListener {

    private final String TAG = "TAddTakePicDoorBellActivity";

    private Context mContext;

    private ImageButton aatd_back_ib;
    private TextView titletext;
    private ImageView aatd_hint_iv;
    private TextView aatd_hint_tv, aatd_state_tv;
    private CheckBox aatd_cb_next1, aatd_cb_next2;
    private Button aatd_next_btn;
    private AnimationDrawable animationDrawable;

    /**
     * Kind string from the launching intent; stays null when the extra is absent, and onClick
     * compares it against the known kinds.
     */
    private String type_;
    /**
     * Intent key used both to read the kind here and to hand it on to every screen this one
     * starts, including TIndicatorLightStatusActivity.
     */
    public static final String SHOW_TYPE = "door_type";
    private TextView boxtext1, boxtext2;

    /**
     * Mirror the checked state of the two checkboxes; only the change listeners set them, and
     * onClick reads them to choose the AP or non-AP path.
     */
    private boolean boxStatus1 = false;
    private boolean boxStatus2 = false;
    /**
     * Reassigned on every next tap for the light and plug kinds and sent as the "isAP" extra;
     * other kinds never touch it.
     */
    private boolean isAP = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_takepic_doorbell);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        // find id
        aatd_back_ib = (ImageButton) findViewById(R.id.aatd_back_ib);
        titletext = (TextView) findViewById(R.id.titletext);
        aatd_hint_iv = (ImageView) findViewById(R.id.aatd_hint_iv);
        aatd_hint_tv = (TextView) findViewById(R.id.aatd_hint_tv);
        aatd_state_tv = (TextView) findViewById(R.id.aatd_state_tv);
        aatd_cb_next1 = (CheckBox) findViewById(R.id.aatd_cb_next1);
        boxtext1 = (TextView) findViewById(R.id.boxtext1);
        aatd_cb_next2 = (CheckBox) findViewById(R.id.aatd_cb_next2);
        boxtext2 = (TextView) findViewById(R.id.boxtext2);
        aatd_next_btn = (Button) findViewById(R.id.aatd_next_btn);


    }

    private void initValues() {
        boxStatus1 = false;
        boxStatus2 = false;
        // A null or unrecognised kind matches no branch below, so the screen keeps whatever the
        // layout file sets.
        type_ = getIntent().getStringExtra(SHOW_TYPE);
        if (type_ != null) {
            if (type_.equals("D1")) {
                titletext.setText(R.string.add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type1_icon);
                aatd_hint_tv.setText(R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(R.string.light_on_other_state);
                // The underline marks the state text as a tappable link; onClick opens the
                // indicator status screen from it.
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // D1 and D2 show only the first checkbox, so a single tick is enough to go on.
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(R.string.light_flashing);
            } else if (type_
                    .equals("D2")) {
                // Same setup as D1; only the hint image differs.
                titletext.setText(R.string.add_takepi_doorbell);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type2_icon);
                aatd_hint_tv.setText(R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(R.string.light_on_other_state);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(R.string.light_flashing);
            } else if (type_.equals("LIGHT")) {
                titletext.setText(R.string.smart_blub_add);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type3_icon);
                aatd_hint_tv.setText(R.string.light_hint_add);
                aatd_state_tv.setText(R.string.light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                // LIGHT shows both checkboxes; which one is ticked decides the AP or non-AP path
                // in onClick.
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext2.setText(R.string.light_hint3_add);
                boxtext1.setText(R.string.light_hint2_add);
            } else if (type_.equals("PLUG")) {
                titletext.setText(R.string.adddev_popwindow_light);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type4_icon);
                aatd_hint_tv.setText(R.string.light_hint_add);
                aatd_state_tv.setText(R.string.light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext1.setText(R.string.light_hint4_add);
                boxtext2.setText(R.string.light_hint5_add);
            } else if (type_.equals("MQTT_LIGHT")) {
                // Identical to the LIGHT branch.
                titletext.setText(R.string.smart_blub_add);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type3_icon);
                aatd_hint_tv.setText(R.string.light_hint_add);
                aatd_state_tv.setText(R.string.light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext2.setText(R.string.light_hint3_add);
                boxtext1.setText(R.string.light_hint2_add);
            } else if (type_.equals("MQTT_PLUG")) {
                // Identical to the PLUG branch.
                titletext.setText(R.string.adddev_popwindow_light);
                aatd_hint_iv.setImageResource(R.drawable.add_picdoor_type4_icon);
                aatd_hint_tv.setText(R.string.light_hint_add);
                aatd_state_tv.setText(R.string.light_hint1_add);
                aatd_state_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.VISIBLE);
                aatd_cb_next2.setVisibility(View.VISIBLE);
                boxtext1.setText(R.string.light_hint4_add);
                boxtext2.setText(R.string.light_hint5_add);
            } else if (type_.equals("PIC_SMOKE")) {
                titletext.setText(R.string.picsmoke);
                aatd_hint_iv.setImageResource(R.drawable.add_picsmoke_type4_icon);
                aatd_hint_tv.setText(R.string.add_takepic_doorbell_hint);
                aatd_state_tv.setText(R.string.smartlife_hind_add);
                // For PIC_SMOKE the state text is coloured orange rather than underlined, and
                // initListener makes it non-clickable.
                aatd_state_tv.setTextColor(getResources().getColor(
                        R.color.orange));
                boxtext1.setVisibility(View.VISIBLE);
                aatd_cb_next1.setVisibility(View.VISIBLE);
                boxtext2.setVisibility(View.GONE);
                aatd_cb_next2.setVisibility(View.GONE);
                boxtext1.setText(R.string.light_flashing);
            }

        }
    }

    private void initListener() {
        aatd_back_ib.setOnClickListener(this);
        aatd_state_tv.setOnClickListener(this);
        aatd_next_btn.setOnClickListener(this);
        if ("PIC_SMOKE".equals(type_)) {
            // This has to come after setOnClickListener, since that call makes the view clickable
            // again.
            aatd_state_tv.setClickable(false);
        }

        aatd_cb_next1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Ticking one box unticks the other, so at most one is ever checked. Example: with
                // box 2 ticked, ticking box 1 sets boxStatus1 to true first; setChecked(false) on
                // box 2 then runs its listener, which clears boxStatus2, sees boxStatus1 true and
                // keeps the button blue.
                if (isChecked) {
                    boxStatus1 = true;
                    aatd_cb_next2.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    boxStatus1 = false;
                    // When the other box is hidden there is nothing else that could be ticked, so
                    // the button goes gray. The colour is only a hint: the button stays enabled
                    // and onClick checks the boxes again.
                    if (aatd_cb_next2.getVisibility() == View.GONE) {
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    } else {
                        if (boxStatus2) {
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                        } else
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
        aatd_cb_next2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    boxStatus2 = true;
                    aatd_cb_next1.setChecked(false);
                    aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    boxStatus2 = false;
                    if (aatd_cb_next1.getVisibility() == View.GONE) {
                        aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    } else {
                        if (boxStatus1) {
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                        } else
                            aatd_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.aatd_back_ib:
                this.finish();
                break;
            case R.id.aatd_next_btn:
                // With neither box ticked the tap does nothing.
                if (aatd_cb_next1.isChecked() || aatd_cb_next2.isChecked()) {
                    intent = new Intent();
                    // Every kind goes to TSelectWiFiActivity except the plug and light kinds
                    // (LIGHT, PLUG, MQTT_LIGHT, MQTT_PLUG) with only the second box ticked, which
                    // go to TSearchActivityNoAp instead.
                    if (!type_.equals("MQTT_LIGHT") && !type_.equals("MQTT_PLUG")) {
                        if (type_.equals("D1") || type_.equals("D2")) {
                            intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);
                        } else if (type_.equals("PLUG") || type_.equals("LIGHT")) {
                            intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);
                            // Because the boxes are exclusive, this holds exactly when the second
                            // box is the ticked one.
                            if (boxStatus2 && !boxStatus1) {
                                // 只选了第二项时不走AP模式
                                isAP = false;
                                intent.setClass(TAddTakePicDoorBellActivity.this, TSearchActivityNoAp.class);
                            } else {
                                isAP = true;
                            }

                            // Only the plug and light paths add "isAP"; D1, D2 and PIC_SMOKE
                            // intents carry the kind alone.
                            intent.putExtra("isAP", isAP);
                        } else if (type_.equals("PIC_SMOKE")) {
                            intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);

                        } else {
                            intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);
                        }
                    } else {
                        intent.setClass(TAddTakePicDoorBellActivity.this, TSelectWiFiActivity.class);
                        // Same rule as the LIGHT and PLUG path above, for the MQTT kinds.
                        if (boxStatus2 && !boxStatus1) {
                            // 只选了第二项时不走AP模式
                            isAP = false;
                            intent.setClass(TAddTakePicDoorBellActivity.this, TSearchActivityNoAp.class);
                        } else {
                            isAP = true;
                        }

                        intent.putExtra("isAP", isAP);
                    }


                    // The next screen gets the same kind string, so it can carry on the flow for
                    // that device.
                    intent.putExtra(SHOW_TYPE, type_);
                    startActivity(intent);
                }
                break;
            case R.id.aatd_state_tv:
                // Opens the instructions screen with the same kind so it can pick its matching
                // texts.
                intent = new Intent(mContext, TIndicatorLightStatusActivity.class);
                intent.putExtra(SHOW_TYPE, type_);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
