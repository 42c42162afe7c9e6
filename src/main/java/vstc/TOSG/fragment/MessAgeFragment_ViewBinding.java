/*
 * Binds MessAgeFragment's views from a source view: each required id is looked up and cast, with
 * Utils throwing on a missing view or a wrong type. The two text views forward clicks to
 * target.onViewClicked through debouncing listeners, and unbind clears the fields and listeners,
 * throwing if it is called twice.
 */
package vstc.TOSG.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.TOSG.client.R;

public class MessAgeFragment_ViewBinding<T extends MessAgeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewTvAlarmmsg;

  private View viewTvConsultation;

  @UiThread
  public MessAgeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.noNetLayout = Utils.findRequiredView(source, R.id.no_net_tip, "field 'noNetLayout'");
    // The quoted field and method names appear in the exception raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_alarmmsg, "field 'tvAlarmmsg' and method 'onViewClicked'");
    target.tvAlarmmsg = Utils.castView(view, R.id.tv_alarmmsg, "field 'tvAlarmmsg'", TextView.class);
    viewTvAlarmmsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consultation, "field 'tvConsultation' and method 'onViewClicked'");
    target.tvConsultation = Utils.castView(view, R.id.tv_consultation, "field 'tvConsultation'", TextView.class);
    viewTvConsultation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlContent = null;
    target.noNetLayout = null;
    target.tvAlarmmsg = null;
    target.tvConsultation = null;
    target.llAll = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    viewTvAlarmmsg.setOnClickListener(null);
    viewTvAlarmmsg = null;
    viewTvConsultation.setOnClickListener(null);
    viewTvConsultation = null;

    this.target = null;
  }
}
