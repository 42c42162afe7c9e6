/*
 * AudioPlayStart builds a streaming AudioTrack and starts a thread that drains chunks from the
 * shared CustomBuffer into it. AudioPlayStop clears the volatile playing flag, waits up to 500 ms
 * for that thread, then stops and releases the track. Start and stop are synchronized against each
 * other.
 */
package vstc.TOSG.utilss;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** Plays the camera's sound: 8 kHz mono 16-bit PCM chunks taken from a CustomBuffer on its own thread. */
public class AudioPlayer {
	private static final int SAMPLE_RATE = 8000;

	private final CustomBuffer audioBuffer;
	private AudioTrack audioTrack;
	private Thread playThread;
	private volatile boolean playing = false;

	public AudioPlayer(CustomBuffer buffer) {
		audioBuffer = buffer;
	}

	public boolean isAudioPlaying() {
		return playing;
	}

	public synchronized boolean AudioPlayStart() {
		if (playing) {
			return true;
		}
		int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minSize <= 0) {
			// Fallback of 16000 bytes, one second of 8000 samples at 2 bytes each.
			minSize = SAMPLE_RATE * 2;
		}
		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minSize * 2, AudioTrack.MODE_STREAM);
			audioTrack.play();
		} catch (IllegalArgumentException | IllegalStateException e) {
			audioTrack = null;
			return false;
		}
		// Set only after the track plays, so a failed start leaves the player stopped and a later
		// start can retry.
		playing = true;
		playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				playLoop();
			}
		}, "AudioPlayer");
		playThread.start();
		return true;
	}

	public synchronized void AudioPlayStop() {
		if (!playing) {
			return;
		}
		playing = false;
		if (playThread != null) {
			try {
				playThread.join(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			playThread = null;
		}
		if (audioTrack != null) {
			try {
				audioTrack.stop();
			} catch (IllegalStateException e) {
				// not playing
			}
			audioTrack.release();
			audioTrack = null;
		}
	}

	private void playLoop() {
		AudioTrack track = audioTrack;
		while (playing) {
			CustomBufferData chunk = audioBuffer.RemoveData();
			// An empty buffer is polled every 10 ms; an interrupt ends the loop.
			if (chunk == null || chunk.data == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			// Writes head.length bytes capped at the data size, e.g. length 640 with 320 data
			// bytes writes 320; without a header the whole array is written.
			int len = chunk.head != null ? Math.min(chunk.head.length, chunk.data.length) : chunk.data.length;
			if (len > 0 && track != null) {
				track.write(chunk.data, 0, len);
			}
		}
	}
}
