package voice;

/** Audio buffers handed from a DataSource to the recognizer. */
public class Buffer {

	/** One window of audio: the raw bytes and the same samples as floats. mData null marks the end of input. */
	public static class BufferData {
		private static final BufferData EMPTY = new BufferData(0);

		public byte[] mData;
		public float[] floatData;
		/** how many float samples at the start repeat the end of the previous window */
		public int floatOverlapSize;

		public BufferData(int size) {
			mData = size > 0 ? new byte[size] : null;
		}

		public static BufferData getEmptyBuffer() {
			return EMPTY;
		}

		public int getFloatOverlapSize() {
			return floatOverlapSize;
		}

		public int getFloatBufferSize() {
			return floatData == null ? 0 : floatData.length;
		}
	}
}
