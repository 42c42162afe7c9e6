package voice.decoder;

import java.util.ArrayList;
import java.util.List;

import voice.Constants;

/**
 * Finds the token sequence of a sound-wave signal in successive FFT frames. Each frame's token is the code
 * frequency with the strongest peak (it must stand well above the band's mean); a token counts once it holds for
 * two frames. A signal starts with START_TOKEN and ends with STOP_TOKEN; OVERLAP_TOKEN repeats the token before it.
 */
public class SignalAnalyser {
	private static final float PEAK_RATIO = 3f;
	private static final int STABLE_FRAMES = 2;
	private static final int MAX_SILENT_FRAMES = 40;

	private int[] freqs;
	private final int minFreq;
	private final int maxFreq;
	private int fftSize;
	private final float sampleRate = Constants.DEFAULT_SAMPLE_RATE;
	private boolean logErrorSignals;
	private FFTVoiceRecognition.RecognitionListener listener;

	private int lastToken = -1;
	private int sameCount;
	private boolean recording;
	private int silentFrames;
	private int airCount;
	private int insertNums;
	private final List<Integer> tokens = new ArrayList<Integer>();

	/**
	 * @param freqs the code frequencies (token i = freqs[i])
	 * @param minFreq lowest frequency looked at
	 * @param maxFreq highest frequency looked at
	 * @param fftSize FFT size of the frames
	 * @param overlap overlap of the frames (samples)
	 */
	public SignalAnalyser(int[] freqs, int minFreq, int maxFreq, int fftSize, int overlap) {
		this.freqs = freqs;
		this.minFreq = minFreq;
		this.maxFreq = maxFreq;
		this.fftSize = fftSize;
	}

	protected void info(String info) {
	}

	public void setLogErrorSignals(boolean log) {
		logErrorSignals = log;
	}

	public void setFreqs(int[] freqs) {
		this.freqs = freqs;
	}

	public FFTVoiceRecognition.RecognitionListener getListener() {
		return listener;
	}

	public void setListener(FFTVoiceRecognition.RecognitionListener listener) {
		this.listener = listener;
	}

	private int bin(int freq) {
		return Math.round(freq * fftSize / sampleRate);
	}

	public int getMinFreqIdx() {
		return bin(minFreq);
	}

	public int getMaxFreqIdx() {
		return Math.min(bin(maxFreq) + 1, fftSize / 2);
	}

	/**
	 * @param data the frame's audio
	 * @param amplitudes FFT magnitudes by bin (valid from getMinFreqIdx to getMaxFreqIdx), null at the end of input
	 * @param fftSize FFT size used for amplitudes
	 */
	public void analyFFT(AudioData data, float[] amplitudes, int fftSize) {
		this.fftSize = fftSize;
		if (amplitudes == null) {
			if (recording) {
				error("input ended inside a signal");
			}
			return;
		}
		int token = findToken(amplitudes);
		if (token == lastToken) {
			sameCount++;
		} else {
			if (lastToken >= 0 && sameCount < STABLE_FRAMES && recording) {
				insertNums++;
			}
			lastToken = token;
			sameCount = 1;
		}
		if (token < 0) {
			if (recording && ++silentFrames > MAX_SILENT_FRAMES) {
				error("signal lost");
			}
			return;
		}
		silentFrames = 0;
		if (!recording) {
			if (token == Constants.START_TOKEN && sameCount == STABLE_FRAMES) {
				recording = true;
				airCount = 0;
				insertNums = 0;
				tokens.clear();
				if (listener != null) {
					listener.onStartRecognition();
				}
			}
			return;
		}
		if (tokens.isEmpty() && token == Constants.START_TOKEN) {
			airCount++;
			return;
		}
		if (sameCount != STABLE_FRAMES) {
			return;
		}
		if (token == Constants.STOP_TOKEN) {
			int[] result = new int[tokens.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = tokens.get(i);
			}
			info("signal: " + tokens);
			recording = false;
			if (listener != null) {
				listener.onStopRecognition(airCount, result, insertNums);
			}
		} else if (token == Constants.OVERLAP_TOKEN) {
			if (!tokens.isEmpty()) {
				tokens.add(tokens.get(tokens.size() - 1));
			}
		} else {
			tokens.add(token);
		}
	}

	private int findToken(float[] amplitudes) {
		int min = getMinFreqIdx();
		int max = getMaxFreqIdx();
		if (freqs == null || max <= min) {
			return -1;
		}
		float sum = 0;
		for (int i = min; i < max; i++) {
			sum += amplitudes[i];
		}
		float mean = sum / (max - min);
		int best = -1;
		float bestAmp = 0;
		for (int t = 0; t < freqs.length; t++) {
			int b = bin(freqs[t]);
			if (b < min || b >= max) {
				continue;
			}
			if (amplitudes[b] > bestAmp) {
				bestAmp = amplitudes[b];
				best = t;
			}
		}
		if (best < 0 || bestAmp < PEAK_RATIO * mean) {
			return -1;
		}
		return best;
	}

	private void error(String why) {
		if (logErrorSignals) {
			info(why + ", tokens so far " + tokens);
		}
		recording = false;
		tokens.clear();
	}
}
