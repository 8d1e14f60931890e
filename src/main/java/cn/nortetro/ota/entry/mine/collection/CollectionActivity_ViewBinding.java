/*
 * Finds CollectionActivity's list, manage label, select-all icon and bottom bar and stores them in
 * its fields. It sends clicks from the back, select-all, delete and manage views to the activity's
 * onViewClicked through debouncing listeners. The one-argument constructor uses the window's decor
 * view as the root, so it must run after the content view is set. unbind clears the fields and
 * listeners once and throws if called again.
 */
package cn.nortetro.ota.entry.mine.collection;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class CollectionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CollectionActivity target;

  private View collectionDealView;

  private View collectionAllchoiceView;

  private View collectionBackView;

  private View collectionDeleteView;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // The decor view contains the whole window content, so every id can be looked up from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'recyclerView'", LRecyclerView.class);
    // The manage label is both a field and a click target, so it is found once, cast to TextView,
    // and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.collection_deal, "field 'dealView' and method 'onViewClicked'");
    target.dealView = Utils.castView(view, R.id.collection_deal, "field 'dealView'", TextView.class);
    collectionDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_allchoice, "field 'collectionAllchoice' and method 'onViewClicked'");
    target.collectionAllchoice = Utils.castView(view, R.id.collection_allchoice, "field 'collectionAllchoice'", ImageView.class);
    collectionAllchoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.collectionBottomBar = Utils.findRequiredViewAsType(source, R.id.collection_bottom_bar, "field 'collectionBottomBar'", RelativeLayout.class);
    // Back and delete are bound for clicks only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.collection_back, "method 'onViewClicked'");
    collectionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_delete, "method 'onViewClicked'");
    collectionDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.dealView = null;
    target.collectionAllchoice = null;
    target.collectionBottomBar = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity.
    collectionDealView.setOnClickListener(null);
    collectionDealView = null;
    collectionAllchoiceView.setOnClickListener(null);
    collectionAllchoiceView = null;
    collectionBackView.setOnClickListener(null);
    collectionBackView = null;
    collectionDeleteView.setOnClickListener(null);
    collectionDeleteView = null;

    // Base cleanup runs last, the reverse of the constructor order.
    super.unbind();
  }
}
