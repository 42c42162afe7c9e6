/*
 * Draws a 2-pixel border line along all four edges of a FrameLayout; setRedColor and
 * setTransparentColor switch the shared currentColor that onDraw reads on every pass.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//在FrameLayout四周画边框线

public class MyFrame  extends FrameLayout{
 
 
    private static final int lineWidth = 2;
    int red = Color.RED;
    int hui = Color.TRANSPARENT;
    /**
     * Starts transparent, so no border shows until setRedColor is called.
     */
    int currentColor = hui;
    
    private Paint mLinePaint = new Paint();

    public MyFrame(Context context) {
        super(context);
    }

    public MyFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setRedColor() {
    	currentColor = red;
        // ViewGroups skip onDraw by default, so drawing must be enabled here or the red border
        // never appears.
        setWillNotDraw(false);
        invalidate();
    }
    
    public void setTransparentColor() {
        currentColor = hui;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Edge lines sit 1 pixel inside the bounds so the 2-pixel stroke, centred on the line,
        // stays visible; at width 100 the right line at x=99 covers 98 to 100.
        float right = getWidth();
        float bottom = getHeight();
        mLinePaint.setColor(currentColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(lineWidth);
        
        // Draw top
        canvas.drawLine(0, 1, right, 1, mLinePaint);
        // Draw right
        canvas.drawLine(right - 1, 0, right - 1, bottom, mLinePaint);
        // Draw bottom
        canvas.drawLine(right - 1, bottom - 1, 0, bottom - 1, mLinePaint);
        // Draw left
        canvas.drawLine(1, bottom, 1, 0, mLinePaint);
    }
 
}
