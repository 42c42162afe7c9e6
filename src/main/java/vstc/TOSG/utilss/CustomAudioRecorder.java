/*
 * StartRecord checks the microphone permission, creates the AudioRecord on first use, starts it
 * and spawns a thread that reads 320-byte frames and passes each to AudioRecordData; any failure
 * to start is reported through AudioNoData. StopRecord ends the loop and stops capture but keeps
 * the AudioRecord for the next start, while releaseRecord also frees it.
 */
package vstc.TOSG.utilss;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 对讲录音：从麦克风读取8k 16bit 单声道PCM，每20ms一帧交给AudioRecordResult
 */
public class CustomAudioRecorder {
	private static final int SAMPLE_RATE = 8000;
	/**
	 * 320 bytes is 160 samples of 2 bytes, i.e. 20 ms at 8000 Hz.
	 */
	private static final int FRAME_SIZE = 320;

	private final AudioRecordResult audioResult;
	private final Context mContext;
	private AudioRecord audioRecord;
	private Thread recordThread;
	private volatile boolean recording = false;

	public interface AudioRecordResult {
		void AudioRecordData(byte[] data, int len);

		void AudioNoData();
	}

	public CustomAudioRecorder(AudioRecordResult result, Context context) {
		audioResult = result;
		mContext = context;
	}

	public synchronized void StartRecord() {
		if (recording)
			return;
		if (mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
				|| !initRecorder()) {
			audioResult.AudioNoData();
			return;
		}
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e) {
			audioResult.AudioNoData();
			return;
		}
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				recordLoop();
			}
		}, "CustomAudioRecorder");
		recordThread.start();
	}

	public void StopRecord() {
		Thread thread;
		// Flag and thread are taken under the lock, but the join runs outside it so StartRecord is
		// not blocked while waiting.
		synchronized (this) {
			recording = false;
			thread = recordThread;
			recordThread = null;
		}
		if (thread == null)
			return;
		try {
			thread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (this) {
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					// 没有在录音
				}
			}
		}
	}

	public void releaseRecord() {
		StopRecord();
		synchronized (this) {
			if (audioRecord != null) {
				audioRecord.release();
				audioRecord = null;
			}
		}
	}

	private boolean initRecorder() {
		if (audioRecord != null)
			return true;
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minSize <= 0)
			return false;
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SIZE * 4));
		// An object that failed to initialise is released at once and never stored.
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			return false;
		}
		audioRecord = record;
		return true;
	}

	private void recordLoop() {
		AudioRecord record = audioRecord;
		byte[] frame = new byte[FRAME_SIZE];
		while (recording) {
			int len = record.read(frame, 0, FRAME_SIZE);
			if (len <= 0) {
				// A read error stops the loop by itself and reports no data.
				recording = false;
				audioResult.AudioNoData();
				break;
			}
			// The same frame array is reused for every read, so a receiver that keeps the bytes
			// must copy them.
			audioResult.AudioRecordData(frame, len);
		}
	}
}
