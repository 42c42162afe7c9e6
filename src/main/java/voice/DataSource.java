/*
 * Supplies filled Buffer.BufferData blocks through getData and takes them back through freeData.
 */
package voice;

public interface DataSource {

    public void freeData(Buffer.BufferData buffer);

    public Buffer.BufferData getData();
}
