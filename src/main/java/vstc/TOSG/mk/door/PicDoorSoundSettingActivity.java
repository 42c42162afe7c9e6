/*
 * Lets the user pick a door tone from a list and returns the choice to the calling activity. It
 * binds to SmartHomeService and hands the binder to a PicDoorSoundSettingModel, which also
 * receives the mac, remote flag and port from the launching intent. Tapping an item plays that
 * tone through the model. Leaving by back or by the save button both set RESULT_OK with the
 * selected index, and only the save path adds a finish flag.
 */
package vstc.TOSG.mk.door;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;

import elle.home.hal.sdk.SmartHomeService;

import vstc.TOSG.client.R;
import vstc.TOSG.mk.ItemSeletActivity;
import vstc.TOSG.mk.door.model.IPicDoorSoundSettingModel;
import vstc.TOSG.mk.door.model.PicDoorSoundSettingModel;

public class PicDoorSoundSettingActivity extends ItemSeletActivity {

    public static final String SOUND_STRING_ID = "soundId";

    public static final String SOUND_SAVE_FINISH = "saveFinish";

    private IPicDoorSoundSettingModel model;

    /**
     * Binding is asynchronous, so the model gets the binder only here, after initActivity has
     * returned, and the binder is cleared again if the service drops.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            model.setSmartHomeServiceAutoBinder((SmartHomeService.AutoBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            model.setSmartHomeServiceAutoBinder(null);
        }
    };

    @Override
    protected View initActivity() {
        // The model must exist before bindService, since the connection callback writes into it.
        model = new PicDoorSoundSettingModel(this);

        Intent bindIntent = new Intent(this,SmartHomeService.class);
        bindService(bindIntent,connection, Context.BIND_AUTO_CREATE);

        model.setMac(getIntent().getByteArrayExtra("mac"));
        model.setIsRemote(getIntent().getBooleanExtra("isRemote",false));
        model.setPort(getIntent().getIntExtra("port",0));
        return super.initActivity();
    }

    @Override
    protected String[] initItemData() {
        // Seven raw tone resources are handed to the model, while the visible labels come
        // separately from the sound_type extra.
        int[] soundData = new int[] { R.raw.door_sound_0, R.raw.door_sound_1,
                R.raw.door_sound_2, R.raw.door_sound_3, R.raw.door_sound_4,
                R.raw.door_sound_5, R.raw.door_sound_6 };
        model.initSoundData(soundData);
        return getIntent().getStringArrayExtra("sound_type");
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.setTitle(getResources().getString(R.string.door_tone_type));
        view.setSubBtn(getResources().getString(R.string.camera_defense_addsave));
    }

    @Override
    public void backAcitity() {
        Intent in = new Intent();
        // Back returns the selection without SOUND_SAVE_FINISH, which lets the caller tell it
        // apart from a save.
        in.putExtra(SOUND_STRING_ID, view.getSelectItem());
        setResult(Activity.RESULT_OK, in);
        super.backAcitity();
    }

    @Override
    protected int initSelectPosition() {
        return getIntent().getIntExtra(SOUND_STRING_ID, 0);
    }

    @Override
    public void selectItem(int position) {
        // List positions start at 0 and the model is passed one higher, so the first item plays
        // index 1.
        model.playSound(position + 1);
    }

    @Override
    public void subContent() {
        Intent in = new Intent();
        in.putExtra(SOUND_STRING_ID, view.getSelectItem());
        in.putExtra(SOUND_SAVE_FINISH, true);
        setResult(Activity.RESULT_OK, in);
        super.backAcitity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) {
            // A back key-down goes through backAcitity so the selection is returned as a result,
            // and false is reported for that key.
            backAcitity();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }
}
