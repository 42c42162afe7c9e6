/*
 * Pulls audio buffers from a DataSource in a loop on the calling thread, runs a forward FFT on
 * each buffer's float samples, and turns the result into magnitudes only for the bins between the
 * analyser's minimum and maximum frequency indexes. The magnitudes and the raw buffer then go to a
 * SignalAnalyser set up for the 14800–18800 band, which reports matches through the
 * RecognitionListener. start() blocks until stop() clears the state flag, the source returns null,
 * or a buffer with null byte data arrives, so stop() has to come from another thread. Signal and
 * directive recognition can each be paused until a wall-clock deadline; only signal analysis
 * consumes the spectrum, and the directive flag only decides whether the transform is computed.
 */
package voice.decoder;

import voice.Buffer;
import voice.Constants;
import voice.DataSource;
import voice.LogHelper;
import voice.decoder.VoiceRecognition.AnalyseType;
import voice.decoder.fft.AudioFormat;
import voice.decoder.fft.FFT;

/**
 * 短音频匹配器,目前只用于带匹配器的
 *
 */
public class FFTVoiceRecognition {

    private static final String TAG = "FFTVoiceRecognition";
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;

    /**
     * 识别监听器
     *
     */
    public interface RecognitionListener {
        /**
         * 当开始识别回调了
         */
        void onStartRecognition();

        /**
         * 发现匹配后停止识别
         *
         * @param airCount   第一次匹配到的频率的次数,用于判断是否是空气消息
         * @param freqs      匹配到的频率结果
         * @param insertNums 插入的频率数,计算错误频率的比率
         */
        void onStopRecognition(int airCount, int[] freqs, int insertNums);
    }

    /**
     * Wall-clock millisecond deadline; buffers arriving before it skip signal analysis, and 0
     * means active from the start.
     */
    long signalContinueTime = 0;
    long directiveContinueTime = 0;

    /**
     * Both enables the signal and directive gates at once.
     */
    private AnalyseType analyseType = AnalyseType.Both;

    FFT fft;
    private int mState;
    DataSource dataSource;
    SignalAnalyser signalAnalyser;
    BufferDataData audioData;
    /**
     * Twice the FFT size; each buffer's floatData is copied to its start, so floatData must not be
     * longer than this array.
     */
    float transformbuffer[];
    /**
     * fftSize / 2 magnitudes; only bins in [minFreqIdx, maxFreqIdx) are rewritten per buffer, and
     * the rest keep their earlier values (zero at first).
     */
    float amplitudes[];

    public FFTVoiceRecognition(final DataSource _dataSource, AudioFormat _format, int _fftSize,
                               int _analyseBufferSize, int _analyseOverlap) {
        fft = new FFT(_fftSize);
        amplitudes = new float[_fftSize / 2];
        mState = STATE_STOP;
        dataSource = _dataSource;
        // The analyser's own info messages are routed to the debug log.
        signalAnalyser = new SignalAnalyser(Constants.CODE_FREQUENCY, 14800, 18800,
                _analyseBufferSize, _analyseOverlap) {
            @Override
            protected void info(String _info) {
                LogHelper.d("signalAnalyser", _info);
            }
        };
        signalAnalyser.setLogErrorSignals(true);
        audioData = new BufferDataData();
        transformbuffer = new float[_fftSize * 2];
    }

    /**
     * 设置要匹配的目标频率组
     *
     * @param _freqs 要匹配的目标频率组
     */
    public void setFreqs(int[] _freqs) {
        signalAnalyser.setFreqs(_freqs);
    }

    /**
     * 获取分析类型
     *
     * @return 当前的分析类型
     */
    public AnalyseType getAnalyseType() {
        return analyseType;
    }

    /**
     * 设置分析类型
     *
     * @param _analyseType 新的分析类型
     */
    public void setAnalyseType(AnalyseType _analyseType) {
        analyseType = _analyseType;
    }

