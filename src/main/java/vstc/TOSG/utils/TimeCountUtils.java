/*
 * Wraps CountDownTimer to report the remaining time to a Handler as a count of whole intervals.
 * startTick stores the handler and message code and then starts the timer. Each tick sends the
 * count only when it has changed, and finishing sends TIME_FINISH.
 */
package vstc.TOSG.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class TimeCountUtils extends CountDownTimer {
    private final String TAG = "TimeCountUtils";

    public static final int TIME_FINISH = -2000;//时间到了

    public int hintWhat = -1;//最后一回消息ID
    private Handler vHandler = null;//提示用的句柄
    private int tPos = -1;//最后一回时间位置
    public long tInterval = -1;

    public TimeCountUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        tInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The division truncates: 59980 ms left with a 1000 ms interval gives 59. Skipping a
        // repeated value stops duplicate messages when two ticks fall in the same interval.
        int pTime = (int) (millisUntilFinished / tInterval);
        if (vHandler != null) {
            if (tPos != pTime) {//相同时间，不需要进行重复绘制
                tPos = pTime;
                Message msg = new Message();
                msg.what = hintWhat;
                msg.arg1 = tPos;
                vHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFinish() {
        if (vHandler != null) {
            vHandler.sendEmptyMessage(TIME_FINISH);//时间运行结束
        }
    }

    /**
     * With a null handler the timer is never started.
     */
    public void startTick(Handler _Handler, int msgWhat) {
        if (_Handler != null) {
            hintWhat = msgWhat;
            vHandler = _Handler;
            start();//开始计时
        }
    }

}
