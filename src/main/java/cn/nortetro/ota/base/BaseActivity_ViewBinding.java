/*
 * Assigns the optional views of BaseActivity from a view tree and clears them again. The
 * one-argument constructor searches the window's decor view. A missing empty_layout or title_root
 * leaves the field null rather than failing. unbind may run only once.
 */
package cn.nortetro.ota.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.widget.EmptyLayout;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Returns null when the id is absent; the description string is only used in the error for a
    // view of the wrong type.
    target.mEmptyLayout = Utils.findOptionalViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mTitleRootView = source.findViewById(R.id.title_root);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mTitleRootView = null;
  }
}
