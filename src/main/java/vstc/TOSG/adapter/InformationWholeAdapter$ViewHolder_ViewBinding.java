/*
 * Binds the five views of an information-list row holder: the constructor looks each one up by
 * resource id in the source view, casts it to the expected widget type and stores it in the
 * holder, and unbind() clears the same fields. Construction must finish before the holder's fields
 * are read.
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

public class InformationWholeAdapter$ViewHolder_ViewBinding<T extends InformationWholeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InformationWholeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tvRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refresh_time, "field 'tvRefreshTime'", TextView.class);
    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.rlHolder1 = Utils.findRequiredViewAsType(source, R.id.rl_holder_1, "field 'rlHolder1'", RelativeLayout.class);
    target.lvWholeInfo = Utils.findRequiredViewAsType(source, R.id.lv_whole_info, "field 'lvWholeInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRefreshTime = null;
    target.ivPic1 = null;
    target.tvTitle1 = null;
    target.rlHolder1 = null;
    target.lvWholeInfo = null;

    // Dropping the target here is what makes a second unbind() call hit the check above and throw.
    this.target = null;
  }
}
