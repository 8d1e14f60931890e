/*
 * Binds HotelFacilitiesFragment's picture list, facility grid and toggle text to the views with
 * matching ids in the source view; each lookup is required and typed. unbind clears those fields
 * and the target.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

public class HotelFacilitiesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HotelFacilitiesFragment target;

  @UiThread
  public HotelFacilitiesFragment_ViewBinding(HotelFacilitiesFragment target, View source) {
    super(target, source);
    this.target = target;

    target.rlFacilitiesPic = Utils.findRequiredViewAsType(source, R.id.rl_facilities_pic, "field 'rlFacilitiesPic'", RecyclerView.class);
    target.rlFacilities = Utils.findRequiredViewAsType(source, R.id.rl_facilities, "field 'rlFacilities'", RecyclerView.class);
    target.facilitiesView = Utils.findRequiredViewAsType(source, R.id.facilities_action_desc, "field 'facilitiesView'", TextView.class);
  }

  @Override
  public void unbind() {
    HotelFacilitiesFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled before the parent's unbind runs.
    target.rlFacilitiesPic = null;
    target.rlFacilities = null;
    target.facilitiesView = null;

    super.unbind();
  }
}
