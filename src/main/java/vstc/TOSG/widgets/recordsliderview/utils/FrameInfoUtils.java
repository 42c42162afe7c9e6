package vstc.TOSG.widgets.recordsliderview.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import vstc.TOSG.widgets.recordsliderview.bean.FrameInfo;

/**
 * Reads the 32-byte frame header (little endian) in front of each frame of the camera's recordings:
 * startcode (0xa815aa55), type (0 I frame, 1 P frame, 6/8 audio), stream id, milliseconds, seconds,
 * frame number, data length, version, session id, then 10 reserved bytes.
 */
public class FrameInfoUtils {
	public static final int HEADER_LENGTH = 32;

	public static FrameInfo getFrameInfo(ByteBuffer buffer) {
		ByteBuffer header = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
		FrameInfo info = new FrameInfo();
		if (header.remaining() < HEADER_LENGTH) {
			return info;
		}
		info.setStartCode(header.getInt(0));
		info.setType(header.get(4) & 0xff);
		info.setStreamId(header.get(5) & 0xff);
		info.setMiliTime(header.getShort(6) & 0xffff);
		info.setSecondTime(header.getInt(8) & 0xffffffffL);
		info.setFrameNo(header.getInt(12) & 0xffffffffL);
		info.setLength(header.getInt(16) & 0xffffffffL);
		info.setVersion(header.get(20) & 0xff);
		info.setSessionId(header.get(21) & 0xff);
		return info;
	}

	/** The little-endian int in the first 4 bytes. */
	public static int byteToInt(byte[] bytes) {
		return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
	}
}
