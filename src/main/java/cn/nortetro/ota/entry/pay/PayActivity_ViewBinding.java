/*
 * Connects PayActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each view by id, fails if a required view is missing, stores the typed view
 * in the activity field, and routes clicks on the back icon, the detail text and the pay button to
 * onViewClicked through listeners that filter rapid repeated clicks. unbind reverses this once: it
 * clears the fields and listeners and throws if called a second time.
 */
package cn.nortetro.ota.entry.pay;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class PayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PayActivity target;

  private View payBackView;

  private View payDetailView;

  private View payView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Looks the views up in the window's decor view, so it must run after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pay_back, "field 'payBack' and method 'onViewClicked'");
    target.payBack = Utils.castView(view, R.id.pay_back, "field 'payBack'", ImageView.class);
    payBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payMin = Utils.findRequiredViewAsType(source, R.id.pay_min, "field 'payMin'", TextView.class);
    target.payS = Utils.findRequiredViewAsType(source, R.id.pay_s, "field 'payS'", TextView.class);
    target.paymoneyTv = Utils.findRequiredViewAsType(source, R.id.paymoney_tv, "field 'paymoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_detail_tv, "field 'payDetailTv' and method 'onViewClicked'");
    target.payDetailTv = Utils.castView(view, R.id.pay_detail_tv, "field 'payDetailTv'", TextView.class);
    payDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payRlv = Utils.findRequiredViewAsType(source, R.id.pay_rlv, "field 'payRlv'", RecyclerView.class);
    // The pay button has no field; only its click is wired, which is why the lookup message names
    // just the method.
    view = Utils.findRequiredView(source, R.id.pay_pay, "method 'onViewClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payBack = null;
    target.payMin = null;
    target.payS = null;
    target.paymoneyTv = null;
    target.payDetailTv = null;
    target.payRlv = null;

    // The stored view references let unbind remove the click listeners, so the views stop holding
    // the activity.
    payBackView.setOnClickListener(null);
    payBackView = null;
    payDetailView.setOnClickListener(null);
    payDetailView = null;
    payView.setOnClickListener(null);
    payView = null;

    super.unbind();
  }
}
