/*
 * Fills the six view fields of an InformationAdapter.ViewHolder by looking up their ids in the
 * given row view, and clears them again on unbind. ButterKnife.bind finds this class from the
 * target's class name and calls its constructor.
 */
package vstc.TOSG.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vstc.TOSG.client.R;

public class InformationAdapter$ViewHolder_ViewBinding<T extends InformationAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InformationAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // field name goes into that error message.
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.rlHolder1 = Utils.findRequiredViewAsType(source, R.id.rl_holder_1, "field 'rlHolder1'", RelativeLayout.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    target.llHolder2 = Utils.findRequiredViewAsType(source, R.id.ll_holder_2, "field 'llHolder2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPic1 = null;
    target.tvTitle1 = null;
    target.rlHolder1 = null;
    target.tvTitle2 = null;
    target.ivPic2 = null;
    target.llHolder2 = null;

    this.target = null;
  }
}
