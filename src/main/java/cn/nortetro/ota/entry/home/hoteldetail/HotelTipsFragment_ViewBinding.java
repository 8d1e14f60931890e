/*
 * Binds the fragment's recyclerview field to the view with id recyclerview in the given source
 * view, on top of the base fragment bindings, and clears that field again on unbind.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

public class HotelTipsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HotelTipsFragment target;

  @UiThread
  public HotelTipsFragment_ViewBinding(HotelTipsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotelTipsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields means any later unbind call throws the
    // exception above.
    this.target = null;

    target.recyclerview = null;

    super.unbind();
  }
}
