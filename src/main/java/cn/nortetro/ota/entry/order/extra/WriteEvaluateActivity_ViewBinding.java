/*
 * Binds the evaluation screen's widgets to fields of a WriteEvaluateActivity and connects two
 * clickable views to its onViewClicked handler. The one-argument constructor uses the activity's
 * window decor view as the root and hands off to the two-argument one. That constructor looks up
 * every view by id, casts it to the expected widget type and installs debounced click listeners.
 * unbind must run once when the screen goes away: it nulls each field it set, detaches both
 * listeners and then lets the base binding clean up, and a second call throws.
 */
package cn.nortetro.ota.entry.order.extra;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.CustomGridView;

public class WriteEvaluateActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set only between construction and unbind; a null value marks the binding as already cleared,
   * which unbind checks.
   */
  private WriteEvaluateActivity target;

  /**
   * The commit view, kept so unbind can detach its click listener.
   */
  private View view7f0a03f5;

  /**
   * The back view, kept for the same reason.
   */
  private View view7f0a03e5;

  @UiThread
  public WriteEvaluateActivity_ViewBinding(WriteEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteEvaluateActivity_ViewBinding(final WriteEvaluateActivity target, View source) {
    // The base binding runs first, before this class sets any of its own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is missing under source or
    // the view has another type.
    target.writeevaluateTitle = Utils.findRequiredViewAsType(source, R.id.writeevaluate_title, "field 'writeevaluateTitle'", TextView.class);
    target.writeevaluateTips = Utils.findRequiredViewAsType(source, R.id.writeevaluate_tips, "field 'writeevaluateTips'", TextView.class);
    target.evaluteRating1 = Utils.findRequiredViewAsType(source, R.id.evalute_rating1, "field 'evaluteRating1'", RatingBar.class);
    target.evaluteDesc1 = Utils.findRequiredViewAsType(source, R.id.evalute_desc1, "field 'evaluteDesc1'", TextView.class);
    target.evaluteRating2 = Utils.findRequiredViewAsType(source, R.id.evalute_rating2, "field 'evaluteRating2'", RatingBar.class);
    target.evaluteDesc2 = Utils.findRequiredViewAsType(source, R.id.evalute_desc2, "field 'evaluteDesc2'", TextView.class);
    target.evaluteRating3 = Utils.findRequiredViewAsType(source, R.id.evalute_rating3, "field 'evaluteRating3'", RatingBar.class);
    target.evaluteDesc3 = Utils.findRequiredViewAsType(source, R.id.evalute_desc3, "field 'evaluteDesc3'", TextView.class);
    target.evaluteRating4 = Utils.findRequiredViewAsType(source, R.id.evalute_rating4, "field 'evaluteRating4'", RatingBar.class);
    target.evaluteDesc4 = Utils.findRequiredViewAsType(source, R.id.evalute_desc4, "field 'evaluteDesc4'", TextView.class);
    target.evaluteEdit = Utils.findRequiredViewAsType(source, R.id.evalute_edit, "field 'evaluteEdit'", EditText.class);
    target.evaluteEditDesc = Utils.findRequiredViewAsType(source, R.id.evalute_edit_desc, "field 'evaluteEditDesc'", TextView.class);
    target.evaluteGv = Utils.findRequiredViewAsType(source, R.id.evalute_gv, "field 'evaluteGv'", CustomGridView.class);
    // The commit view is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.evalute_commit, "field 'evaluteCommit' and method 'onViewClicked'");
    target.evaluteCommit = Utils.castView(view, R.id.evalute_commit, "field 'evaluteCommit'", TextView.class);
    view7f0a03f5 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomBar = Utils.findRequiredView(source, R.id.evalute_bottombar, "field 'bottomBar'");
    // The back view only takes clicks and sets no field; both listeners pass the clicked view to
    // the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.writeevaluate_back, "method 'onViewClicked'");
    view7f0a03e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WriteEvaluateActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writeevaluateTitle = null;
    target.writeevaluateTips = null;
    target.evaluteRating1 = null;
    target.evaluteDesc1 = null;
    target.evaluteRating2 = null;
    target.evaluteDesc2 = null;
    target.evaluteRating3 = null;
    target.evaluteDesc3 = null;
    target.evaluteRating4 = null;
    target.evaluteDesc4 = null;
    target.evaluteEdit = null;
    target.evaluteEditDesc = null;
    target.evaluteGv = null;
    target.evaluteCommit = null;
    target.bottomBar = null;

    // Removing the listeners drops the anonymous classes' references to the activity held through
    // the view tree.
    view7f0a03f5.setOnClickListener(null);
    view7f0a03f5 = null;
    view7f0a03e5.setOnClickListener(null);
    view7f0a03e5 = null;

    super.unbind();
  }
}
