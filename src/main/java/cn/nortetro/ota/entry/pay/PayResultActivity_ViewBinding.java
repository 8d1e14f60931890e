/*
 * Connects PayResultActivity's annotated fields and click handler to views found under a source
 * view, and undoes this in unbind. Both buttons route to the same onViewClicked, which switches on
 * the view id. The button views are kept in fields so that unbind can detach their listeners.
 */
package cn.nortetro.ota.entry.pay;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class PayResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayResultActivity target;

  private View view2131231562;

  private View view2131231560;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.payresultTip = Utils.findRequiredViewAsType(source, R.id.payresult_tip, "field 'payresultTip'", TextView.class);
    target.payresultDingbi = Utils.findRequiredViewAsType(source, R.id.payresult_dingbi, "field 'payresultDingbi'", TextView.class);
    target.dingBRootView = Utils.findRequiredView(source, R.id.payresult_dingbi_root, "field 'dingBRootView'");
    target.payresultOrdernumber = Utils.findRequiredViewAsType(source, R.id.payresult_ordernumber, "field 'payresultOrdernumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payresult_seeorder, "method 'onViewClicked'");
    view2131231562 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payresult_gohome, "method 'onViewClicked'");
    view2131231560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    // A second unbind call is rejected because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payresultTip = null;
    target.payresultDingbi = null;
    target.dingBRootView = null;
    target.payresultOrdernumber = null;

    view2131231562.setOnClickListener(null);
    view2131231562 = null;
    view2131231560.setOnClickListener(null);
    view2131231560 = null;

    super.unbind();
  }
}
