/*
 * Plays an alarm sound file through one shared static MediaPlayer held by a lazily created
 * singleton. playRingtone starts a new player only when none is playing, and it chooses looping by
 * alarm type. For the one-minute type it also arms a daemon Timer whose task calls
 * releasePlayRingtone after 60000 ms.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RingtonePlayUtil {
	public static MediaPlayer media;
	Context context;
	Timer timer;
	private int oneMinute = 60000;
	static RingtonePlayUtil rp;
	private RingtonePlayUtil(Context c) {
		this.context = c;
		media = new MediaPlayer();
	}
	/**
	 * The context from the first call is kept for the life of the singleton; later contexts are
	 * ignored.
	 */
	public static RingtonePlayUtil getInstance(Context c){
		if(rp==null)
			rp = new RingtonePlayUtil(c);
		return rp;
	}
	public void releasePlayRingtone(){
		try {
			if (media != null && media.isPlaying()) {
				media.reset();
				media.release();
				media = null;
			}
		} catch (IllegalStateException ill) {
			ill.printStackTrace();
		}
	}
	
	public void setLoop(boolean loop){
		if(media == null){
			media = new MediaPlayer();
		}
		media.setLooping(loop);
	}

	public void playRingtone(String path, int type){
			if (null != path) {
					Uri uri = Uri.fromFile(new File(path));
					
				// A call while a sound is still playing does nothing, so a second alarm does not
				// interrupt the first.
				if (media== null||!media.isPlaying()) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					media = MediaPlayer.create(context, uri);//拿到要播放的文件
					// create returns null when the file cannot be prepared, and then nothing
					// plays.
					if (media == null) {
						return;
					}
					//一分钟报警和手动停止报警循环播放
					if (type == SettingData.ALERT_ONE_MINUTE|| type == SettingData.ALERT_HAND_TO_STOP) {
						if(type == SettingData.ALERT_ONE_MINUTE){
							startTimer();
						}
						media.setLooping(true);
					} else {//否则只播放一次
						media.setLooping(false);
					}
					media.start();
				}
		}
		
	}
	private void startTimer() {
		timer = new Timer(true);
		timer.schedule(new task(), oneMinute);
	}
	
	private void showMsg(String s, Context c) {
		Toast.makeText(c, s, Toast.LENGTH_SHORT).show();
	}
	class task extends TimerTask {

		@Override
		public void run() {
			releasePlayRingtone();
		}
	}
}
