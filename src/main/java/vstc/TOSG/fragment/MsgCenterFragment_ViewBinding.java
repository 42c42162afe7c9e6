/*
 * Connects MsgCenterFragment's view fields to views in an inflated layout and routes clicks on the
 * three "recently" labels to the fragment's onViewClicked. The constructor looks up each required
 * id in source, casts it to the field's type and keeps the three clickable views so unbind can
 * detach their listeners. unbind nulls every field it set and then clears target, so a second call
 * throws.
 */
package vstc.TOSG.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.TOSG.client.R;
import vstc.TOSG.widgets.LoadMoreListView;

public class MsgCenterFragment_ViewBinding<T extends MsgCenterFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and its null value marks bindings
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the two fields
   * below.
   */
  private View viewTvRecently1;

  private View viewTvRecently2;

  private View viewTvRecently3;

  @UiThread
  public MsgCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is missing or the view has the wrong type, the lookup throws an exception whose
    // message names the quoted field.
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.tvLoadProgress = Utils.findRequiredViewAsType(source, R.id.tv_load_progress, "field 'tvLoadProgress'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", LinearLayout.class);
    target.alarmEmpty = Utils.findRequiredViewAsType(source, R.id.alarm_empty, "field 'alarmEmpty'", RelativeLayout.class);
    // One lookup serves both the field and the listener; the description names both the field and
    // the method so a missing view reports both.
    View view = Utils.findRequiredView(source, R.id.tv_recently_1, "field 'tvRecently1' and method 'onViewClicked'");
    target.tvRecently1 = Utils.castView(view, R.id.tv_recently_1, "field 'tvRecently1'", TextView.class);
    viewTvRecently1 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.elvListview1 = Utils.findRequiredViewAsType(source, R.id.elv_listview_1, "field 'elvListview1'", LoadMoreListView.class);
    target.llRecently1 = Utils.findRequiredViewAsType(source, R.id.ll_recently_1, "field 'llRecently1'", LinearLayout.class);
    // The same local variable is reused for each clickable label before its listener is attached.
    view = Utils.findRequiredView(source, R.id.tv_recently_2, "field 'tvRecently2' and method 'onViewClicked'");
    target.tvRecently2 = Utils.castView(view, R.id.tv_recently_2, "field 'tvRecently2'", TextView.class);
    viewTvRecently2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.elvListview2 = Utils.findRequiredViewAsType(source, R.id.elv_listview_2, "field 'elvListview2'", LoadMoreListView.class);
    target.llRecently2 = Utils.findRequiredViewAsType(source, R.id.ll_recently_2, "field 'llRecently2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recently_3, "field 'tvRecently3' and method 'onViewClicked'");
    target.tvRecently3 = Utils.castView(view, R.id.tv_recently_3, "field 'tvRecently3'", TextView.class);
    viewTvRecently3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.elvListview3 = Utils.findRequiredViewAsType(source, R.id.elv_listview_3, "field 'elvListview3'", LoadMoreListView.class);
    target.llRecently3 = Utils.findRequiredViewAsType(source, R.id.ll_recently_3, "field 'llRecently3'", LinearLayout.class);
    target.llListContent = Utils.findRequiredViewAsType(source, R.id.ll_list_content, "field 'llListContent'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rlNodata = null;
    target.tvLoadProgress = null;
    target.headView = null;
    target.alarmEmpty = null;
    target.tvRecently1 = null;
    target.elvListview1 = null;
    target.llRecently1 = null;
    target.tvRecently2 = null;
    target.elvListview2 = null;
    target.llRecently2 = null;
    target.tvRecently3 = null;
    target.elvListview3 = null;
    target.llRecently3 = null;
    target.llListContent = null;
    target.llAll = null;
    target.srl = null;

    // Listeners are removed so the views stop holding the anonymous listeners that refer back to
    // the fragment.
    viewTvRecently1.setOnClickListener(null);
    viewTvRecently1 = null;
    viewTvRecently2.setOnClickListener(null);
    viewTvRecently2 = null;
    viewTvRecently3.setOnClickListener(null);
    viewTvRecently3 = null;

    // Cleared last, so the fields above are nulled on the live target before the guard is armed.
    this.target = null;
  }
}
