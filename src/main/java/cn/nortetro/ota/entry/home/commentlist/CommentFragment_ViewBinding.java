/*
 * Binds the lrecyclerview view into CommentFragment.commentRlv when constructed, and unbind sets
 * it back to null, so the field is set only between these two calls. findRequiredViewAsType makes
 * a missing or wrongly typed view fail at bind time.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class CommentFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CommentFragment target;

  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.commentRlv = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'commentRlv'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentRlv = null;

    super.unbind();
  }
}
