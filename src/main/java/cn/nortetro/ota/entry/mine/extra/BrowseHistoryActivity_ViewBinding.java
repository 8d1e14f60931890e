/*
 * Binds BrowseHistoryActivity's clear button and RecyclerView fields and routes the back and clear
 * clicks to onViewClicked. unbind reverses this by nulling the fields and detaching the listeners.
 * A binding can be released only once.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class BrowseHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrowseHistoryActivity target;

  private View browsehistoryClearView;
  private View browsehistoryBackView;

  @UiThread
  public BrowseHistoryActivity_ViewBinding(BrowseHistoryActivity target) {
    // With no root view given, the activity window's decor view is used to look up the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseHistoryActivity_ViewBinding(final BrowseHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.browsehistory_clear, "field 'browsehistoryClear' and method 'onViewClicked'");
    target.browsehistoryClear = Utils.castView(view, R.id.browsehistory_clear, "field 'browsehistoryClear'", TextView.class);
    browsehistoryClearView = view;
    // Both buttons go to the same onViewClicked, which tells them apart by view id. The debouncing
    // listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.browsehistoryRlv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'browsehistoryRlv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.browsehistory_back, "method 'onViewClicked'");
    browsehistoryBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BrowseHistoryActivity target = this.target;
    // A second unbind call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.browsehistoryClear = null;
    target.browsehistoryRlv = null;

    // Removing the listeners drops the views' references to the activity.
    browsehistoryClearView.setOnClickListener(null);
    browsehistoryClearView = null;
    browsehistoryBackView.setOnClickListener(null);
    browsehistoryBackView = null;

    super.unbind();
  }
}
