/*
 * Image view shown as a small red-dot badge that attaches itself over another view. The
 * three-argument constructor wraps the target in a new FrameLayout that takes the target's place
 * in its parent, with the same index and layout params. The badge is then added as a second,
 * initially hidden child, so it overlays the target. applyLayoutParams picks the corner from
 * badgePosition using gravity and margins, and callers toggle the badge with show and hide.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.DeviceUtil;

public class RedPointView extends android.widget.ImageView {
    
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_TOP_CENTER = 5;
    
    private static final int DEFAULT_MARGIN_DIP = 5;

    private Context context;
    private View target;
    private int badgePosition;
    private int badgeMargin;

    /**
     * Inflation path: no target is wrapped, and context, target and position stay unset, so no
     * badge layout params are applied.
     */
    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public RedPointView(Context context, View target, int badgePosition) {
        super(context);
        this.context = context;
        this.target = target;
        this.badgePosition = badgePosition;
        // At a display density of 2.0, 5 dip becomes 10 pixels.
        badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        init(context, target);
        
    }


    private void init(Context context, View target) {
        setPadding(1,1,1,1);
        // Keeps any background that is already set; otherwise the red_point drawable forms the
        // dot.
        if(getBackground()==null){
            Drawable d = getResources().getDrawable(R.drawable.red_point);
            setBackground(d);
        }
        // Params and parent are read before any reparenting, so the wrapper can take over the
        // target's original slot.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);
        // For a TabWidget, the badge goes inside its first tab view instead of replacing the
        // widget; that tab view is cast to ViewGroup, so it must be one.
        if(target instanceof TabWidget){
            target = ((TabWidget)target).getChildTabViewAt(0);
            this.target = target;
            ((ViewGroup)target).addView(container,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            this.setVisibility(GONE);
            container.addView(this);

        } else {
            // The target must have a ViewGroup parent; the wrapper goes in at the target's old
            // index with its old params, so sibling order is kept.
            ViewGroup group = (ViewGroup)parent;
            int index = group.indexOfChild(target);
            // The target must leave its parent before it is added to the container, because a view
            // can have only one parent.
            group.removeView(target);
            group.addView(container,index,lp);
            container.addView(target);
            this.setVisibility(GONE);
            // Added after the target so the badge draws on top of it.
            container.addView(this);
            group.invalidate();
        }
        // badgePosition is set before init runs, so the switch below sees the caller's value.
        applyLayoutParams();
            
    }
    
    private void applyLayoutParams(){
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LogTools.print("badgePosition=======================" + badgePosition);
        // Unknown position values fall to default, which leaves plain wrap_content params with no
        // gravity.
        switch (badgePosition) {
        case POSITION_TOP_LEFT:
            lp.gravity = Gravity.LEFT|Gravity.TOP;
            lp.setMargins(badgeMargin, badgeMargin, 0, 0); 
            break;
        case POSITION_TOP_RIGHT:
            lp.gravity = Gravity.RIGHT|Gravity.TOP;
            // Top-right sits flush in the corner and ignores badgeMargin.
            lp.setMargins(0, 0, 0, 0); 
            break;
        case POSITION_BOTTOM_LEFT:
            lp.gravity = Gravity.LEFT|Gravity.BOTTOM;
            lp.setMargins(badgeMargin, 0, 0, badgeMargin);
            break;
        case POSITION_BOTTOM_RIGHT:
            lp.gravity = Gravity.RIGHT|Gravity.BOTTOM;
            lp.setMargins(0, 0, badgeMargin, badgeMargin);
            break;
        case POSITION_TOP_CENTER:
            lp.gravity = Gravity.CENTER_HORIZONTAL |Gravity.TOP;
            // Centered horizontally, then nudged right by a 10 dip left margin.
            lp.setMargins(DeviceUtil.dip2px(10.0f), 0, 0, 0); 
            break;
        default:
            break;
        }
        setLayoutParams(lp);
    }
    
    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Converts a dip value to pixels.
     * 
     * @param dip
     *            the value in dip
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        // The cast truncates; for example, 5 dip at density 1.5 gives 7.5, which is returned as 7.
        return (int) px;
    }
    
}
