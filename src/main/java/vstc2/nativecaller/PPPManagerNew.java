/*
 * Adds native filter setup and teardown, RGB565 frame conversion and a guarded channel start to
 * the base peer manager. startup() initializes the native filter with a fixed server string, and
 * release() deinitializes it after the parent release. Each channel started here reports back to
 * this manager as its listener.
 */
package vstc2.nativecaller;

import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPPManagerNew extends PPPManager implements PPPChannel.IListener {
    private static final String TAG = null;

    public ByteBuffer getRgb565(VideoFrame videoFrame) {
        // RGB565 takes two bytes per pixel, so a 640x480 frame needs 614400 bytes.
        byte[] rgb = new byte[videoFrame.width * videoFrame.height * 2];
        NativeCaller.YUV4202RGB565(videoFrame.videoBuffer, rgb, videoFrame.width,
                videoFrame.height);
        return ByteBuffer.wrap(rgb);
    }

    public void release() {
        super.release();
        NativeFilter.deinitial();
    }

    @Override
    public void startChannel(String cameraId, String username, String password) {
        if (TextUtils.isEmpty(cameraId)) {
            Log.i(TAG, "startChannel: invalid uid: " + cameraId);
            return;
        }

        if (TextUtils.isEmpty(username)) {
            username = "admin";
        }

        if (TextUtils.isEmpty(password)) {
            password = "";
        }

        PPPChannel channel = getPPPChannel(cameraId, true);
        // Listener, id and credentials are set before startConnect so the connection uses them.
        channel.setListener(this);
        channel.setCameraId(cameraId);
        channel.setUsername(username);
        channel.setPassword(password);
        channel.startConnect();
    }

    public void startup() {
        long start = System.currentTimeMillis();
        NativeFilter.initWithServer("BBGIACBPKEIADLJGAHGKFIBFHOJFCLNCDFFNEDHDFFJKOHKIHDFJCALLHMLAMPKEFCMFLFDBLKMHEGDNJHIMIFEOJM");
        long end = System.currentTimeMillis();
        Log.i(TAG, "startup: " + (end - start));
    }
}
