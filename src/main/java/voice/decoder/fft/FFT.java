package voice.decoder.fft;

/**
 * Radix-2 FFT of n real samples. forwardTransform takes a buffer of 2n floats whose first n hold the samples and
 * leaves the spectrum in it as interleaved (re, im) pairs.
 */
public class FFT {
	private final int n;
	private final float[] cos;
	private final float[] sin;

	public FFT(int n) {
		if (n <= 0 || (n & (n - 1)) != 0) {
			throw new IllegalArgumentException("FFT size must be a power of 2: " + n);
		}
		this.n = n;
		cos = new float[n / 2];
		sin = new float[n / 2];
		for (int i = 0; i < n / 2; i++) {
			cos[i] = (float) Math.cos(-2 * Math.PI * i / n);
			sin[i] = (float) Math.sin(-2 * Math.PI * i / n);
		}
	}

	public int getFFTSize() {
		return n;
	}

	public void forwardTransform(float[] data) {
		float[] re = new float[n];
		float[] im = new float[n];
		System.arraycopy(data, 0, re, 0, n);
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				float t = re[i];
				re[i] = re[j];
				re[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			int step = n / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					float wr = cos[k * step];
					float wi = sin[k * step];
					int a = i + k;
					int b = a + len / 2;
					float xr = re[b] * wr - im[b] * wi;
					float xi = re[b] * wi + im[b] * wr;
					re[b] = re[a] - xr;
					im[b] = im[a] - xi;
					re[a] += xr;
					im[a] += xi;
				}
			}
		}
		for (int i = 0; i < n; i++) {
			data[2 * i] = re[i];
			data[2 * i + 1] = im[i];
		}
	}

	/** magnitude of bin i of a transformed buffer */
	public float modulus(float[] data, int i) {
		float re = data[2 * i];
		float im = data[2 * i + 1];
		return (float) Math.sqrt(re * re + im * im);
	}
}
