package vstc.TOSG.utilss;

/** Header of one buffered chunk: a start code marking its kind and the number of valid bytes. */
public class CustomBufferHead {
	public int startcode;
	public int length;
}
