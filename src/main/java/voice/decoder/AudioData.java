package voice.decoder;

/**
 * 音频数据,针对未打包和已打包的各种封装都可以统一封装
 *
 */
public interface AudioData {

    /**
     * 获取实际的数据
     *
     * @return 实际的数据
     */
    public byte[] getByteBuffer();

    /**
     * 获取采样重叠数
     *
     * @return 采样重叠数
     */
    public int getOverlap();

    /**
     * 获取缓存大小
     *
     * @return 缓存大小
     */
    public int getBufferSize();


}
