/*
 * Binds HotelSummaryFragment's recycler view to the view with id recyclerview in the source view;
 * unbind clears that field and the target.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

public class HotelSummaryFragment_ViewBinding extends BaseFragment_ViewBinding {


  private HotelSummaryFragment target;

  @UiThread
  public HotelSummaryFragment_ViewBinding(HotelSummaryFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotelSummaryFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    super.unbind();
  }
}
