/*
 * Holds two process-wide static lists: recent alarm messages, used to drop repeats with the same
 * time string, and pending push-file entries. Compare and clearDate are synchronized on the class;
 * the file-list methods are not.
 */
package vstc.TOSG.push;

import java.util.LinkedList;

import vstc.TOSG.bean.AlarmMessage;

public class PushMessage {
    /**
     * Capped at 25 entries in arrival order, with the oldest entry at the head.
     */
    public static LinkedList<AlarmMessage> dataBuff = new LinkedList<AlarmMessage>();

    public static LinkedList<PushFileMessage> mPushFileMessage = new LinkedList<PushFileMessage>();

    /**
     * Returns false if any buffered message has the same time string, ignoring case. Otherwise it
     * appends the message and returns true, first removing the head when 25 entries are already
     * held. For example, with 25 entries and a new time, the oldest entry goes and the size stays
     * 25.
     */
    public static synchronized boolean Compare(AlarmMessage datas) {
        AlarmMessage alarmMessage;
        if (dataBuff == null || dataBuff.size() == 0) {
            dataBuff.add(datas);
            return true;
        } else if (dataBuff != null && dataBuff.size() < 25) {
            if (dataBuff.size() < 25) {
                for (int i = 0; i < dataBuff.size(); i++) {
                    alarmMessage = dataBuff.get(i);
                    if (alarmMessage.getTime().equalsIgnoreCase(datas.getTime()))
                        return false;
                }
                dataBuff.add(datas);
                return true;
            } else {
                for (int i = 0; i < dataBuff.size(); i++) {
                    alarmMessage = dataBuff.get(i);
                    if (alarmMessage.getTime().equalsIgnoreCase(datas.getTime()))
                        return false;
                }
                // poll removes the head, which is the oldest entry, because add appends at the
                // tail.
                dataBuff.poll();
                dataBuff.add(datas);
                return true;
            }
        } else {
            for (int i = 0; i < dataBuff.size(); i++) {
                alarmMessage = dataBuff.get(i);
                if (alarmMessage.getTime().equalsIgnoreCase(datas.getTime()))
                    return false;
            }
            dataBuff.poll();
            dataBuff.add(datas);
            return true;
        }
    }

    /**
     * After this, any time string is accepted once again by Compare.
     */
    public static synchronized void clearDate() {
        if (dataBuff != null)
            dataBuff.clear();
    }

    public static void clearPushFile() {
        if (mPushFileMessage != null)
            mPushFileMessage.clear();
    }

    /**
     * Adds entries without a limit or a check for repeats.
     */
    public static void addPushFile(PushFileMessage pushFile) {
        if (mPushFileMessage != null)
            mPushFileMessage.add(pushFile);
    }

}
