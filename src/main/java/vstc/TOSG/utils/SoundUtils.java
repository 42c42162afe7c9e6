/*
 * Plays the doorbell sound through a static SoundPool whose volume follows the current music
 * volume. initSoundPool must run before play, because play reads the static context, pool and map
 * that it sets.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import vstc.TOSG.client.R;

/*
    使用SoundPool播放音频文件。用于铃声播放
 */
public class SoundUtils {
    public static SoundPool sp;//声明一个SoundPool
    public static Map<Integer, Integer> suondMap;//创建一个HashMap，用于存放音频 声音编号-声音ID  在SP中的id
    public static Context context;

    /**
     * 初始化音频管理器
     * @param context
     */
    public static void initSoundPool(Context context) {
        SoundUtils.context = context;
        // Allows one stream at a time on the music stream type.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);

        suondMap = new HashMap<>();
        // Number 1 is the only key registered. play with any other number gets null from the map,
        // and that null fails when it is unboxed to int.
        suondMap.put(1, sp.load(context, R.raw.doorbell, 1));
    }

    /**
     * 播放声音
     *
     * @param sound 声音编号
     * @param loop  循环次数
     */
    public static void play(int sound, int loop) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: current volume 7 of a maximum of 15 gives about 0.47 for both channels.
        float volumeRatio = audioCurrentVolume / audioMaxVolume;
        // 参数1：声音编号。参数2：左通道音量。  3：右通道音量。  4：优先级。  5：循环次数。  6：回放率，范围0.5-2，1为正常
        sp.play(suondMap.get(sound), volumeRatio, volumeRatio, 1, loop, 1);
    }
}
