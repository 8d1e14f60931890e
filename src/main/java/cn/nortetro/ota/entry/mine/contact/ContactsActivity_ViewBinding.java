/*
 * Wires the back button of ContactsActivity to onViewClicked through a debouncing listener. unbind
 * removes that listener and drops the target reference, and a second call throws
 * IllegalStateException.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class ContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ContactsActivity target;

  /**
   * Held so unbind can detach the listener from this view.
   */
  private View view7f08013a;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contact_back, "method 'onViewClicked'");
    view7f08013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f08013a.setOnClickListener(null);
    view7f08013a = null;

    super.unbind();
  }
}
