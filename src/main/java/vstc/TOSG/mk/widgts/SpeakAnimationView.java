/*
 * Speaking-level animation that draws 35 gold bars with random heights, each centred vertically.
 * Each onDraw posts a delayed message, and the handler invalidates the view, which triggers the
 * next onDraw. The view therefore redraws with new random heights about every 300 ms for as long
 * as it keeps being drawn.
 */
package vstc.TOSG.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SpeakAnimationView extends View {
    private float sum = 35;
    private float iwidth = 0;
    private Random random = new Random();

    public SpeakAnimationView(Context context) {
        super(context);
    }

    public SpeakAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画柱状图
        Paint streakPaint = new Paint();
        streakPaint.setColor(Color.parseColor("#FFD700"));
        if (getWidth() > 0 && getHeight() > 0) {
            // Width of one bar slot; each bar fills 80% of its slot and leaves a gap.
            iwidth = getWidth() / sum;
            for (int i = 0; i < sum; i++) {
                int randomsum = 90;
                // With 35 bars, indices 0-5 and 30-34 get 10-29% of the height, 12-23 get 10-99%,
                // and the rest get 10-59%, which gives a taller middle.
                if (i < sum / 6 || i > sum / 6 * 5) {
                    randomsum = 20;
                } else if (i >= sum / 3 && i <= sum / 3 * 2) {
                    randomsum = 90;
                } else {
                    randomsum = 50;
                }
                // nextInt(n) returns 0 to n-1, so adding 10 keeps every bar at least 10% tall.
                float heightIndex = random.nextInt(randomsum) + 10;
                float height = (float) getHeight() * (heightIndex / 100);

                // Top offset that centres the bar vertically.
                float sheight = (getHeight() - height) / 2;
                canvas.drawRect(iwidth * i, sheight, iwidth * i + iwidth * 0.8f, sheight + height, streakPaint);
            }
        }
        // Schedules the next frame; this happens even when the size is zero, so the loop keeps
        // running before layout.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };
}
