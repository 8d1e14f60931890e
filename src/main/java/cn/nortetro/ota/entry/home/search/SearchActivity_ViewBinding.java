/*
 * Binds SearchActivity's three annotated views by resource id and routes back-button clicks to
 * onViewClicked through a debouncing click listener. unbind() reverses each step and fails if it
 * is called twice.
 */
package cn.nortetro.ota.entry.home.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View searchBackView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if a view is missing or has the
    // wrong type.
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.rlvSearch = Utils.findRequiredViewAsType(source, R.id.rlv_search, "field 'rlvSearch'", RecyclerView.class);
    target.resultRlv = Utils.findRequiredViewAsType(source, R.id.rlv_searchlist, "field 'resultRlv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_back, "method 'onViewClicked'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.rlvSearch = null;
    target.resultRlv = null;

    // The listener is removed because its closure holds the activity.
    searchBackView.setOnClickListener(null);
    searchBackView = null;

    super.unbind();
  }
}
