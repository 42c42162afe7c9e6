/*
 * Lends out Buffer.BufferData objects through getBuffer and takes them back through freeBuffer.
 */
package voice;

public interface BufferSource {

    public void freeBuffer(Buffer.BufferData buffer);

    public Buffer.BufferData getBuffer();
}
