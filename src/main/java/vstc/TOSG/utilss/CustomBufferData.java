package vstc.TOSG.utilss;

/** One buffered chunk (e.g. PCM audio from the camera) with its header. */
public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
