/*
 * Binds DingBDetailFragment's rlv field to the lrecyclerview view when constructed and clears it
 * on unbind. The lookup throws if the view is missing or is not an LRecyclerView.
 */
package cn.nortetro.ota.entry.mine.dingbi;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class DingBDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DingBDetailFragment target;

  @UiThread
  public DingBDetailFragment_ViewBinding(DingBDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'rlv'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    DingBDetailFragment target = this.target;
    // unbind works only once. Nulling target just below makes any repeat call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;

    super.unbind();
  }
}
