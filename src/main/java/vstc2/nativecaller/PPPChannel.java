/*
 * Manages one peer-to-peer camera session through NativeFilter calls. startConnect runs a command
 * thread that connects, sends a login check, then reads replies with an 8-byte header, parses them
 * into Bundles and reports them to an IListener. startPlayThread runs a second thread that reads
 * frames with a 32-byte header, decodes them and hands YUV frames to the same listener. Outgoing
 * requests are GET lines wrapped in the same 8-byte header and written on channel 0. Both threads
 * share mSessionHandle, mPPPStatus and the run flags, and onStop zeroes these to end both loops.
 */
package vstc2.nativecaller;

import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PPPChannel {

    public static final String TAG = "PPPChannel";
    /**
     * Written as the first little-endian short of every outgoing command header built in
     * getCgiCommon.
     */
    public static final int CMD_START_CODE = 0x0A01;

    /**
     * Channel numbers passed to NativeFilter reads and writes; commands and replies use channel 0,
     * and onPlayLoop reads channel 1, the value of P2P_VIDEOCHANNEL.
     */
    public static final int P2P_CMDCHANNEL = 0;
    public static final int P2P_VIDEOCHANNEL = 1;
    public static final int P2P_AUDIOCHANNEL = 2;
    public static final int P2P_TALKCHANNEL = 3;
    public static final int P2P_PLAYBACK = 4;

    /**
     * Type codes read from the second short of each reply header; processCommand switches on them
     * to pick a response code or handler.
     */
    public static final int CGI_CHECK_USER = 0x60A0;
    public static final int CGI_IEGET_STATUS = 0x6001;
    public static final int CGI_DECODER_CONTROL = 0x6019;
    public static final int CGI_IEGET_PARAM = 0x6002;
    public static final int CGI_IEGET_CAM_PARAMS = 0x6003;
    public static final int CGI_CAM_CONTROL = 0x6012;      //*亮度，对比度，白平衡。。。
    public static final int CGI_IESET_USER = 0x600E;   //*修改访问密码
    public static final int CGI_IEGET_WIFI_SCAN = 0x6008;
    public static final int CGI_IESET_WIFI = 0x6011;
    public static final int CGI_IEREBOOT = 0x6027;
    public static final int CGI_IESET_WIFISCAN = 0x602A;
    public static final int CGI_IESET_SNAPSHOT = 0x6015;

    /**
     * Counts every video frame header read in onPlayLoop; getAvgBytes, getAvgFrames and
     * getTotalBytes read from it.
     */
    private ChannelStat mChannelStat = new ChannelStat();

    private String mCameraId;
    private String mName;
    private String mUsername;
    private String mPassword;
    /**
     * Positive only while a session is open and zero after onStop, which ends both read loops; the
     * mock play loop sets it to 110 so its loop condition holds.
     */
    private int mSessionHandle;
    /**
     * The command loop keeps reading only while this is 2 or lower, so status 8 from a failed
     * login check ends it.
     */
    private int mPPPStatus;
    private int mPPPMode;
    /**
     * Cleared by stopChannel or onStop so the command loop exits once its current read returns.
     */
    private boolean mIsCommandRunning;
    private boolean mIsRecoding;
    private String mRecordFilename;
    private long mRecordStartTime;
    private boolean mIsMock;

    /**
     * Non-null while a thread runs; each runnable sets its field back to null when its loop
     * returns, so the thread can be started again.
     */
    private Thread mCommandThread;
    private Thread mPlayThread;
    private IListener mListener;

    /**
     * Set true by each play loop as it starts, and cleared by stopLiveStreaming, stopChannel or
     * onStop to end it.
     */
    private boolean mIsPlayRunning;
    private RecordCallback mRecordCallback;

    private void startRecording() {

    }

    private void stopRecording() {

    }

    /**
     * Closes the native session unless in mock mode or without a handle, ends recording if it is
     * set, then zeroes mode, status, handle and both run flags. The zero handle stops both loops
     * at their next check even if a flag is set again.
     */
    public synchronized void onStop() {
        if (!mIsMock && mSessionHandle > 0) {
            NativeFilter.close(mSessionHandle);
        }
        if (mIsRecoding) {
            stopRecording();
            mIsRecoding = false;
        }

        this.mPPPMode = 0;
        this.mPPPStatus = 0;
        this.mSessionHandle = 0;
        this.mIsCommandRunning = false;
        this.mIsPlayRunning = false;
    }

    public synchronized void stopChannel() {
        this.mIsCommandRunning = false;
        this.mIsPlayRunning = false;
        this.onStop();
    }

    public String getCameraId() {
        return mCameraId;
    }

    public void setCameraId(String cameraId) {
        this.mCameraId = cameraId;
    }

    public long getAvgBytes() {
        return mChannelStat.mAvgBytes;
    }

    public long getAvgFrames() {
        return mChannelStat.mAvgFrames;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public int getStatus() {
        return getPPPStatus();
    }

    public int getPPPStatus() {
        return mPPPStatus;
    }

    public void setPPPStatus(int status) {
        this.mPPPStatus = status;
        Log.i(TAG, "setPPPStatus: " + mCameraId + ":" + mPPPStatus);
    }

    public int getPPPMode() {
        return mPPPMode;
    }

    public void setPPPMode(int mode) {
        this.mPPPMode = mode;
    }

    public int getSessionHandle() {
        return mSessionHandle;
    }

    public void setSessionHandle(int handle) {
        this.mSessionHandle = handle;
    }

    public long getTotalBytes() {
        return mChannelStat.getTotalBytes();
    }

    /**
     * Stores the status before telling the listener, with what set to 0; mListener must be
     * non-null here.
     */
    protected void notifyPPPStatus(int status) {
        this.setPPPStatus(status);
        mListener.notifyMessage(this.getCameraId(), 0, status);
    }

    /**
     * Forwards a parsed reply with the response code chosen in processCommand; mListener must be
     * non-null.
     */
    protected void notifyControlResponse(int type, Bundle result) {
        mListener.notifyControlResponse(this.mCameraId, type, result);
    }

    /**
     * Returns 0 both when a command thread is already running and when a new one is started.
     */
    public synchronized int startConnect() {
        int result = 0;
        if (mCommandThread != null) {
            Log.i(TAG, "已经在运行了");
            result = 0;
        } else {
            Runnable read = new Runnable() {
                @Override
                public void run() {
                    PPPChannel.this.onReadLoop();
                    mCommandThread = null;
                }
            };
            Log.i(TAG, "启动连接线程...");
            mCommandThread = new Thread(read);
            mCommandThread.start();
        }
        return result;
    }

    /**
     * Runs on the command thread. It reports status 0 and connects by camera id. On a positive
     * handle it reports status 1, sends the login check and reads replies until a read fails, a
     * length is out of range, the handle drops to zero, the run flag clears or the status rises
     * above 2. A failed connect is mapped to a status instead.
     */
    protected void onReadLoop() {
        Log.i(TAG, "startChannel: " + this.getCameraId() + "/" + this.getSessionHandle());
        notifyPPPStatus(0);
        int handle = NativeFilter.connect(this.getCameraId());
        if (handle > 0) {
            Log.i(TAG, "连接成功: " + this.getCameraId() + "/" + handle);
            mIsCommandRunning = true;
            this.setSessionHandle(handle);
            notifyPPPStatus(1);
            // The login reply comes back through this same loop, where processCheckUser sets
            // status 2 or 8.
            this.checkUser();
            final int READ_BUFF_SIZE = 65536;
            final int CHANNEL_HEAD = 8;
            byte buff[] = new byte[READ_BUFF_SIZE];
            while (mIsCommandRunning && mSessionHandle > 0 && mPPPStatus <= 2) {
                // Reads exactly the 8-byte header into the start of buff; a negative result ends
                // the loop.
                int result = NativeFilter.fullRead(mSessionHandle, P2P_CMDCHANNEL, buff, CHANNEL_HEAD);
                if (result < 0) {
                    break;
                }
                // Four little-endian unsigned shorts: start code, type, body length, version.
                // Bytes 01 0A A0 60 10 00 00 00 give start code 0x0A01, type 0x60A0
                // (CGI_CHECK_USER), length 16 and version 0.
                ByteBuffer bb = ByteBuffer.wrap(buff, 0, CHANNEL_HEAD);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                int startCode = (bb.getShort() & 0xFFFF);
                int type = (bb.getShort() & 0xFFFF);
                int len = (bb.getShort() & 0xFFFF);
                int version = (bb.getShort() & 0xFFFF);
                Log.i(TAG, startCode + "/" + type + "/" + len + "/" + version);
                // The 16-bit mask keeps the length within 0..65535, so it fits buff; the body then
                // overwrites the header from offset 0.
                if (len < 0 || len > READ_BUFF_SIZE || mSessionHandle <= 0 || NativeFilter.fullRead(mSessionHandle, P2P_CMDCHANNEL, buff, len) < 0) {
                    break;
                }
                this.processCommand(type, buff, len);
            }
            // On every exit path from the loop, onStop closes the session and resets all shared
            // state.
            mIsCommandRunning = false;
            this.onStop();
        } else {
            Log.i(TAG, "连接失败: " + this.getCameraId() + "/" + handle);
            // Status 4 is kept for a user-broken connect or a timeout. Setup and capacity errors
            // give 3, id errors give 5, an offline device gives 6, and any other value, including
            // a zero handle, gives 3.
            int status = 4;
            switch (handle) {
                case E.ERROR_PPPP_USER_CONNECT_BREAK:
                case E.ERROR_PPPP_TIME_OUT:
                    break;
                case E.ERROR_PPPP_UDP_PORT_BIND_FAILED:
                case E.ERROR_PPPP_MAX_SESSION:
                case E.ERROR_PPPP_NO_RELAY_SERVER_AVAILABLE:
                case E.ERROR_PPPP_NOT_INITIALIZED:
                    status = 3;
                    break;
                case E.ERROR_PPPP_ID_OUT_OF_DATE:
                case E.ERROR_PPPP_INVALID_PREFIX:
                case E.ERROR_PPPP_INVALID_ID:
                    status = 5;
                    break;
                case E.ERROR_PPPP_DEVICE_NOT_ONLINE:
                    status = 6;
                    break;
                default:
                    status = 3;
                    break;
            }
            this.notifyPPPStatus(status);
        }
    }

    /**
     * Starts the play thread, if it is not running, before sending the request, so the reader is
     * waiting when frames arrive. streamid is fixed at 10 and the argument goes into substream:
     * streamId 1 sends "livestream.cgi?streamid=10&substream=1&".
     */
    public int startLiveStreaming(int streamId) {
        startPlayThread();
        int type = 10;
        String path = String.format("livestream.cgi?streamid=%d&substream=%d&", type, streamId);
        int ret = getCgiCommon(path);
        return ret;
    }

    /**
     * For example, paramId 1 and value 128 send "camera_control.cgi?param=1&value=128&"; a reply
     * of type CGI_CAM_CONTROL is reported with code 6.
     */
    public int sendCameraControl(int paramId, int paramValue) {
        String path = String.format("camera_control.cgi?param=%d&value=%d&", paramId, paramValue);
        int ret = getCgiCommon(path);
        return ret;
    }

    /**
     * Goes through setSystemParams type 8, which sends "reboot.cgi?".
     */
    public int rebootDevice() {
        int ret = setSystemParams(8, null, 0);
        return ret;
    }

    /**
     * Account names are fixed as public, person and admin; the three passwords are inserted
     * exactly as given.
     */
    public int setUserSetting(String publicPwd, String personPwd, String adminPwd) {
        String path = String.format("set_users.cgi?user1=%s&pwd1=%s&user2=%s&pwd2=%s&user3=%s&pwd3=%s&", "public", publicPwd, "person", personPwd, "admin", adminPwd);
        int ret = getCgiCommon(path);
        return ret;
    }

    /**
     * Commands 0, 2, 4 and 6 are sent with onestep=1 and all others with onestep=0; type 2 gives
     * "decoder_control.cgi?command=2&onestep=1&".
     */
    public int sendPtzControl(int type) {
        int type2 = 0;
        if (type == 0 || type == 2 || type == 4 || type == 6) {
            type2 = 1;
        }

        String path = String.format("decoder_control.cgi?command=%d&onestep=%d&", type, type2);
        int ret = getCgiCommon(path);
        return ret;
    }


    /**
     * Runs on the play thread between avcInit and avcRelease. For each frame it reads a 32-byte
     * header and the body from channel 1, passes the body to onVideoStream and decodes it. When
     * the decoded size is in range, it copies the frame into frameBuffer and sends it to the
     * listener.
     */
    protected void onPlayLoop() {
        final int READ_BUFF_SIZE = 256 * 1024;
        final int AV_HEAD = 32;
        byte buff[] = new byte[READ_BUFF_SIZE];
        Log.d(TAG, "onPlayLoop: 开始播放...");
        int len = 0;
        int channelId = 1;
        byte[] frameBuffer = null;
        String cameraId = this.getCameraId();
        FrameInfo frameInfo = null;

        NativeFilter.avcInit();

        mIsPlayRunning = true;
        while (mIsPlayRunning && mSessionHandle > 0) {
            int result = NativeFilter.fullRead(mSessionHandle, channelId, buff, AV_HEAD);
            if (result < 0) {
                break;
            }

            ByteBuffer bb = ByteBuffer.wrap(buff, 0, AV_HEAD);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            frameInfo = getFrameInfo(bb);
            len = (int) frameInfo.length;
            // Counted before the length check, so a frame whose length ends the loop is still in
            // the totals.
            mChannelStat.stat(len);
            // Only lengths from 0 to 262144 pass; anything else ends playback.
            if (len < 0 || len > READ_BUFF_SIZE || mSessionHandle <= 0 || NativeFilter.fullRead(mSessionHandle, channelId, buff, len) < 0) {
                break;
            }

            // Milliseconds from the header: secondTime 12 and miliTime 345 give 12345.
            long ts = frameInfo.secondTime * 1000 + frameInfo.miliTime;
            this.onVideoStream(cameraId, buff, len, frameInfo.type, ts);

            int[] useInfo = new int[2];
            // useInfo receives the decoded width and height in its two slots.
            NativeFilter.avcDecode(buff, len, useInfo);
            // YUV420 frame size from the decoded width and height
            len = useInfo[0] * useInfo[1] * 3 / 2;
            // Frames are delivered only up to 1280x720, which is 1382400 bytes; a zero width or
            // height skips delivery.
            if (len > 0 && len <= 1280 * 720 * 3 / 2) {
                // The buffer is reused while the size stays the same, so the listener receives the
                // same array, refilled, on each later frame.
                if (frameBuffer == null || frameBuffer.length != len) {
                    frameBuffer = new byte[len];
                }
                NativeFilter.avcGetFrame(frameBuffer, 0);
                // The listener gets only whole seconds, not the millisecond timestamp given to
                // onVideoStream.
                long seconds = frameInfo.secondTime;
                if (mListener != null) {
                    mListener.notifyVideoData(cameraId, frameBuffer, len, useInfo[0], useInfo[1], seconds);
                }
            }
            useInfo = null;

        }
        Log.d(TAG, "onPlayLoop: 结束播放...");
        NativeFilter.avcRelease();
        mIsPlayRunning = false;
    }


    /**
     * Sends an all-zero 640x360 YUV buffer of 345600 bytes about every 200 ms, with timestamp 0,
     * until the run flag clears or onStop zeroes the handle.
     */
    protected void onPlayMockLoop() {
        Log.d(TAG, "onPlayMockLoop: 开始播放...");
        int width = 640;
        int height = 360;
        long ts = 0;
        byte[] frameBuffer = null;
        String cameraId = this.getCameraId();
        int len = width * height * 3 / 2;
        mIsPlayRunning = true;
        // A positive fake handle keeps the loop condition true; onStop zeroes it to end the loop.
        mSessionHandle = 110;
        while (mIsPlayRunning && mSessionHandle > 0) {
            len = width * height * 3 / 2;
            if (frameBuffer == null || frameBuffer.length != len) {
                frameBuffer = new byte[len];
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                //Ignore
            }
            if (mListener != null) {
                mListener.notifyVideoData(cameraId, frameBuffer, len, width, height, ts);
            }
        }
        Log.d(TAG, "onPlayMockLoop: 停止播放...");
    }

    /**
     * Converts one sample to Y, U and V, each clamped to 0..255, written to yuv[0..2]. The second
     * argument is blue and the third green. With r 255, b 0 and g 0, Y is 76, U is -43 and clamps
     * to 0, and V is 127.
     */
    public void mockRgb2Yuv(int r, int b, int g, byte[] yuv) {
        int Y = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        int U = (int) (-0.16874 * r - 0.33126 * g + 0.5 * b);
        int V = (int) (0.5 * r - 0.41869 * g - 0.08131 * b);
        if (Y < 0) {
            Y = 0;
        } else if (Y > 255) {
            Y = 255;
        }
        if (U < 0) {
            U = 0;
        } else if (U > 255) {
            U = 255;
        }
        if (V < 0) {
            V = 0;
        } else if (V > 255) {
            V = 255;

        }

        yuv[0] = (byte) (Y & 0xFF);
        yuv[1] = (byte) (U & 0xFF);
        yuv[2] = (byte) (V & 0xFF);
    }

    /**
     * Starts at most one play thread and returns 0 either way; mIsMock is read when the thread
     * runs to pick the loop.
     */
    protected synchronized int startPlayThread() {
        if (mPlayThread == null) {
            Runnable callable = new Runnable() {
                @Override
                public void run() {
                    if (mIsMock) {
                        PPPChannel.this.onPlayMockLoop();
                    } else {
                        PPPChannel.this.onPlayLoop();
                    }
                    mPlayThread = null;
                }
            };
            mPlayThread = new Thread(callable);
            mPlayThread.start();
        }
        return 0;
    }

    /**
     * Sent right after connecting; the reply, of type CGI_CHECK_USER, goes to processCheckUser.
     */
    public int checkUser() {
        String path = "check_user.cgi";
        int ret = getCgiCommon(path);
        return ret;
    }

    /**
     * Appends the login and user fields, filled from the stored username and password, to "GET /"
     * plus path. It wraps the line in an 8-byte little-endian header (start code, 0, body length,
     * 0) and writes header and body on channel 0. The result is NativeFilter.write's value, or 0
     * in mock mode.
     */
    public int getCgiCommon(String path) {
        String cmd = String.format("GET /%sloginuse=%s&loginpas=%s&user=%s&pwd=%s&", path, this.getUsername(), this.getPassword(), this.getUsername(), this.getPassword());
        // credentials and query parameters stay out of the log
        String cgiName = String.valueOf(path);
        int query = cgiName.indexOf('?');
        Log.i(TAG, "GET /" + (query >= 0 ? cgiName.substring(0, query) : cgiName));
        // Encoded with the platform default charset; the length short counts these bytes, not
        // characters.
        byte[] data = cmd.getBytes();
        byte[] packet = new byte[8192];
        ByteBuffer bb = ByteBuffer.wrap(packet);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) CMD_START_CODE);
        bb.putShort((short) 0);
        bb.putShort((short) data.length);
        bb.putShort((short) 0);
        bb.put(data);
        // Position is the 8 header bytes plus the body, so a 100-byte request gives a 108-byte
        // packet.
        int packetLen = bb.position();
        return this.writeBytes(this.getSessionHandle(), P2P_CMDCHANNEL, packet, packetLen);
    }

    /**
     * In mock mode nothing is sent and 0 is returned.
     */
    protected int writeBytes(int sessionId, int channelId, byte[] data, int len) {
        if (mIsMock) {
            return 0;
        }
        return NativeFilter.write(sessionId, channelId, data, len);
    }

    /**
     * Maps a request code to a CGI path with no parameters. Codes 2, 4, 8, 13 and 20 match the
     * response codes processCommand reports for their replies, and the snapshot reply of code 5
     * goes to notifySnapshot. Unknown codes send nothing and return 0.
     */
    public int setSystemParams(int paramType, byte[] param, int size) {
        int ret = 0;
        String path = "";

        switch (paramType) {

            case 2:
                path = "get_camera_params.cgi?";
                break;
            case 4:
                path = "get_params.cgi?";
                break;
            case 5:
                path = "snapshot.cgi?";
                break;
            case 8:
                path = "reboot.cgi?";
                break;
            case 13:
                path = "get_status.cgi?";
                break;
            case 20:
                path = "wifi_scan.cgi?";
                break;
            default:
                path = "";
                break;
        }

        if (path.length() > 0) {
            ret = getCgiCommon(path);
        }
        return ret;
    }

    /**
     * Clears the play flag first so the play loop ends after its current read, then sends streamid
     * 16.
     */
    public int stopLiveStreaming() {
        this.mIsPlayRunning = false;
        int type = 16;
        String path = String.format("livestream.cgi?streamid=%d&", type);
        int ret = getCgiCommon(path);
        return ret;
    }

    /**
     * type is fixed at 0; server and file name are inserted exactly as given.
     */
    public int upgradeFirmware(String server, String fileName) {
        int type = 0;
        String path = String.format("auto_download_file.cgi?server=%s&file=%s&type=%d&", server, fileName, type);
        int ret = getCgiCommon(path);
        return ret;
    }

    /**
     * Splits the reply on ';' and keeps each item whose '=' comes after its first character. The
     * key is trimmed, and if it contains a space only the text after the first space is kept. A
     * value that starts with a quote loses its first and last characters. 'var name="cam"' gives
     * key name and value cam; a repeated key keeps its last value.
     */
    protected Bundle parseResult(String xml) {
        Bundle result = new Bundle();
        String[] items = xml.split(";");
        for (String item : items) {
            int i = item.indexOf('=');
            if (i > 0) {
                String key = item.substring(0, i).trim();
                String value = item.substring(i + 1).trim();

                i = key.indexOf(' ');
                if (i > 0) {
                    key = key.substring(i).trim();
                }
                if (value.startsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }

                result.putString(key, value);
            }
        }
        return result;
    }

    /**
     * A null bundle, a missing result entry, a non-numeric result or any nonzero result reports
     * status 8, which ends the command loop; only 0 reports status 2.
     */
    protected void processCheckUser(Bundle result) {
        if (result == null) {
            this.notifyPPPStatus(8);
            return;
        }
        Object status = result.get("result");
        if (status == null) {
            this.notifyPPPStatus(8);
        } else {
            int code = 2;
            try {
                code = Integer.parseInt(String.valueOf(status).trim());
            } catch (NumberFormatException e) {
                code = 2;
            }
            if (code != 0) {
                this.notifyPPPStatus(8);
            } else {
                this.notifyPPPStatus(2);
            }
        }
    }

    /**
     * Snapshot replies go to the listener as raw bytes without text parsing. Every other type is
     * decoded with the platform default charset, parsed and forwarded with its response code. Both
     * wifi scan types report 20, and types not listed are parsed but not reported.
     */
    protected void processCommand(int type, byte[] data, int len) {
        if (type == CGI_IESET_SNAPSHOT) {
            if (mListener != null) {
                mListener.notifySnapshot(this.getCameraId(), data, len);
            }
            return;
        }
        String s = new String(data, 0, len);
        Log.w(TAG, "processCommand: " + String.format("0x%x", type));
        Bundle result = parseResult(s);
        switch (type) {
            case CGI_IEGET_STATUS:
                this.notifyControlResponse(13, result);
                break;
            case CGI_IEGET_PARAM:
                this.notifyControlResponse(4, result);
                break;
            case CGI_IEGET_CAM_PARAMS:
                this.notifyControlResponse(2, result);
                break;
            case CGI_IEGET_WIFI_SCAN:
                this.notifyControlResponse(20, result);
                break;
            case CGI_IESET_USER:
                this.notifyControlResponse(10, result);
                break;
            case CGI_IESET_WIFI:
                this.notifyControlResponse(11, result);
                break;
            case CGI_CAM_CONTROL:
                this.notifyControlResponse(6, result);
                break;
            case CGI_DECODER_CONTROL:
                this.notifyControlResponse(3, result);
                break;
            case CGI_IEREBOOT:
                this.notifyControlResponse(8, result);
                break;
            case CGI_IESET_WIFISCAN:
                this.notifyControlResponse(20, result);
                break;
            case CGI_CHECK_USER:
                this.processCheckUser(result);
                break;
            default:
                break;
        }
    }

    /**
     * Reads 22 of the header's 32 bytes in order from bb's position: 4-byte start code, type byte,
     * stream byte, 2-byte milliseconds, then 4-byte seconds, frame number and length, then the
     * version and session bytes. The 4-byte masks are int literals with all bits set, so those
     * values keep the int's sign when widened to long; onPlayLoop's len < 0 check relies on this.
     */
    public FrameInfo getFrameInfo(ByteBuffer bb) {
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.startCode = (bb.getInt() & 0x0FFFFFFFF);
        frameInfo.type = (bb.get() & 0x0FF);
        frameInfo.streamId = (bb.get() & 0x0FF);
        frameInfo.miliTime = (bb.getShort() & 0x0FFFF);
        frameInfo.secondTime = (bb.getInt() & 0x0FFFFFFFF);
        frameInfo.frameNo = (bb.getInt() & 0x0FFFFFFFF);
        frameInfo.length = (bb.getInt() & 0x0FFFFFFFF);
        frameInfo.version = (bb.get() & 0x0FF);
        frameInfo.sessionId = (bb.get() & 0x0FF);
        return frameInfo;
    }

    /**
     * One AV frame header; wider field types hold the unsigned byte and short values.
     */
    public static class FrameInfo {
        public long startCode;
        public int type;
        public int streamId;
        public int miliTime;
        public long secondTime;
        public long frameNo;
        public long length;
        public int version;
        public int sessionId;
    }

    /**
     * Receives all channel events; the calls come on the command and play threads.
     */
    public interface IListener {
        /**
         * what is 0 in every shown call, and status is the value just stored by setPPPStatus.
         */
        public void notifyMessage(String cameraId, int what, int status);

        /**
         * data is a YUV buffer of len bytes that the play loop reuses; timestamp is whole seconds
         * from onPlayLoop and 0 from the mock loop.
         */
        public void notifyVideoData(String cameraId, byte[] data, int len, int width, int height, long timestamp);

        /**
         * arg1 is the response code chosen in processCommand.
         */
        public void notifyControlResponse(String cameraId, int arg1, Bundle data);

        /**
         * data holds the raw reply body in its first len bytes; the command loop reuses this array
         * for its next read.
         */
        public void notifySnapshot(String cameraId, byte[] data, int len);
    }

    /**
     * Splits one frame body on 00 00 00 01 start codes and passes each unit, start code included,
     * to the ByteBuffer overload. The search starts at offset 4, so the body is taken to begin
     * with a start code. When type is 1, units whose header has low bits 7 or 8 are left out. The
     * unit after the last start code gets isFrameEnd true. A 20-byte body with start codes at 0
     * and 10 yields bytes 0..9, then 10..19.
     */
    protected void onVideoStream(String cameraId, byte[] data, int len, int type, long timestamp) {
        boolean isKey = false;
        if (len <= 4 || len > data.length) {
            return;
        }
        if (type == 0x00) {
            // Only the first unit passed on is marked as key, because the flag is cleared after
            // each send.
            isKey = true;
        }
        int begin = 0;
        for (int i = 4; i < len - 4; i++) {
            if (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x00 && data[i + 3] == 0x01) {
                int l = i - begin;
                // The low five bits of the byte after the start code at begin give the unit type.
                int header = data[begin + 4] & 0x1F;
                if ((type != 0x01) || (header != 0x07 && header != 0x08)) {
                    ByteBuffer naluUnit = ByteBuffer.wrap(data, begin, l);
                    this.onVideoStream(cameraId, naluUnit, isKey, false, timestamp);
                    isKey = false;
                }
                begin = i;
                // skip the 4-byte start code; the loop step adds the last one
                i += 3;
            }
        }
        if (begin < len - 4) {
            int l = len - begin;
            ByteBuffer naluUnit = ByteBuffer.wrap(data, begin, l);
            this.onVideoStream(cameraId, naluUnit, isKey, true, timestamp);
        }
    }

    protected void onVideoStream(String cameraId, ByteBuffer naluUnit, boolean isKey, boolean isFrameEnd, long timestamp) {
        if (!mIsRecoding) {

        }
    }


    /**
     * Keeps running byte and frame totals plus a window that rolls after more than one second, and
     * derives per-second averages from the start of the previous window to now.
     */
    public class ChannelStat {
        private long mLastUpdated;
        private long mLastBytes;
        private long mLastFrames;
        private long mUpdated;
        private long mBytes;
        private long mFrames;
        private long mAvgFrames;

        public long getAvgFrames() {
            return mAvgFrames;
        }

        public long getAvgBytes() {
            return mAvgBytes;
        }

        public long getTotalBytes() {
            return mTotalBytes;
        }

        /**
         * Recomputes the averages before returning the frame total.
         */
        public long getTotalFrames() {
            this.onStat();
            return mTotalFrames;
        }

        private long mAvgBytes;
        private long mTotalBytes;
        private long mTotalFrames;

        /**
         * Each average is the total minus the total at the previous window start, times 1000,
         * divided by the milliseconds since that start: 50000 bytes over 2000 ms gives 25000.
         * Before the first roll the previous start time is 0, so the span is the whole clock value
         * and the averages stay near 0.
         */
        public void onStat() {
            long now = System.currentTimeMillis();
            long span = now - mLastUpdated;
            if (span > 0) {
                mAvgBytes = (mTotalBytes - mLastBytes) * 1000 / span;
                mAvgFrames = (mTotalFrames - mLastFrames) * 1000 / span;
            }
            span = now - mUpdated;
            // Once the current window is over 1000 ms old, its start becomes the previous start
            // and a new window opens.
            if (span > 0 && span > 1000) {
                mLastBytes = mTotalBytes - mBytes;
                mLastFrames = mTotalFrames - mFrames;
                mLastUpdated = mUpdated;
                mBytes = 0;
                mFrames = 0;
                mUpdated = System.currentTimeMillis();
            }
        }

        /**
         * Clears the totals and the window start time, so the next stat call starts a new window;
         * the other window fields keep their values.
         */
        public void reset() {
            mUpdated = 0;
            mTotalBytes = 0;
            mTotalFrames = 0;
        }

        /**
         * Called once per frame with the header's length, before onPlayLoop checks it; the first
         * call starts the window clock.
         */
        public void stat(int len) {
            mTotalBytes += len;
            mTotalFrames += 1;
            mBytes += len;
            mFrames += 1;
            if (mUpdated == 0) {
                mUpdated = System.currentTimeMillis();
            }
            this.onStat();
        }

    }

    /**
     * Negative codes NativeFilter.connect can return instead of a handle; onReadLoop maps them to
     * statuses.
     */
    public class E {
        public static final int ERROR_PPPP_SUCCESSFUL = 0;
        public static final int ERROR_PPPP_NOT_INITIALIZED = -1;
        public static final int ERROR_PPPP_ALREADY_INITIALIZED = -2;
        public static final int ERROR_PPPP_TIME_OUT = -3;
        public static final int ERROR_PPPP_INVALID_ID = -4;
        public static final int ERROR_PPPP_INVALID_PARAMETER = -5;
        public static final int ERROR_PPPP_DEVICE_NOT_ONLINE = -6;
        public static final int ERROR_PPPP_FAIL_TO_RESOLVE_NAME = -7;
        public static final int ERROR_PPPP_INVALID_PREFIX = -8;
        public static final int ERROR_PPPP_ID_OUT_OF_DATE = -9;
        public static final int ERROR_PPPP_NO_RELAY_SERVER_AVAILABLE = -10;
        public static final int ERROR_PPPP_INVALID_SESSION_HANDLE = -11;
        public static final int ERROR_PPPP_SESSION_CLOSED_REMOTE = -12;
        public static final int ERROR_PPPP_SESSION_CLOSED_TIMEOUT = -13;
        public static final int ERROR_PPPP_SESSION_CLOSED_CALLED = -14;
        public static final int ERROR_PPPP_REMOTE_SITE_BUFFER_FULL = -15;
        public static final int ERROR_PPPP_USER_LISTEN_BREAK = -16;
        public static final int ERROR_PPPP_MAX_SESSION = -17;
        public static final int ERROR_PPPP_UDP_PORT_BIND_FAILED = -18;
        public static final int ERROR_PPPP_USER_CONNECT_BREAK = -19;
        public static final int ERROR_PPPP_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20;
    }

    public boolean isMock() {
        return mIsMock;
    }

    /**
     * writeBytes, onStop and the play runnable read this flag each time they run.
     */
    public void setMock(boolean mock) {
        this.mIsMock = mock;
    }

    /**
     * Stores only the flag and callback; onStop checks the flag, runs stopRecording and clears it.
     */
    public void setRecord(boolean recording, RecordCallback callback) {
        mIsRecoding = recording;
        mRecordCallback = callback;
    }

    public interface RecordCallback {
        public void onStartRecording(String filename);

        public void onEndRecording(String filename);
    }

    /**
     * Must be set before startConnect, since status reports call it without a null check; the play
     * loop skips frame delivery while it is null.
     */
    public void setListener(IListener listener) {
        mListener = listener;
    }

}
