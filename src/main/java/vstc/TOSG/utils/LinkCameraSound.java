/*
 * Holder-based singleton that plays short sounds through a lazily created SoundPool. playSound
 * starts a load and plays the sample once loading completes, at a volume scaled to the media
 * stream, and stores the stream id for stopSound. releaseSound frees the pool, and the next
 * playSound builds a new one.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class LinkCameraSound {
	

	private SoundPool sp;
	
	/**
	 * -1 marks that nothing has been played yet, and stopSound checks for it.
	 */
	private int playingId = -1;
	private LinkCameraSound(){}
	private static class LinkCameraSoundHolder {
		/**
		 * The JVM initialises the holder class on the first getInstance call, so the instance is
		 * created lazily and only once.
		 */
		private static LinkCameraSound instance = new LinkCameraSound();
	}
	public static LinkCameraSound getInstance(){
		return LinkCameraSoundHolder.instance;
	}
	/**
	 * param soundID
	 * param number
	 * 特别说明：
		播放声音的方法，
		如果传入的number为0
		就是播放一遍完就停止，
		如果number为-1，就是无限循环播放。
	 * param con
	 */
	public void playSound(int soundID, final int number, Context con){  
		        if (sp == null) {  
		            // maxStreams is 1, so starting a new sound stops any stream still playing from
		            // this pool.
		            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);  
		        }  
		      /**
		       * 这个是调节音量的 正对的是手机媒体音量  
		       */
		       AudioManager am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);  
		        float audioMaxVolum = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
		        float audioCurrentVolum = am.getStreamVolume(AudioManager.STREAM_MUSIC);  
		        // For example, current volume 5 of maximum 15 gives 0.33, which is used for both
		        // the left and the right channel.
		        final float audioRatio = audioCurrentVolum/audioMaxVolum;  
		       final int id = sp.load(con, soundID, 1);  
		        // Loading is asynchronous, so playback starts in this callback; each call replaces
		        // the listener, which captures this call's sample id and loop count.
		        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {  
		            @Override  
		            public void onLoadComplete(SoundPool soundPool, int sampleId,  
		                    int status) {  
		            /**
					 * 播放方法
					 * param leftVolume 左边扬声器音量*0~1.0
					 * param rightVolume 右边扬声器音量*0~1.0
					 * param priority 声音播放优先级*priority =1 高优先级先播 (0为最低优先级)
					 * param loop 是否循环播放(-1是不停播放)
					 * param rate 播放频率*频率为0.5到2.0，1为正常频率
					 */
		                playingId = sp.play(id, audioRatio, audioRatio,1,number,1);//0为不循环播放，-1为循环播放  
		            }  
		        });  
		    }  
		    /** 
		     * 如何停止在播放的语音
		     */  
			public void stopSound(){  
		        if (sp != null && playingId != -1) {  
		            sp.stop(playingId);  
		        }  
		    }  
		      
		    public void releaseSound(){  
		        if (sp != null) {  
		        	sp.release();//释放  
		        	sp = null;
		        }  
		    }  
}
