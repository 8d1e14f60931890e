/*
 * Binds OrderRemarksActivity's input field and phrase list to their views and routes the back and
 * save buttons to onViewClicked. unbind clears the two fields, removes both listeners and throws
 * if it is called a second time.
 */
package cn.nortetro.ota.entry.order.extra;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class OrderRemarksActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderRemarksActivity target;

  /**
   * The back button view, kept so that unbind can remove its listener.
   */
  private View view2131231595;

  /**
   * The save button view, kept for the same reason.
   */
  private View view2131231598;

  @UiThread
  public OrderRemarksActivity_ViewBinding(OrderRemarksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRemarksActivity_ViewBinding(final OrderRemarksActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if either id is missing or if the view has a different type.
    target.remarkInput = Utils.findRequiredViewAsType(source, R.id.remark_input, "field 'remarkInput'", EditText.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.remark_rlv, "field 'rlv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.remark_back, "method 'onViewClicked'");
    view2131231595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remark_save, "method 'onViewClicked'");
    view2131231598 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap on
    // save is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderRemarksActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remarkInput = null;
    target.rlv = null;

    view2131231595.setOnClickListener(null);
    view2131231595 = null;
    view2131231598.setOnClickListener(null);
    view2131231598 = null;

    super.unbind();
  }
}
