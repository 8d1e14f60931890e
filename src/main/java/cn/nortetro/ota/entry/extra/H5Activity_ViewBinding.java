/*
 * Connects H5Activity's view fields and back-button click to the views in its layout, and
 * disconnects them again. The constructor looks each view up by id, writes it into the activity's
 * fields and wires h5_back to onClick. unbind clears those fields and the listener so the views no
 * longer reference the activity.
 */
package cn.nortetro.ota.entry.extra;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.ProgressedWebView;

public class H5Activity_ViewBinding extends BaseActivity_ViewBinding {
  private H5Activity target;

  private View h5BackView;

  /**
   * Uses the window's decor view as the root to search, so the layout must already be set before
   * this runs.
   */
  @UiThread
  public H5Activity_ViewBinding(H5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5Activity_ViewBinding(final H5Activity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails when the id is missing from the layout; the quoted text names the
    // field in that error.
    target.h5Title = Utils.findRequiredViewAsType(source, R.id.h5_title, "field 'h5Title'", TextView.class);
    target.h5Share = Utils.findRequiredView(source, R.id.h5_share, "field 'h5Share'");
    target.h5Content = Utils.findRequiredViewAsType(source, R.id.h5_content, "field 'h5Content'", ProgressedWebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.h5_back, "method 'onClick'");
    h5BackView = view;
    // The debouncing listener lets rapid repeated taps call onClick once, so a double tap does not
    // run onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    H5Activity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.h5Title = null;
    target.h5Share = null;
    target.h5Content = null;

    h5BackView.setOnClickListener(null);
    h5BackView = null;

    super.unbind();
  }
}
