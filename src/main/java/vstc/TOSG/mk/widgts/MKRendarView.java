/*
 * Radar-style scanning view. It draws six concentric rings around the view centre, one of them
 * highlighted in white, and a rotating sweep-gradient wedge on top. Paints and geometry are built
 * lazily on the first draw that finds averageDistance at zero. A Handler runnable adds 8 degrees
 * to the rotation every 50 ms and invalidates the view. startScanAnimation and stopScanAnimation
 * post and remove that runnable, and isAnimationing prevents it from being posted twice.
 */
package vstc.TOSG.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import vstc.TOSG.utilss.LogTools;

public class MKRendarView extends View {


    /**
     * 画同心圆
     */
    private Paint circlePaint;
    /**
     * 半径的平均值
     */
    private float averageDistance = 0;
    /**
     * Number of rings; it also sets the ring spacing and the period of the highlight cycle.
     */
    private final int CIRCLE_SUM = 6;
    /**
     * 背景扫描条
     */
    private Paint arcPaint;
    /**
     * 扫描条的旋转角度
     */
    private int degrees;
    /**
     * Square bounding box of the sweep wedge, centred on the view with the radius of the outermost
     * ring.
     */
    private RectF arcRectF;
    /**
     * 白色的圆
     */
    private Paint whiteCirclePaint;

    /**
     * Records whether the runnable is scheduled; the start and stop methods read and change it.
     */
    private boolean isAnimationing = false;


    public MKRendarView(Context context) {
        super(context);
    }

    public MKRendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MKRendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (averageDistance == 0) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.parseColor("#f0f0f0"));
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(2.0f);

            whiteCirclePaint = new Paint();
            whiteCirclePaint.setAntiAlias(true);
            whiteCirclePaint.setStyle(Paint.Style.STROKE);
            whiteCirclePaint.setStrokeWidth(3.0f);
            whiteCirclePaint.setColor(Color.WHITE);

            //初始化 半径的平均值
            int screenWidth = getWidth();
            int screenHeight = getHeight();
            // Example: a 600x800 view gives 600 / 6 / 2 = 50, so the ring radii are 50 to 300 and
            // the outermost ring reaches the view's edge on the short side.
            averageDistance = (screenHeight < screenWidth ? screenHeight : screenWidth) / CIRCLE_SUM / 2;

            //获取背景扫描线的样式
            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setColor(Color.WHITE);
            arcPaint.setStyle(Paint.Style.FILL);
            arcPaint.setStrokeWidth(1);
            // The sweep gradient runs from fully transparent to mostly opaque near-white around
            // the full circle.
            int[] colors = new int[]{Color.argb(0, 255, 255, 255), Color.argb(225, 225, 225, 225)};//颜色渐变从透明到白色，到达较低的透明度
            Shader mSweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, null);
            arcPaint.setShader(mSweepGradient);

            arcRectF = new RectF();
            // Equal to the radius of the outermost ring, so the wedge covers every ring.
            float arcdistance = averageDistance * CIRCLE_SUM;
            arcRectF.left = getWidth() / 2 - arcdistance;
            arcRectF.top = getHeight() / 2 - arcdistance;
            arcRectF.right = getWidth() / 2 + arcdistance;
            arcRectF.bottom = getHeight() / 2 + arcdistance;
        }

        //1.画同心圆
        /**
         * 所有的同心圆依次画出，并且依次使半径增大，透明度降低，按旋转角度轮流将其中一个圆绘制成白色
         */
        int whiteCircle = (degrees / 40) % CIRCLE_SUM;
        int alpha = 0;
        for (int i = 0; i < CIRCLE_SUM; i++) {
            // Alpha fades outward as (10 - i) * 25.5: ring 0 gets 255 and ring 5 gets 127 after
            // the int cast.
            alpha = (int) ((CIRCLE_SUM + 4 - i) * 255 * 0.1);
            if (whiteCircle == i) {
                whiteCirclePaint.setAlpha(alpha);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, averageDistance * (i + 1), whiteCirclePaint);
            } else {
                circlePaint.setAlpha(alpha);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, averageDistance * (i + 1), circlePaint);
            }
        }
        //2.绘制背景中心扫描背景条
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2, getHeight() / 2);

        // A 300-degree pie slice filled with the gradient. The gradient turns with the canvas, so
        // the bright edge leads the sweep.
        canvas.drawArc(arcRectF, 0, 300, true, arcPaint);
        canvas.restore();
    }




    /**
     * Created with the view, so the runnable runs on the thread that created it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Rotation is held while the view has no width, but the runnable still reschedules
            // itself.
            if (getWidth() != 0) {
                degrees += 8;
                invalidate();
            }
            // Reposts itself every 50 ms until removeCallbacks cancels it.
            mHandler.postDelayed(mRunnable, 50);
        }
    };

    /**
     * 开始扫描动画
     */
    public synchronized void startScanAnimation() {
        LogTools.d("MKRendarView ", "startScanAnimation");
        // Posts only on the first start; repeated starts leave the single scheduled runnable in
        // place.
        if (!isAnimationing) {
            mHandler.postDelayed(mRunnable, 100);
        }
        isAnimationing = true;
    }

    /**
     * 停止扫描动画
     */
    public synchronized void stopScanAnimation() {
        if (isAnimationing) {
            // Removes the pending runnable. A later start posts it again with the 100 ms initial
            // delay.
            mHandler.removeCallbacks(mRunnable);
            isAnimationing = false;
        }
    }

}
