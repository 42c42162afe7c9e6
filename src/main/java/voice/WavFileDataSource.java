/*
 * Streams a WAV file's sample bytes as overlapping windows of float samples. The constructor loads
 * the file and sizes one reusable BufferData from the buffer size, the overlap size and the
 * format's frame size. On its first call getData fills the whole window; on each later call it
 * slides the window forward by one step, keeping the tail as the new head. waveDataPos is the
 * shared cursor into the file's bytes, so calls advance in order and each return overwrites the
 * previous window.
 */
package voice;

import java.io.IOException;

import voice.Buffer.BufferData;
import voice.decoder.fft.AudioFloatConverter;
import voice.decoder.fft.AudioFormat;

public class WavFileDataSource implements DataSource {

    private WaveFile waveFile;
    // sized determined by format
    int floatStepSize;
    int floatOverlapSize;
    int byteStepSize;
    int byteOverlapSize;
    /**
     * Byte offset of the next unread wave byte; zero means no window has been filled yet.
     */
    int waveDataPos;
    /**
     * The single buffer handed out by every non-empty getData call, overwritten on each call.
     */
    BufferData bufferData;
    AudioFloatConverter converter;

    public WavFileDataSource(String _waveFileName, int _bufferSize, int _overlapSize, AudioFormat _format) throws IOException {
        waveFile = new WaveFile(_waveFileName);
        if (waveFile.getNumChannels() != 1 && waveFile.getBitPerSample() != 2 && waveFile.getSampleRate() != 44100L) {
            throw new IOException("只支持wav格式为44100采样率，单声道，16位精度");
        }
        // With sizes 1024 and 512 and a 2-byte frame, the step is 512 floats, 1024 step bytes and
        // 1024 overlap bytes, giving a 2048-byte window.
        floatStepSize = _bufferSize - _overlapSize;
        floatOverlapSize = _overlapSize;
        byteStepSize = floatStepSize * _format.getFrameSize();
        byteOverlapSize = floatOverlapSize * _format.getFrameSize();
        waveDataPos = 0;
        bufferData = new BufferData(byteStepSize + byteOverlapSize);
        bufferData.floatData = new float[floatStepSize + floatOverlapSize];
        converter = AudioFloatConverter.getConverter(_format);
    }

    /**
     * There is nothing to release because the same buffer is reused.
     */
    @Override
    public void freeData(BufferData buffer) {
        // nop
    }

    @Override
    public BufferData getData() {
        if (waveDataPos == 0) { // first sample
            System.arraycopy(waveFile.getData(), 0,
                    bufferData.mData, waveDataPos, byteStepSize + byteOverlapSize);
            converter.toFloatArray(bufferData.mData, 0,
                    bufferData.floatData, 0, floatStepSize + floatOverlapSize);

            waveDataPos += byteStepSize + byteOverlapSize;

        } else { // sliding window to move along the sample
            // A new step needs byteStepSize more bytes, and when fewer remain an empty buffer is
            // returned instead.
            if (waveDataPos + byteStepSize > waveFile.getDataLen()) {
                return BufferData.getEmptyBuffer(); // not enough space for a new window
            }
            // copy overlap part to beginning of the window
            System.arraycopy(bufferData.mData, byteStepSize,
                    bufferData.mData, 0, byteOverlapSize);
            // copy the next step worth of data into the rest of the buffer
            System.arraycopy(waveFile.getData(), waveDataPos,
                    bufferData.mData, byteOverlapSize, byteStepSize);

            // The float tail is shifted the same way, so only the new step's bytes need
            // converting.
            System.arraycopy(bufferData.floatData, floatStepSize,
                    bufferData.floatData, 0, floatOverlapSize);
            converter.toFloatArray(bufferData.mData, byteOverlapSize,
                    bufferData.floatData, floatOverlapSize, floatStepSize);
            // In the example above, the cursor moves from 2048 to 3072.
            waveDataPos += byteStepSize;
        }
        return bufferData;
    }

}
