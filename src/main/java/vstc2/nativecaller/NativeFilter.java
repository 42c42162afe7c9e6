/*
 * Declares JNI entry points that are implemented in native libraries, and loads those libraries
 * when the class is first initialized. Every method is static and native, so callers need no
 * instance, and each one returns an int.
 */
package vstc2.nativecaller;

import android.util.Log;

public class NativeFilter {
    private static final String TAG = "NativeFilter";

    public static native int avcDecode(byte[] buffer, int length, int[] result);

    public static native int avcGetFrame(byte[] buffer, int length);

    public static native int avcInit();

    public static native int avcRelease();

    public static native int close(int handle);

    public static native int connect(String address);

    public static native int decodeYV12(int[] pixels, byte[] yuvData, int width, int height);

    public static native int deinitial();

    public static native int fullRead(int handle, int channel, byte[] buffer, int length);

    public static native int getAPIVersion();

    public static native int init();

    public static native int initWithServer(String server);

    public static native int write(int handle, int channel, byte[] buffer, int length);

    static {
        // The libraries load in this order inside one try, so a failure skips the later loads. The
        // error is only logged, and a later native call then fails with UnsatisfiedLinkError.
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("vstc2_jni");
            System.loadLibrary("chinav");
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage(), t);
        }
    }
}
