package voice.decoder;

/**
 * 两个频率组成的事件
 *
 */
class EventInfo {

    //事件所在时间索引
    public long timeIdx;

    //第一个频率
    public FreqAmplitude p1;

    //第二个频率
    public FreqAmplitude p2;

    /**
     * 构造方法
     *
     * @param timeIdx 时间索引
     * @param p1      第一个频率
     * @param p2      第二个频率
     */
    EventInfo(long timeIdx, FreqAmplitude p1, FreqAmplitude p2) {
        this.timeIdx = timeIdx;
        this.p1 = p1;
        this.p2 = p2;
    }

}
