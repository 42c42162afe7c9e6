/*
 * Shows a short custom toast built from the layout_toast_progress layout, with the given text and
 * an animated image, placed near the top of the screen; getIns lazily creates one shared instance
 * and hands it out.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vstc.TOSG.client.R;

public class ToastViewUtils {

    private Toast toast;
    private static ToastViewUtils toastCommom;

    private ToastViewUtils() {
    }

    public static ToastViewUtils getIns() {
        if (toastCommom == null)
            toastCommom = new ToastViewUtils();
        return toastCommom;
    }


    public void ToastShow(Activity context, String content) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.layout_toast_progress, null);
        ImageView imageView = (ImageView) toastRoot.findViewById(R.id.image);
        TextView tv_toast_text = (TextView) toastRoot.findViewById(R.id.tv_toast_text);
        tv_toast_text.setText(content);
        // The image's background must be an AnimationDrawable frame animation, or this cast
        // throws.
        AnimationDrawable anim_in = (AnimationDrawable) imageView.getBackground();
        Toast toastStart = new Toast(context);
        //获取屏幕高度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Offset example: on a 1920-pixel-high display the toast sits 640 pixels below the top
        // edge.
        int height = wm.getDefaultDisplay().getHeight();
        //Toast显示在屏幕顶部    xOffset为0，yOffset为高度的1/3
        toastStart.setGravity(Gravity.TOP, 0, height / 3);
        // 定义toast的组成
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        toastStart.show();
        // The frame animation starts after show, so it runs while the toast is on screen.
        anim_in.start();
    }
}
