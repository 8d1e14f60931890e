/*
 * Connects SeeEvaluateActivity's annotated view fields and its click handler to the views in its
 * layout, and disconnects them again. The one-argument constructor uses the window's decor view as
 * the root. The two-argument constructor looks up each view by id and routes clicks on the back
 * and hotel-detail views to onViewClicked. unbind nulls those fields, removes the listeners, and
 * may run only once per binding.
 */
package cn.nortetro.ota.entry.order.extra;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public class SeeEvaluateActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value here means the bindings were already released.
   */
  private SeeEvaluateActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View seeevaluateBackView;

  private View seeevaluateSeeHdetailView;

  @UiThread
  public SeeEvaluateActivity_ViewBinding(SeeEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeEvaluateActivity_ViewBinding(final SeeEvaluateActivity target, View source) {
    // The base class binds its own fields before this class binds the activity's fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not the stated type.
    // The quoted string names the field in that error message.
    target.seeevaluateTitle = Utils.findRequiredViewAsType(source, R.id.seeevaluate_title, "field 'seeevaluateTitle'", TextView.class);
    target.seeevaluateRiv = Utils.findRequiredViewAsType(source, R.id.seeevaluate_riv, "field 'seeevaluateRiv'", RoundedImageView.class);
    target.seeevaluateHName = Utils.findRequiredViewAsType(source, R.id.seeevaluate_h_name, "field 'seeevaluateHName'", TextView.class);
    target.evaluteRating1 = Utils.findRequiredViewAsType(source, R.id.evalute_rating1, "field 'evaluteRating1'", RatingBar.class);
    target.evaluteDesc1 = Utils.findRequiredViewAsType(source, R.id.evalute_desc1, "field 'evaluteDesc1'", TextView.class);
    target.evaluteRating2 = Utils.findRequiredViewAsType(source, R.id.evalute_rating2, "field 'evaluteRating2'", RatingBar.class);
    target.evaluteDesc2 = Utils.findRequiredViewAsType(source, R.id.evalute_desc2, "field 'evaluteDesc2'", TextView.class);
    target.evaluteRating3 = Utils.findRequiredViewAsType(source, R.id.evalute_rating3, "field 'evaluteRating3'", RatingBar.class);
    target.evaluteDesc3 = Utils.findRequiredViewAsType(source, R.id.evalute_desc3, "field 'evaluteDesc3'", TextView.class);
    target.evaluteRating4 = Utils.findRequiredViewAsType(source, R.id.evalute_rating4, "field 'evaluteRating4'", RatingBar.class);
    target.evaluteDesc4 = Utils.findRequiredViewAsType(source, R.id.evalute_desc4, "field 'evaluteDesc4'", TextView.class);
    target.commentRlv = Utils.findRequiredViewAsType(source, R.id.evalute_rlv, "field 'commentRlv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.seeevaluate_back, "method 'onViewClicked'");
    seeevaluateBackView = view;
    // Rapid repeated taps are debounced before reaching onViewClicked, which chooses its action by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both ids share the same handler; onViewClicked chooses between finishing and opening the
    // hotel detail.
    view = Utils.findRequiredView(source, R.id.seeevaluate_see_hdetail, "method 'onViewClicked'");
    seeevaluateSeeHdetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeeEvaluateActivity target = this.target;
    // A second unbind fails here instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seeevaluateTitle = null;
    target.seeevaluateRiv = null;
    target.seeevaluateHName = null;
    target.evaluteRating1 = null;
    target.evaluteDesc1 = null;
    target.evaluteRating2 = null;
    target.evaluteDesc2 = null;
    target.evaluteRating3 = null;
    target.evaluteDesc3 = null;
    target.evaluteRating4 = null;
    target.evaluteDesc4 = null;
    target.commentRlv = null;

    // Removing the listeners drops the references the anonymous click listeners hold to the
    // activity.
    seeevaluateBackView.setOnClickListener(null);
    seeevaluateBackView = null;
    seeevaluateSeeHdetailView.setOnClickListener(null);
    seeevaluateSeeHdetailView = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
