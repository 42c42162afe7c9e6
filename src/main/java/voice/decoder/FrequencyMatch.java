/*
 * Pairs a time index with the spectral point matched at that step.
 */
package voice.decoder;

public class FrequencyMatch {

    //匹配的时间点索引
    long timeIdx;

    //匹配的频率点信息
    FreqAmplitude frequency;

    FrequencyMatch(long timeIdx, FreqAmplitude _freq) {
        this.timeIdx = timeIdx;
        this.frequency = _freq;
    }

}
