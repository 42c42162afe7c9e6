/*
 * Converts camera frames from NV21 and YV12 YUV layouts to packed ARGB ints, maps numeric
 * connection statuses to string resources, and keeps a registry of PPPChannel objects keyed by
 * camera id. shareInstance lazily builds one process-wide manager, choosing PPPManagerNew on ARM
 * ABIs and PPPManagerMock otherwise. Most command methods look a channel up without creating it
 * and forward to it, only logging when the id is unknown, so a channel must first be created
 * through getPPPChannel(id, true). Several notify and start methods have empty bodies here and
 * take effect only where a subclass overrides them.
 */
package vstc2.nativecaller;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vstc.TOSG.bean.WifiBean;
import vstc.TOSG.client.R;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.LogTools;

public abstract class PPPManager {
    private static final String TAG = PPPManager.class.getSimpleName();

    public static final int CAMERA_CONTROL_NIGHT_MODE = 14;

    /**
     * Lazily created singleton returned by shareInstance; once set it is never replaced, and
     * release does not clear it.
     */
    private static PPPManager instance;

    /**
     * Fills digest with one ARGB pixel per luma byte by walking 2x2 blocks, whose four Y samples
     * share one chroma pair from the interleaved plane after the size luma bytes. The caller
     * supplies digest with at least width*height entries and data with width*height*3/2 bytes,
     * with even width and height; the same array is returned.
     */
    public static int[] convertYUV420_NV21toARGB8888(int[] digest, byte[] data, int width,
                                                     int height) {
        int size = width * height;
        int u, v, y1, y2, y3, y4;

        // i percorre os Y and the final pixels
        // k percorre os pixles U e V
        for (int i = 0, k = 0; i < size; i += 2, k += 1) {
            y1 = data[i] & 0xff;
            y2 = data[i + 1] & 0xff;
            y3 = data[width + i] & 0xff;
            y4 = data[width + i + 1] & 0xff;

            // Chroma pair k sits at size+2k (V) and size+2k+1 (U); subtracting 128 centres both
            // around zero.
            v = data[size + 2 * k] & 0xff;
            u = data[size + 2 * k + 1] & 0xff;
            u = u - 128;
            v = v - 128;

            digest[i] = convertYUVtoARGB(y1, u, v);
            digest[i + 1] = convertYUVtoARGB(y2, u, v);
            digest[width + i] = convertYUVtoARGB(y3, u, v);
            digest[width + i + 1] = convertYUVtoARGB(y4, u, v);

            // After the last block of a row pair, skip the odd row already written as y3/y4.
            // Example with width 4, height 2: i=0 fills pixels 0,1,4,5 from chroma bytes 8,9; i=2
            // fills 2,3,6,7 from bytes 10,11, then i jumps by 4 and the loop step ends it at 8.
            if (i != 0 && (i + 2) % width == 0)
                i += width;
        }

        return digest;
    }

    /**
     * Floating-point conversion of one pixel with u and v already centred; each channel is clamped
     * to 0..255 and packed under an opaque alpha byte. Example: y=100, u=v=0 gives 0xff646464.
     */
    private static int convertYUVtoARGB(int y, int u, int v) {
        int r, g, b;

        r = y + (int) (1.402f * v);
        g = y - (int) (0.344f * u + 0.714f * v);
        b = y + (int) (1.772f * u);
        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Converts YUV420 NV21 to ARGB8888.
     *
     * @param pixels output array of ARGB pixels
     * @param data   byte array on YUV420 NV21 format.
     * @param width  pixels width
     * @param height pixels height
     */
    public static void decodeYUV420SP(int[] pixels, byte[] data, int width, int height) {
        // Fixed-point variant: the blue shift of 10 shows coefficients scaled by 1024, and
        // clamping to 262143 keeps each channel within 18 bits before the shifts pick out its top
        // 8 bits.
        final int frameSize = width * height;

        for (int j = 0, yp = 0; j < height; j++) {
            // uvp points at the interleaved V/U row shared by rows j and j+1, since j>>1 is equal
            // for both; u and v persist across the inner loop so each odd column reuses the pair
            // read at the even column before it.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                // Luma is offset by 16 and floored at 0 before scaling.
                int y = (0xff & ((int) data[yp])) - 16;
                if (y < 0)
                    y = 0;

                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }

                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
                g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
                b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

                // r<<6, g>>2 and b>>10 each divide by 1024 and place the result in its byte.
                // Example: Y byte 116 with neutral chroma gives y=100, 119200 per channel, 116
                // after scaling, so the pixel is 0xff747474.
                pixels[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

            }
        }
    }

