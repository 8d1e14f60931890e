/*
 * Assigns OrderFragment's annotated fields from views found in the source view and routes clicks
 * on order_login to onViewClicked through a debouncing listener. unbind reverses this by clearing
 * the target's fields and the click listener. unbind may run only once and throws
 * IllegalStateException on a second call.
 */
package cn.nortetro.ota.entry.order;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

import com.flyco.tablayout.SlidingTabLayout2;

public class OrderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OrderFragment target;

  /**
   * Kept so that unbind can remove the click listener from the login button.
   */
  private View view7f0802ea;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when an id is absent, and the message names the field.
    target.orderTypeTags2 = Utils.findRequiredViewAsType(source, R.id.order_type_tags2, "field 'orderTypeTags2'", SlidingTabLayout2.class);
    target.orderVp = Utils.findRequiredViewAsType(source, R.id.order_vp, "field 'orderVp'", ViewPager.class);
    target.rootView = Utils.findRequiredView(source, R.id.order_rootview, "field 'rootView'");
    target.loginRootView = Utils.findRequiredView(source, R.id.order_login_root, "field 'loginRootView'");
    target.unLoginRootView = Utils.findRequiredView(source, R.id.order_unlogin_root, "field 'unLoginRootView'");
    target.toTopView = Utils.findRequiredView(source, R.id.order_totopview, "field 'toTopView'");
    view = Utils.findRequiredView(source, R.id.order_login, "method 'onViewClicked'");
    view7f0802ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTypeTags2 = null;
    target.orderVp = null;
    target.rootView = null;
    target.loginRootView = null;
    target.unLoginRootView = null;
    target.toTopView = null;

    view7f0802ea.setOnClickListener(null);
    view7f0802ea = null;

    // super.unbind runs last, after this class has released its own references.
    super.unbind();
  }
}
