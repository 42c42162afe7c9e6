/*
 * Plain holder for the header values of one frame. Every field is public and mutable, so callers
 * can set fields directly or through the accessors, which copy values in and out with no checks or
 * conversion.
 */
package vstc.TOSG.widgets.recordsliderview.bean;

public class FrameInfo {

    public int streamId;
    public int version;
    public int type;
    /**
     * The fields channel, currsit, byzone, type1 and endflag have no accessors, so they can only
     * be reached as fields.
     */
    public int channel;
    public int currsit;
    public int sessionId;
    /**
     * Frame number and length are longs, so values above Integer.MAX_VALUE fit without wrapping.
     */
    public long frameNo;
    public long length;
    /**
     * Time is kept in two fields, secondTime and miliTime, and nothing here combines them into one
     * value.
     */
    public long secondTime;
    public int miliTime;
    public long startCode;
    public int index;
    public int byzone;
    /**
     * Because sample is a short, its setter takes a short, and callers passing an int value need a
     * cast.
     */
    public short sample;
    public int type1;
    public int endflag;

    public long getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(long frameNo) {
        this.frameNo = frameNo;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getMiliTime() {
        return miliTime;
    }

    public void setMiliTime(int miliTime) {
        this.miliTime = miliTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartCode() {
        return startCode;
    }

    public void setStartCode(long startCode) {
        this.startCode = startCode;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public short getSample() {
        return sample;
    }

    /**
     * Callers must use this exact lowercase name, since it is the only setter for sample.
     */
    public void setsample(short sample) {
        this.sample = sample;
    }
}
