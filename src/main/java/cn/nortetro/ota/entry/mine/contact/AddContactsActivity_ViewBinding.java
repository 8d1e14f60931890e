/*
 * Connects AddContactsActivity to its layout. The four input and title views are looked up and
 * assigned to the activity's fields, and both buttons are wired to onViewClicked through
 * debouncing listeners. unbind reverses this: it clears the fields and listeners, and it throws if
 * called a second time.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class AddContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddContactsActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view7f0901a4;

  private View view7f0901b5;

  @UiThread
  public AddContactsActivity_ViewBinding(AddContactsActivity target) {
    // With no explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddContactsActivity_ViewBinding(final AddContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the layout lacks the id or the view has a different
    // type, so a layout change breaks binding immediately.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.contact_title, "field 'titleView'", TextView.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
    target.inputCardid = Utils.findRequiredViewAsType(source, R.id.input_cardid, "field 'inputCardid'", EditText.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addcontact_back, "method 'onViewClicked'");
    view7f0901a4 = view;
    // Debouncing ignores rapid repeat taps, so a double tap on save does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addcontact_save, "method 'onViewClicked'");
    view7f0901b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddContactsActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.inputName = null;
    target.inputCardid = null;
    target.inputPhone = null;

    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
    view7f0901b5.setOnClickListener(null);
    view7f0901b5 = null;

    super.unbind();
  }
}
