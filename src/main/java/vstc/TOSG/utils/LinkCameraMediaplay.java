/*
 * Lazily created single instance that plays one raw sound resource through MediaPlayer and keeps
 * the current player in a field. The player is released and the field cleared either by the inner
 * completion listener when playback ends or by stopPlayerMedia while it is still playing.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class LinkCameraMediaplay {
	private MediaPlayer sensorMediaPlayer = null;
	private static LinkCameraMediaplay linkPlayInstance = null;
	
	public static LinkCameraMediaplay getInstance() {
		if(linkPlayInstance == null) {
			linkPlayInstance = new LinkCameraMediaplay();
		}
		return linkPlayInstance;
	}
	
	public void startPlayerMedia(Context context, int id) {
		sensorMediaPlayer = MediaPlayer.create(context, id);
		sensorMediaPlayer.setOnCompletionListener(new MyOnCompletionLitener());
		sensorMediaPlayer.start();
	}
	
    public void stopPlayerMedia() {
		// This only acts while playing, because after completion the listener has already released
		// the player and nulled the field.
		if(sensorMediaPlayer != null && sensorMediaPlayer.isPlaying()) {
			sensorMediaPlayer.stop();
			sensorMediaPlayer.prepareAsync();  
			sensorMediaPlayer.release(); 
			sensorMediaPlayer = null; 
		}
	}
    
    class MyOnCompletionLitener implements MediaPlayer.OnCompletionListener {

		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
			sensorMediaPlayer = null;
		}
    	
    }
	
}