    /**
     * Converts YUV420 YV12 to ARGB8888.
     *
     * @param rgbOutput the output array of ARGB pixels
     * @param yuv       byte array on YUV420 YV12 format.
     * @param width     pixels width
     * @param height    pixels height
     */
    public static void decodeYV12(int[] rgbOutput, byte[] yuv, int width, int height) {
        // Here the full luma plane is followed by a quarter-size Cr plane and then a quarter-size
        // Cb plane, each with width/2 samples per row.
        int sz = width * height;

        int i, j;
        int Y, Cr = 0, Cb = 0;
        int R, G, B;
        // Get indices in array for each component
        int Y_index = 0;
        int Cr_index;
        int Cb_index;

        // Start of the second chroma plane (Cb), at sz + sz/4.
        int UV_index = sz + (sz >> 2);
        for (j = 0; j < height; ++j) {
            // Both plane offsets use j>>1, so two luma rows share one chroma row. Example: width
            // 4, height 2 gives sz 8, Cr bytes 8..9 and Cb bytes 10..11 for both rows.
            Cr_index = sz + (j >> 1) * (width >> 1);
            Cb_index = UV_index + (j >> 1) * (width >> 1);
            for (i = 0; i < width; ++i) {
                // Each chroma sample covers a 2 x 2 block
                Y = (0xff & yuv[Y_index]) - 16;
                if (Y < 0) Y = 0;
                // New chroma is read only on even columns; odd columns keep the previous pair.
                if ((i & 0x1) != 1) {
                    Cb = yuv[Cb_index++] & 0xff;
                    Cr = yuv[Cr_index++] & 0xff;
                    Cb -= 128;
                    Cr -= 128;
                }
                int Y1192 = 1192 * Y;
                R = (Y1192 + 1634 * Cr);
                G = (Y1192 - 833 * Cr - 400 * Cb);
                B = (Y1192 + 2066 * Cb);
                R = R < 0 ? 0 : (R > 262143 ? 262143 : R);
                G = G < 0 ? 0 : (G > 262143 ? 262143 : G);
                B = B < 0 ? 0 : (B > 262143 ? 262143 : B);
                // Same fixed-point scaling and byte packing as decodeYUV420SP.
                rgbOutput[Y_index] = 0xff000000 | ((R << 6) & 0xff0000) | ((G >> 2) & 0xff00) | ((B >> 10) & 0xff);
                Y_index++;
            }
        }
    }

    /**
     * Maps a connection status code to a string resource id: 0 connecting, 1 initialising, 2
     * online, 3 connect failed, 4 disconnected, 5 invalid id, 7 timeout; 6, 8 and any unlisted
     * value give the unknown-status string.
     */
    public static int getStatusText(int msgParam) {
        int id = R.string.pppp_status_unknown;
        switch (msgParam) {
            case 0:
                id = R.string.pppp_status_connecting;
                break;

            case 1:
                id = R.string.pppp_status_initialing;
                break;

            case 2:
                id = R.string.pppp_status_online;
                break;

            case 3:
                id = R.string.pppp_status_connect_failed;
                break;

            case 4:
                id = R.string.pppp_status_disconnect;
                break;

            case 5:
                id = R.string.pppp_status_invalid_id;
                break;

            case 6:
                id = R.string.pppp_status_unknown;
                break;

            case 7:
                id = R.string.pppp_status_connect_timeout;
                break;

            case 8:
                id = R.string.pppp_status_unknown;
                break;
        }
        return id;
    }

