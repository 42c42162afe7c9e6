/*
 * One spectral point: its frequency, absolute and relative amplitude, a colour value, and the peak
 * and order classification used while matching.
 */
package voice.decoder;

public class FreqAmplitude {

    //频率值
    public int frequencyY;

    //频率的振幅绝对值
    public float amplitude;

    //频率的振幅相对值
    public float relative;

    //频率的振幅颜色值
    public int amplitudeColor;

    //在解析数据中的类型,1表示极大值,2表示极小值,只有针对本次match有用
    public int peakType;

    //在解析数据中的类型,1表示一阶极大值,2表示二阶极小值,只有针对本次match有用
    public int order;

    /**
     * relative, peakType and order stay 0 until set from outside.
     */
    FreqAmplitude(int frequencyY, float amplitude, int _amplitudeColor) {
        this.frequencyY = frequencyY;
        this.amplitude = amplitude;
        this.amplitudeColor = _amplitudeColor;
    }

    FreqAmplitude(FreqAmplitude _clone) {
        this.frequencyY = _clone.frequencyY;
        this.amplitude = _clone.amplitude;
        this.amplitudeColor = _clone.amplitudeColor;
        this.peakType = _clone.peakType;
        this.order = _clone.order;
    }

}
