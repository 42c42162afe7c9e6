/*
 * Plays door sound clips on the phone through a single-stream SoundPool and tells the door device
 * which clip was chosen. Call initSoundData before playSound so the clips are loaded. playSound
 * uses the connection fields inherited from the base model (ip, port, mac, isRemote and
 * autoBinder) to build and send the packet.
 */
package vstc.TOSG.mk.door.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

import vstc.TOSG.utilss.LogTools;

public class PicDoorSoundSettingModel extends PicDoorBaseModel  implements IPicDoorSoundSettingModel{
    private SoundPool sp;
    private Context mContext;
    /**
     * Holds the music stream's maximum volume once the constructor runs, and is used as both the
     * left and right volume in play.
     */
    private float soundRatio = 1;

    public PicDoorSoundSettingModel (Context c){
        mContext = c;
        // A maximum of 1 means a new play call can take the only stream from a clip that is still
        // sounding.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolum = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundRatio = audioMaxVolum;
    }

    @Override
    public void initSoundData(int[] sound) {
        for (int i = 0; i < sound.length; i++) {
            // The IDs that load returns are not kept, so playSound relies on pos matching the
            // order in which the clips were loaded here.
            sp.load(mContext,sound[i], 1);
        }
    }

    @Override
    public void playSound(int pos) {
        //播放
        sp.play(pos,soundRatio,soundRatio,1,1,1);

        //发封包
        D1ControlPacket d = new D1ControlPacket(ip,port);
        d.setPacketRemote(isRemote);
        d.setImportance(2);
        // The device gets a zero-based index, so pos 3 plays sound ID 3 locally and sends index 2.
        d.D1ID(mac, D1ControlPacket.intToByteArrayOne((pos-1)),new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck packetcheck) {
                if(packetcheck!=null){
                    LogTools.d("",""+packetcheck.toString());
                }
            }
        });
        // Without a binder the clip still plays locally, but the packet is built and then dropped.
        if (autoBinder != null) {
            autoBinder.addPacketToSend(d);
        }
    }

}
