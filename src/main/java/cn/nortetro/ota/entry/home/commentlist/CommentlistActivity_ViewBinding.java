/*
 * Connects the five view fields of CommentlistActivity and the back-button click to views found
 * under a root view, and undoes all of it in unbind. The one-argument constructor uses the
 * window's decor view as root, so the activity's content view must already be set. The back click
 * goes through a DebouncingOnClickListener, which ignores repeated clicks in quick succession, and
 * calls onViewClicked, which finishes the activity.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;

public class CommentlistActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommentlistActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View commentBackView;

  @UiThread
  public CommentlistActivity_ViewBinding(CommentlistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentlistActivity_ViewBinding(final CommentlistActivity target, View source) {
    super(target, source);

    this.target = target;

    target.commentScore = Utils.findRequiredViewAsType(source, R.id.comment_score, "field 'commentScore'", TextView.class);
    target.commentbar = Utils.findRequiredViewAsType(source, R.id.comment_ratingb_star, "field 'commentbar'", RatingBar.class);
    target.commentPraiseRlv = Utils.findRequiredViewAsType(source, R.id.comment_praise_rlv, "field 'commentPraiseRlv'", RecyclerView.class);
    target.commentTypeTags = Utils.findRequiredViewAsType(source, R.id.comment_type_tags, "field 'commentTypeTags'", SlidingTabLayout.class);
    target.commentViewpager = Utils.findRequiredViewAsType(source, R.id.comment_vp, "field 'commentViewpager'", ViewPager.class);
    // The message names the method, so a missing comment_back view fails with an error that names
    // onViewClicked.
    commentBackView = Utils.findRequiredView(source, R.id.comment_back, "method 'onViewClicked'");
    commentBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentlistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than run twice.
    this.target = null;

    target.commentScore = null;
    target.commentbar = null;
    target.commentPraiseRlv = null;
    target.commentTypeTags = null;
    target.commentViewpager = null;

    // Removing the listener drops the click handler's hold on the activity.
    commentBackView.setOnClickListener(null);
    commentBackView = null;

    super.unbind();
  }
}
