/*
 * Wires a CloudStorageActivity's view fields and click handlers to an inflated layout, and later
 * clears them. The constructor looks up each view by id, casts it into the matching target field,
 * and gives the three clickable views a debouncing listener that calls the single
 * target.onViewClicked(View). unbind nulls every field, detaches those three listeners and drops
 * the target, so it may run only once after construction.
 */
package vstc.TOSG.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opgl.decode.GLFrameSurface;

import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.TOSG.widgets.CloudCalendarView;

public class CloudStorageActivity_ViewBinding<T extends CloudStorageActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept here only so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View ivNoVideoView;

  private View btnBuyserviceView;

  private View btnBackView;

  @UiThread
  public CloudStorageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so every id bound here must
    // exist in the activity's layout; the text names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_no_video, "field 'ivNoVideo' and method 'onViewClicked'");
    target.ivNoVideo = Utils.castView(view, R.id.iv_no_video, "field 'ivNoVideo'", LinearLayout.class);
    ivNoVideoView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a fast double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three buttons call the same handler with the clicked view, so the activity must tell
        // them apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType combines the lookup and cast; a view whose class differs from the
    // given type makes binding fail instead of leaving a wrongly typed field.
    target.glsurfaceview = Utils.findRequiredViewAsType(source, R.id.glsurfaceview, "field 'glsurfaceview'", GLSurfaceView.class);
    target.c61sView = Utils.findRequiredViewAsType(source, R.id.c61sView, "field 'c61sView'", MyPictureCameraSurface.class);
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_buyservice, "field 'btnBuyservice' and method 'onViewClicked'");
    target.btnBuyservice = Utils.castView(view, R.id.btn_buyservice, "field 'btnBuyservice'", Button.class);
    btnBuyserviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llPlayLayout = Utils.findRequiredViewAsType(source, R.id.ll_play_layout, "field 'llPlayLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlTobar = Utils.findRequiredViewAsType(source, R.id.rl_tobar, "field 'rlTobar'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.tvDateText = Utils.findRequiredViewAsType(source, R.id.tv_date_text, "field 'tvDateText'", TextView.class);
    target.activityCloud = Utils.findRequiredViewAsType(source, R.id.activity_cloud, "field 'activityCloud'", LinearLayout.class);
    target.rlTimeDialog = Utils.findRequiredViewAsType(source, R.id.rl_time_dialog, "field 'rlTimeDialog'", RelativeLayout.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
    target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
    target.vrSurface = Utils.findRequiredViewAsType(source, R.id.vrSurface, "field 'vrSurface'", GLFrameSurface.class);
    target.zooinImage = Utils.findRequiredViewAsType(source, R.id.zooin_image, "field 'zooinImage'", ImageView.class);
    target.zoooutImage = Utils.findRequiredViewAsType(source, R.id.zooout_image, "field 'zoooutImage'", ImageView.class);
    target.rlCalendarView = Utils.findRequiredViewAsType(source, R.id.rl_calendar_view, "field 'rlCalendarView'", CloudCalendarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled listener views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNoVideo = null;
    target.glsurfaceview = null;
    target.c61sView = null;
    target.flVideo = null;
    target.btnBuyservice = null;
    target.llPlayLayout = null;
    target.btnBack = null;
    target.rlTobar = null;
    target.content = null;
    target.imIcon = null;
    target.tvDateText = null;
    target.activityCloud = null;
    target.rlTimeDialog = null;
    target.ivBlur = null;
    target.tvTopTime = null;
    target.vrSurface = null;
    target.zooinImage = null;
    target.zoooutImage = null;
    target.rlCalendarView = null;

    // Removing the listeners breaks the reference each anonymous listener holds to the target, so
    // the views no longer keep the activity reachable.
    ivNoVideoView.setOnClickListener(null);
    ivNoVideoView = null;
    btnBuyserviceView.setOnClickListener(null);
    btnBuyserviceView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // Cleared last so that any later unbind call fails at the null check above.
    this.target = null;
  }
}
