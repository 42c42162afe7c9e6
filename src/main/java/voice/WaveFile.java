/*
 * Reads a whole RIFF/WAVE file into memory, checks the RIFF and WAVE tags, then walks the chunks
 * after the 12-byte header. The fmt chunk sets channels, sample rate and bits per sample, and the
 * data chunk's bytes are copied out. The getters return what the constructor parsed; data stays an
 * empty array when no data chunk is found.
 */
package voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A RIFF/WAVE file read whole: its format (channels, sample rate, bits per sample) and its sample bytes. */
public class WaveFile {
	private int numChannels;
	private long sampleRate;
	private int bitPerSample;
	private byte[] data = new byte[0];

	public WaveFile(String fileName) throws IOException {
		File file = new File(fileName);
		byte[] all = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int off = 0;
			// Loops because read may return fewer bytes than asked; if the stream ends early, the
			// rest of the buffer stays zero.
			while (off < all.length) {
				int n = in.read(all, off, all.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		if (all.length < 12 || !"RIFF".equals(new String(all, 0, 4, "US-ASCII"))
				|| !"WAVE".equals(new String(all, 8, 4, "US-ASCII"))) {
			throw new IOException("not a wave file: " + fileName);
		}
		int pos = 12;
		while (pos + 8 <= all.length) {
			String id = new String(all, pos, 4, "US-ASCII");
			int size = le(all, pos + 4, 4);
			int body = pos + 8;
			if ("fmt ".equals(id)) {
				numChannels = le(all, body + 2, 2);
				sampleRate = le(all, body + 4, 4) & 0xffffffffL;
				bitPerSample = le(all, body + 14, 2);
			} else if ("data".equals(id)) {
				// Clamped so a chunk size that runs past the end of the file copies only the bytes
				// present.
				int len = Math.min(size, all.length - body);
				data = new byte[len];
				System.arraycopy(all, body, data, 0, len);
			}
			// Chunks are padded to an even length, so an odd size skips one more byte; e.g. size 5
			// at pos 12 moves on to 12 + 8 + 5 + 1 = 26.
			pos = body + size + (size & 1);
		}
	}

	private static int le(byte[] b, int off, int n) {
		int v = 0;
		for (int i = n - 1; i >= 0; i--) {
			// Little-endian: starts from the highest byte and shifts down, so bytes {0x01, 0x02}
			// give 0x0201.
			v = (v << 8) | (b[off + i] & 0xff);
		}
		return v;
	}

	public int getNumChannels() {
		return numChannels;
	}

	public int getBitPerSample() {
		return bitPerSample;
	}

	public long getSampleRate() {
		return sampleRate;
	}

	public byte[] getData() {
		return data;
	}

	public int getDataLen() {
		return data.length;
	}
}
