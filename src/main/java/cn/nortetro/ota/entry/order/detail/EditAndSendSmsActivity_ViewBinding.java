/*
 * Connects the activity's input and send views from its layout and forwards clicks on the send and
 * back views to onViewClicked, then undoes all of this on unbind.
 */
package cn.nortetro.ota.entry.order.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class EditAndSendSmsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditAndSendSmsActivity target;

  /**
   * These references are kept only so that unbind can remove the click listeners set here.
   */
  private View view7f0800ce;

  private View view7f0800cc;

  @UiThread
  public EditAndSendSmsActivity_ViewBinding(EditAndSendSmsActivity target) {
    // With no separate root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAndSendSmsActivity_ViewBinding(final EditAndSendSmsActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.editsendsmsInput = Utils.findRequiredViewAsType(source, R.id.editsendsms_input, "field 'editsendsmsInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editsendsms_send, "field 'sendView' and method 'onViewClicked'");
    target.sendView = view;
    view7f0800ce = view;
    // DebouncingOnClickListener ignores rapid repeated clicks before passing one on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editsendsms_back, "method 'onViewClicked'");
    view7f0800cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditAndSendSmsActivity target = this.target;
    // Unbinding twice fails, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editsendsmsInput = null;
    target.sendView = null;

    // The listeners are removed so the views no longer hold the activity.
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
    view7f0800cc.setOnClickListener(null);
    view7f0800cc = null;

    super.unbind();
  }
}