    /**
     * True for 3, 5, 6, 7 and 8, the failed, invalid-id, timeout and unknown codes of
     * getStatusText; 0, 1, 2, 4 and any other value return false.
     */
    public static boolean isInvalidId(int status) {
        return status == 5
                || status == 3
                || status == 6
                || status == 7
                || status == 8;
    }

    /**
     * Builds the manager on the first call only: ARM ABIs get PPPManagerNew and any other ABI
     * falls back to PPPManagerMock, so the result is never null. Device build fields are logged
     * once, during that first call.
     */
    public static PPPManager shareInstance() {
        if (instance == null) {
            if (Build.CPU_ABI.startsWith("arm")) {
                instance = new PPPManagerNew();
            }

            Log.i(TAG, "BOARD:" + Build.BOARD);
            Log.i(TAG, "BRAND:" + Build.BRAND);
            Log.i(TAG, "CPU_ABI:" + Build.CPU_ABI);
            Log.i(TAG, "DEVICE:" + Build.DEVICE);
            Log.i(TAG, "HARDWARE:" + Build.HARDWARE);
            Log.i(TAG, "MODEL:" + Build.MODEL);
            Log.i(TAG, "PRODUCT:" + Build.PRODUCT);
            Log.i(TAG, "SERIAL:" + Build.SERIAL);
            Log.i(TAG, "HOST:" + Build.HOST);
            Log.i(TAG, "CODENAME:" + Build.VERSION.SDK_INT);
        }

        if (instance == null) {
            instance = new PPPManagerMock();
        }

        return instance;
    }

    /**
     * Delegates to the native H.264 decoder, passing the constant 1 as the second argument rather
     * than clken.
     */
    public int decodeH264Frame(byte[] hislicetime, int clken, byte[] mUData, int filterleve, int[] wAndh) {
        return NativeCaller.DecodeH264Frame(hislicetime, 1, mUData, filterleve, wAndh);
    }

    /**
     * Set by setCallback; notifySnapshot checks it for null.
     */
    private BridgeService mService;

    /**
     * Channels keyed by camera id; entries are added only by getPPPChannel with create true and
     * removed only by release, which clears them all.
     */
    private Map<String, PPPChannel> mChannels;

    public PPPManager() {
        mChannels = new ConcurrentHashMap<>();
    }

    /**
     * Reverse lookup by linear scan; returns the id of the first channel whose session handle
     * matches, or null when none does.
     */
    public synchronized String getCameraId(int sessionHandle) {
        for (PPPChannel channel : mChannels.values()) {
            if (channel.getSessionHandle() == sessionHandle) {
                return channel.getCameraId();
            }

        }
        return null;
    }

    public PPPChannel getPPPChannel(String cameraId, boolean create) {
        LogTools.LogWe("getPPPChannel:"+cameraId);
        PPPChannel channel = null;
        // A null or empty id returns null without touching the map.
        if (TextUtils.isEmpty(cameraId)) {
            Log.i(TAG, "getPPPChannel: invalid channel: " + cameraId);
            return channel;
        }
        channel = mChannels.get(cameraId);
        // With create true a missing channel is built, tagged with its id and registered; with
        // false the result may be null.
        if (channel == null && create) {
            channel = new PPPChannel();
            channel.setCameraId(cameraId);
            mChannels.put(cameraId, channel);
        }
        return channel;
    }

    /**
     * Returns null here; PPPManagerMock overrides it with a filled buffer.
     */
    public ByteBuffer getRgb565(VideoFrame videoFrame) {
        return null;
    }

