/*
 * Butter Knife view binding for CloudReNewsActivity. The constructor looks up the back image and
 * the web view in the source view and writes them into the target's fields. It also routes back
 * clicks to onViewClicked. unbind reverses this by clearing those fields and the click listener,
 * and it may be called only once.
 */
package vstc.TOSG.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.TOSG.client.R;

public class CloudReNewsActivity_ViewBinding<T extends CloudReNewsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View viewIvBack;

    @UiThread
    public CloudReNewsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, with a message that names the field and
        // the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener filters quick repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.wbWebinfo = Utils.findRequiredViewAsType(source, R.id.wb_webinfo, "field 'wbWebinfo'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.wbWebinfo = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;

        this.target = null;
    }
}
