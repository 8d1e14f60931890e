/*
 * Connects ContactsFragment to its layout. newcontact is both assigned to a field and given a
 * debouncing click listener that calls onViewClicked, and contact_rlv is bound as a RecyclerView.
 * unbind clears the fields and the listener and throws if already cleared.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

public class ContactsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ContactsFragment target;

  private View view7f080168;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.newcontact, "field 'newContact' and method 'onViewClicked'");
    target.newContact = Utils.castView(view, R.id.newcontact, "field 'newContact'", RelativeLayout.class);
    view7f080168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.contactRlv = Utils.findRequiredViewAsType(source, R.id.contact_rlv, "field 'contactRlv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newContact = null;
    target.contactRlv = null;

    view7f080168.setOnClickListener(null);
    view7f080168 = null;

    super.unbind();
  }
}
