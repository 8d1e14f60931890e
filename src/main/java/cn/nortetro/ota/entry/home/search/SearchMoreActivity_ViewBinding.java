/*
 * Looks up the search-more screen's title text, two required lists and a back button inside an
 * inflated view, and writes them into the activity's fields. The back button's click is routed to
 * the activity's onViewClicked. This class keeps its own reference to the back view so that unbind
 * can detach the listener, and it releases everything before handing over to the base binding.
 * unbind may run once only.
 */
package cn.nortetro.ota.entry.home.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class SearchMoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchMoreActivity target;

  private View searchmoreBack;

  @UiThread
  public SearchMoreActivity_ViewBinding(SearchMoreActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMoreActivity_ViewBinding(final SearchMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.searchmoreTitle = Utils.findRequiredViewAsType(source, R.id.searchmore_title, "field 'searchmoreTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_more, "field 'recyclerview'", RecyclerView.class);
    target.recyclerview_menu = Utils.findRequiredViewAsType(source, R.id.recyclerview_more_menu, "field 'recyclerview_menu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.searchmore_back, "method 'onViewClicked'");
    searchmoreBack = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive at almost the same moment,
    // so a quick double tap on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchMoreActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchmoreTitle = null;
    target.recyclerview = null;
    target.recyclerview_menu = null;

    // Detaches the click listener so the view no longer holds the anonymous listener, which
    // captures the activity.
    searchmoreBack.setOnClickListener(null);
    searchmoreBack = null;

    // The base binding is cleared last, after this class has released its own views.
    super.unbind();
  }
}
