package voice.decoder.fft;

/** Turns PCM bytes into floats in [-1, 1] (first channel of each frame). */
public class AudioFloatConverter {
	private final AudioFormat format;

	private AudioFloatConverter(AudioFormat format) {
		this.format = format;
	}

	/** @return a converter for 8- or 16-bit PCM, or null for other sample sizes */
	public static AudioFloatConverter getConverter(AudioFormat format) {
		int bits = format.getSampleSizeInBits();
		if (bits != 8 && bits != 16) {
			return null;
		}
		return new AudioFloatConverter(format);
	}

	public float[] toFloatArray(byte[] in, int inOffset, float[] out, int outOffset, int frames) {
		int frameSize = format.getFrameSize();
		for (int i = 0; i < frames; i++) {
			int p = inOffset + i * frameSize;
			float v;
			if (format.getSampleSizeInBits() == 8) {
				int s = format.isSigned() ? in[p] : (in[p] & 0xff) - 128;
				v = s / 128f;
			} else {
				int lo = format.isBigEndian() ? in[p + 1] : in[p];
				int hi = format.isBigEndian() ? in[p] : in[p + 1];
				int s = (hi << 8) | (lo & 0xff);
				if (!format.isSigned()) {
					s = (s & 0xffff) - 32768;
				}
				v = s / 32768f;
			}
			out[outOffset + i] = v;
		}
		return out;
	}
}