    /**
     * 开启识别
     */
    public void start() {
        // Runs only from the stopped state with a source present, so a second call while the loop
        // is running returns at once.
        if (STATE_STOP == mState && dataSource != null) {
            mState = STATE_START;
            while (STATE_START == mState) {
                Buffer.BufferData data = dataSource.getData();
                if (data == null) {
                    LogHelper.e(TAG, "get null recognition buffer");
                    break;
                }
                // process runs before the null check, so the analyser also sees the end-of-input
                // buffer, with null amplitudes.
                process(data);
                if (data.mData == null) {
                    LogHelper.d(TAG, "end input buffer, so stop");
                    break;
                }
                // Buffers go back to the source only after processing; the end-of-input buffer is
                // not freed here.
                dataSource.freeData(data);
            }
            // Reset on every exit path so start() can be called again.
            mState = STATE_STOP;
        }
    }

    /**
     * 停止识别
     */
    public void stop() {
        // Only clears the flag; the loop notices it after the buffer it is currently handling.
        if (STATE_START == mState) {
            mState = STATE_STOP;
        }
    }

    private void process(final Buffer.BufferData _data) {
        // Read once so the gates and the later signal check use the same time.
        long now = System.currentTimeMillis();
        float[] floatData = null;
        if (_data.mData != null) {
            //信令识别
            boolean signalActive = (analyseType == AnalyseType.Both || analyseType == AnalyseType.Signal)
                    && now > signalContinueTime;
            //指令识别
            boolean directiveActive = (analyseType == AnalyseType.Both || analyseType == AnalyseType.Directive)
                    && now > directiveContinueTime;
            //两种识别都不处于有效状态时不做变换
            if (!signalActive && !directiveActive) {
                // Nothing reaches the analyser in this case, not even the buffer wrapper.
                return;
            }
            System.arraycopy(_data.floatData, 0, transformbuffer, 0, _data.floatData.length);
            fft.forwardTransform(transformbuffer);
            int minFreqIdx = signalAnalyser.getMinFreqIdx();
            int maxFreqIdx = signalAnalyser.getMaxFreqIdx();
            for (int i = minFreqIdx; i < maxFreqIdx; i++) {
                amplitudes[i] = fft.modulus(transformbuffer, i);
            }
            floatData = amplitudes;
        }
        // One wrapper object is reused and repointed to the current buffer each time.
        audioData.setData(_data);
        if (analyseType == AnalyseType.Both || analyseType == AnalyseType.Signal) {
            if (now > signalContinueTime) {
                // floatData is null here when the buffer carries no byte data.
                signalAnalyser.analyFFT(audioData, floatData, fft.getFFTSize());
            }
        }
    }

    public RecognitionListener getListener() {
        return signalAnalyser.getListener();
    }

    public void setListener(RecognitionListener listener) {
        signalAnalyser.setListener(listener);
    }

    /**
     * 使指令识别暂停一段时间
     *
     * @param _ms 暂停的毫秒数
     */
    public void pauseDirectiveRecognition(long _ms) {
        // For example, a 500 ms pause at time 1000 skips directive work until the clock passes
        // 1500.
        directiveContinueTime = System.currentTimeMillis() + _ms;
    }

    public void pauseSignalRecognition(long _ms) {
        signalContinueTime = System.currentTimeMillis() + _ms;
    }

    /**
     * Adapts Buffer.BufferData to AudioData by delegating to the current buffer; before setData is
     * called, data is null and every getter throws NullPointerException.
     */
    public static class BufferDataData implements AudioData {
        Buffer.BufferData data;

        public Buffer.BufferData getData() {
            return data;
        }

        public void setData(Buffer.BufferData data) {
            this.data = data;
        }

        @Override
        public byte[] getByteBuffer() {
            return data.mData;
        }

        @Override
        public int getOverlap() {
            return data.getFloatOverlapSize();
        }

        @Override
        public int getBufferSize() {
            return data.getFloatBufferSize();
        }
    }


}
