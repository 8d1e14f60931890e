/*
 * Connects CityActivity's annotated fields and click handler to the views of its layout, and
 * undoes that connection again. The constructor looks up each required view by id, stores it in
 * the matching activity field, and gives the clear and back buttons debounced click listeners that
 * both call onViewClicked. unbind clears the fields and listeners, then hands over to the base
 * class.
 */
package cn.nortetro.ota.entry.home.city;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.LetterIndex;
import com.nortetro.library.widget.headlistview.PinnedHeaderListView;

public class CityActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CityActivity target;

  private View view2131231312;

  private View view2131230807;

  @UiThread
  public CityActivity_ViewBinding(CityActivity target) {
    // Uses the window's decor view, so ids are looked up in the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityActivity_ViewBinding(final CityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The text names the field and method for the error raised when the layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_choicecity_clear, "field 'clearView' and method 'onViewClicked'");
    target.clearView = view;
    view2131231312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.citySearchEdit = Utils.findRequiredViewAsType(source, R.id.city_search, "field 'citySearchEdit'", EditText.class);
    target.citySearchRoot = Utils.findRequiredViewAsType(source, R.id.city_search_root, "field 'citySearchRoot'", RelativeLayout.class);
    target.cityListView = Utils.findRequiredViewAsType(source, R.id.city_listview, "field 'cityListView'", PinnedHeaderListView.class);
    target.letterIndex = Utils.findRequiredViewAsType(source, R.id.city_letterindex, "field 'letterIndex'", LetterIndex.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.city_search_listview, "field 'searchListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.city_back, "method 'onViewClicked'");
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CityActivity target = this.target;
    // A second unbind fails here, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearView = null;
    target.citySearchEdit = null;
    target.citySearchRoot = null;
    target.cityListView = null;
    target.letterIndex = null;
    target.searchListView = null;

    // Removing the listeners stops the button views from holding the activity through the
    // anonymous listener classes.
    view2131231312.setOnClickListener(null);
    view2131231312 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;

    super.unbind();
  }
}
