/*
 * Fabricates camera responses in place of the native manager. startChannel creates a mock-flagged
 * channel, registers this manager as its listener and drives its status from initialising to
 * online or unknown, depending on whether the credentials match one of three fixed pairs.
 * getSystemParams and setUserSetting build canned Bundles and pass them to notifyControlResponse,
 * and getRgb565 returns a frame filled with one byte value.
 */
package vstc2.nativecaller;

import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPPManagerMock extends PPPManager implements PPPChannel.IListener {
    private static final String TAG = PPPManagerMock.class.getSimpleName();

    /**
     * Two bytes per RGB565 pixel; a 4x2 frame gives a 16-byte buffer with every byte 0x7f.
     */
    public ByteBuffer getRgb565(VideoFrame videoFrame) {
        int length = videoFrame.width * videoFrame.height * 2;
        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) 0x7f;
        }
        return ByteBuffer.wrap(buffer);
    }

    /**
     * Only types 2, 4, 13 and 20 produce a reply; any other type returns before
     * notifyControlResponse is called.
     */
    public void getSystemParams(String cameraId, int type) {
        Bundle data = new Bundle();
        switch (type) {
            case 2:
                data.putString("resolution", "" + 0);
                data.putString("flip", "" + 0);
                break;
            case 4:

                data.putInt("result", 0);
                data.putString("wifi_ssid", "CZ");
                data.putString("wifi_wpa_psk", "3");
                data.putString("user1_pwd", "public");
                data.putString("user2_pwd", "person");
                data.putString("user3_pwd", "888888");
                break;
            case 13:
                data.putString("sys_ver", "53" + "."
                        + "2" + "."
                        + "64" + "."
                        + "11");
                break;
            case 20:
                // ap_number matches the two indexed entries [0] and [1] that follow, so iterating
                // 0..ap_number-1 finds each key.
                data.putInt("ap_number", 2);
                data.putString("ap_ssid[0]", "CZ1");
                data.putString("ap_security[0]", "" + 5);
                data.putString("ap_dbm0[0]", "" + 70);
                data.putString("ap_mac[0]", "person");
                data.putString("ap_mode[0]", "888888");

                data.putString("ap_ssid[1]", "CZ2");
                data.putString("ap_security[1]", "" + 0);
                data.putString("ap_dbm0[1]", "" + 40);
                data.putString("ap_mac[1]", "person");
                data.putString("ap_mode[1]", "888888");
                break;
            default:
                return;
        }
        // Replies go through notifyControlResponse, whose override here has an empty body.
        notifyControlResponse(cameraId, type, data);
    }

    @Override
    public void notifyControlResponse(String cameraId, int type, Bundle data) {
    }

    @Override
    public void notifyMessage(String cameraId, int type, int param) {
    }

    @Override
    public void notifySnapshot(String cameraId, byte[] imageData, int imageSize) {
    }

    @Override
    public void notifyVideoData(String cameraId, byte[] videoBuffer, int length, int width, int height, long time) {
    }

    /**
     * Does nothing in the mock, unlike the base version, which forwards to the channel.
     */
    @Override
    public void rebootDevice(String cameraId) {

    }

    @Override
    public void setUserSetting(String cameraId, String user1, String user2, String admin) {
        // Ignores the supplied users and always reports result 0 under type 10.
        Bundle data = new Bundle();
        data.putInt("result", 0);
        notifyControlResponse(cameraId, 10, data);
    }

    @Override
    public void startChannel(String cameraId, String username, String password) {
        // Status 0 is announced before the channel is looked up or created.
        notifyMessage(cameraId, 0, 0);
        // The password is left out of the log line.
        Log.i(TAG, "startChannel:/" + username + ":***@" + cameraId);
        // Needs a non-empty cameraId: getPPPChannel returns null for an empty one, and setMock
        // would then throw NullPointerException.
        PPPChannel channel = getPPPChannel(cameraId, true);
        channel.setMock(true);
        channel.setListener(this);
        channel.setCameraId(cameraId);
        channel.setUsername(username);
        channel.setPassword(password);
        // Status 1 (initialising) is always sent first, then 2 (online) for a recognised
        // username/password pair, otherwise 8, which getStatusText shows as unknown and
        // isInvalidId treats as invalid.
        channel.notifyPPPStatus(1);
        if ("admin".equals(username) && "888888".equals(password)) {
            channel.notifyPPPStatus(2);
        } else if ("person".equals(username) && "person".equals(password)) {
            channel.notifyPPPStatus(2);
        } else if ("public".equals(username) && "public".equals(password)) {
            channel.notifyPPPStatus(2);
        } else {
            channel.notifyPPPStatus(8);
        }
    }

    public void startup() {
    }
}
