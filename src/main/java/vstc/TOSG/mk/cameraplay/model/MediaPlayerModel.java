/*
 * Plays one media file from a path through a single Android MediaPlayer drawn onto a surface, and
 * reports duration, elapsed time and progress to a registered callback. playMedia resets the
 * player, sets the source and starts asynchronous preparation. The inner listener then seeks to
 * the stored start position, starts playback and begins a once-per-second handler loop that pushes
 * the current position. Pause, stop, seek and error handling all update the shared position field
 * in milliseconds. The callback must be set before playMedia, because the listener and the handler
 * call it without a null check.
 */
package vstc.TOSG.mk.cameraplay.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayerModel {
    private static final String TAG = "MediaPlayerModel";
    public interface  MediaPlayCallBack{
        void setTitleTimeView(String time);
        void setMaxProgressView(int duration);
        void playReceive();
        void setProgressView(int curPosition);
        void setStartTimeView(String time);
        void errorCallBack(String namePath);

    }

    private MediaPlayCallBack mMediaPlayCallBack;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private String namePath;
    private int position;

    /**
     * Counts errors since the last successful prepare; at 1, a retry has already been made for the
     * current path.
     */
    private int countError = 0;
    private MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();

    public void setMediaPlayCallBack(MediaPlayCallBack mediaPlayCallBack) {
        this.mMediaPlayCallBack = mediaPlayCallBack;
    }

    public MediaPlayerModel(Context context){
        this.mContext = context;
        mediaPlayer = new MediaPlayer();
        position = 0;
    }
	
	
	/**
	 * Takes whole seconds, for example 125 gives "02:05"; minutes never roll into hours, so 3700
	 * gives "61:40".
	 */
	private String getTime(int time ) {
		String msg="00:00";
		try{
            msg = appendStrs(time/60+"") + ":" + appendStrs(time%60+"");
        }catch (Exception e){
        }
        return msg;

	}
	
	/**
	 * Left-pads with zeros to two characters, for example "5" becomes "05"; a three-digit value
	 * makes the substring end index negative and throw, which getTime catches to return "00:00".
	 */
	private String appendStrs(String time) {
		String msg;
		msg =time;
            if (msg==null||msg.trim().isEmpty()){
                msg="00";
            }else {
                if (msg.length() != 2) {
                    msg = "00".substring(0, "00".length() - msg.length()) + msg;
                }
            }
		return msg;
	}
	
	

    /**
     * The holder is kept so that playMedia can attach it again after each reset, as well as being
     * applied right away.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (mediaPlayer!=null) {
            mediaPlayer.setDisplay(holder);
        }
        this.mSurfaceHolder = holder;
    }
    
    public int playMedia(String namePath,int position){
        this.position = position;
        this.namePath = namePath;
        // Reset returns the player to the idle state, so a new data source can be set when
        // replaying or retrying on the same instance.
        mediaPlayer.reset();  
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	try {
			try {
				mediaPlayer.setDataSource(namePath);
            // Preparation runs in the background; playback only begins once onPrepared fires.
            mediaPlayer.prepareAsync();
            mediaPlayer.setDisplay(mSurfaceHolder);
            mediaPlayer.setOnPreparedListener(mediaPlayerListener);
            mediaPlayer.setOnCompletionListener(mediaPlayerListener);
            mediaPlayer.setOnInfoListener(mediaPlayerListener);
            mediaPlayer.setOnErrorListener(mediaPlayerListener);
            mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
            mediaPlayer.setOnSeekCompleteListener(mediaPlayerListener);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			throw e;
		}
        
        return 0;
    }
    
    /**
     * Returns the paused position in milliseconds, or -1 when nothing is playing.
     */
    public int playPause(){
    	if (mediaPlayer != null && mediaPlayer.isPlaying()) {
    		position = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            return position;
        }else {
        	return -1;
        }
    }
    
    /**
     * The progress loop must be restarted here, because the handler stops rescheduling itself as
     * soon as the player is not playing.
     */
    public int playStart(){
    	if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
            return 0;
        }else {
        	return -1;
        }
    }
    
    public int playStop(){
    	// The position is read before stopping, so the caller gets where playback was even though
    	// the stored position drops to 0.
    	int mPosition = mediaPlayer.getCurrentPosition();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            position = 0;
        }
        return mPosition;
    }
    
    
    public void playRelease(){
    	if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
    public void playReset(){
    	mediaPlayer.reset();
    }
    
    public boolean checkIsPlaying(){
    	return mediaPlayer.isPlaying();
    }
    
    /**
     * Each tick sends the position in milliseconds for the progress bar and in seconds for the
     * time label, then schedules the next tick only while the player is playing, so pausing or
     * stopping ends the loop.
     */
    private Handler updateSeekBarHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Log.d(TAG, "handleMessage curPosition = "+mediaPlayer.getCurrentPosition());
    			mMediaPlayCallBack.setProgressView(mediaPlayer.getCurrentPosition());
    	    	mMediaPlayCallBack.setStartTimeView(getTime(mediaPlayer.getCurrentPosition()/1000));
    			sendEmptyMessageDelayed(0, 1000);
    		}
    	};
    };
    
    /**
     * The stored value is also used by onPrepared, so a position set before preparation finishes
     * still takes effect.
     */
    public void setPlayPosition(int position){
    	this.position = position;
    	mediaPlayer.seekTo(position);
    }
    
    private class MediaPlayerListener implements MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener
    ,MediaPlayer.OnInfoListener,MediaPlayer.OnErrorListener,MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnSeekCompleteListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Seeking before start makes playback resume from the requested point; after a stop or
            // an error this is 0.
            mediaPlayer.seekTo(position);
            mp.start();
            mMediaPlayCallBack.setMaxProgressView(mediaPlayer.getDuration());
            mMediaPlayCallBack.setTitleTimeView(getTime(mediaPlayer.getDuration()/1000));
            int current=mediaPlayer.getCurrentPosition();
            mMediaPlayCallBack.setProgressView(current);
            updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
            // A successful prepare clears the error count, so a later failure gets its own retry.
            countError =0;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            mMediaPlayCallBack.playReceive();
            if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                position=0;
                countError = 0;
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Events are only logged; returning false leaves them unhandled.
            switch (what){
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    Log.v(TAG, "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    Log.v(TAG, "MEDIA_INFO_NOT_SEEKABLE extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    Log.v(TAG, "MEDIA_INFO_UNKNOWN extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.v(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    Log.v(TAG, "MEDIA_INFO_METADATA_UPDATE extar is :" + extra);
                    break;
            }
            return false;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            
            // The first error replays the same path from the start. A second error in a row resets
            // the player and reports the path through errorCallBack. Returning true marks the
            // error as handled, so MediaPlayer does not go on to call onCompletion.
            countError ++;
            if (countError <2) {
                position =0;
                playMedia(MediaPlayerModel.this.namePath, 0);
            }else {
                countError=0;
                position=0;
                if (mediaPlayer!=null){
                    mediaPlayer.reset();
                }
                mMediaPlayCallBack.errorCallBack(MediaPlayerModel.this.namePath);
            }

            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }
    };
}