    public void getSystemParams(String cameraId, int type) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.i(TAG, "getSystemParams: " + cameraId);
            // Forwards only the type, with null data and length 0.
            channel.setSystemParams(type, null, 0);
        } else {
            Log.i(TAG, "getSystemParams: invalid channel: " + cameraId);
        }
    }

    public void notifyControlResponse(String cameraId, int type, Bundle data) {
    }

    public void notifyMessage(String cameraId, int type, int param) {
    }

    public void notifySnapshot(String cameraId, byte[] imageData, int imageSize) {
        // Packs the image into a Bundle only when a callback service has been set.
        if (mService != null) {
            Bundle bundle = new Bundle();
            bundle.putByteArray("imageData", imageData);
            bundle.putInt("imageSize", imageSize);
        }
    }

    public void notifyVideoData(String cameraId, byte[] videoBuffer, int length, int width, int height, long time) {
    }

    public void rebootDevice(String cameraId) {
        // Like the other command methods, the lookup does not create a channel, so an unknown id
        // only logs.
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.w(TAG, "rebootDevice: " + cameraId);
            channel.rebootDevice();
        } else {
            Log.i(TAG, "rebootDevice: invalid channel: " + cameraId);
        }
    }

    /**
     * Drops every channel from the map without calling stopChannel on any of them.
     */
    public void release() {
        mChannels.clear();
    }

    public void sendCameraControl(String cameraId, int param, int value) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.i(TAG, "sendCameraControl: " + cameraId);
            channel.sendCameraControl(param, value);
        } else {
            Log.i(TAG, "sendCameraControl: invalid channel: " + cameraId);
        }
    }

    public void sendPtzControl(String cameraId, int param) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.i(TAG, "sendPtzControl: " + cameraId);
            channel.sendPtzControl(param);
        } else {
            Log.i(TAG, "sendPtzControl: invalid channel: " + cameraId);
        }
    }

    public void sendTalkData(String cameraId, byte[] buffer, int length) {
    }

    public void setCallback(Context context) {
        // The cast requires the context to be a BridgeService; any other Context throws
        // ClassCastException.
        mService = (BridgeService) context;
    }

    public void setUserSetting(String cameraId, String user1, String user2, String admin) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            channel.setUserSetting(user1, user2, admin);
        } else {
            Log.i(TAG, "setUserSetting: invalid channel: " + cameraId);
        }
    }

    /**
     * Only checks that the channel exists; the WifiBean is not passed on in this class.
     */
    public void setWifiSettings(String cameraId, WifiBean wifiBean) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel == null) {
            Log.i(TAG, "setWifiSettings: invalid channel: " + cameraId);
        }
    }

    public void startChannel(String cameraId, String username, String password) {
    }

    /**
     * Returns 0 whether or not a channel was found.
     */
    public int startLiveStreaming(String cameraId, int nResolution) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.i(TAG, "startLiveStreaming: " + cameraId + "/" + channel.getSessionHandle());
            channel.startLiveStreaming(nResolution);
        } else {
            Log.i(TAG, "startLiveStreaming: invalid channel: " + cameraId);
        }
        return 0;
    }

    public void startSpeaking(String cameraId, boolean enable) {
    }

    public void startTalking(String cameraId, boolean enable) {
    }

    public void startup() {
    }

    public void stopChannel(String cameraId) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.i(TAG, "stopChannel: " + cameraId);
            channel.stopChannel();
        } else {
            Log.i(TAG, "stopChannel: invalid channel: " + cameraId);
        }
    }

    public int stopLiveStreaming(String cameraId) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            Log.i(TAG, "stopLiveStreaming: " + cameraId);
            channel.stopLiveStreaming();
        } else {
            Log.i(TAG, "stopLiveStreaming: invalid channel: " + cameraId);
        }
        return 0;
    }

    /**
     * Forwards server and filename; type is not passed on.
     */
    public void upgradeFirmware(String cameraId, String server, String filename, int type) {
        PPPChannel channel = getPPPChannel(cameraId, false);
        if (channel != null) {
            channel.upgradeFirmware(server, filename);
        } else {
            Log.i(TAG, "upgradeFirmware: invalid channel: " + cameraId);
        }
    }

    /**
     * Plain frame holder; PPPManagerMock.getRgb565 reads only width and height.
     */
    public static class VideoFrame {
        public int sampleTime;
        public int width;
        public int h264Data;
        public int height;
        public int length;
        public byte[] videoBuffer;
    }
}
