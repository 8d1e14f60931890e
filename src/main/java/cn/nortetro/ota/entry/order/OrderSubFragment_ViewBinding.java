/*
 * Binds the fragment's LRecyclerView field to the lrecyclerview view when the view is bound, and
 * clears that field again on unbind.
 */
package cn.nortetro.ota.entry.order;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class OrderSubFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OrderSubFragment target;

  @UiThread
  public OrderSubFragment_ViewBinding(OrderSubFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'recyclerview'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderSubFragment target = this.target;
    // A second unbind call fails because target was already cleared; the field is nulled before
    // the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    super.unbind();
  }
}
