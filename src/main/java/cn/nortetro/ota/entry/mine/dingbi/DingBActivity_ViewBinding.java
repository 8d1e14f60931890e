/*
 * Finds each view DingBActivity binds inside the given root, hooks the back button to
 * onViewClicked, and undoes all of it in unbind. The one-argument constructor uses the window's
 * decor view as the root. The Utils lookups throw when a view is missing or has the wrong type,
 * and the message names the field.
 */
package cn.nortetro.ota.entry.mine.dingbi;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;

public class DingBActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DingBActivity target;

  /**
   * The back button view is kept so unbind can remove its click listener after the target's fields
   * are nulled.
   */
  private View view7f0800be;

  @UiThread
  public DingBActivity_ViewBinding(DingBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingBActivity_ViewBinding(final DingBActivity target, View source) {
    super(target, source);

    this.target = target;

    target.dingbTotal = Utils.findRequiredViewAsType(source, R.id.dingb_total, "field 'dingbTotal'", TextView.class);
    target.dingbTags = Utils.findRequiredViewAsType(source, R.id.dingb_tags, "field 'dingbTags'", SlidingTabLayout.class);
    target.dingbViewpager = Utils.findRequiredViewAsType(source, R.id.dingb_viewpager, "field 'dingbViewpager'", ViewPager.class);
    View view;
    // One lookup serves both the dingbBack field and the click method, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.dingb_back, "field 'dingbBack' and method 'onViewClicked'");
    target.dingbBack = Utils.castView(view, R.id.dingb_back, "field 'dingbBack'", ImageView.class);
    view7f0800be = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.dingbTitle = Utils.findRequiredViewAsType(source, R.id.dingb_title, "field 'dingbTitle'", TextView.class);
    target.dingbRule = Utils.findRequiredViewAsType(source, R.id.dingb_rule, "field 'dingbRule'", TextView.class);
    target.dingbTitleRoot = Utils.findRequiredView(source, R.id.title_root, "field 'dingbTitleRoot'");
    target.headView = Utils.findRequiredView(source, R.id.dingbi_head, "field 'headView'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.dingb_appbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    DingBActivity target = this.target;
    // Nulling target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dingbTotal = null;
    target.dingbTags = null;
    target.dingbViewpager = null;
    target.dingbBack = null;
    target.dingbTitle = null;
    target.dingbRule = null;
    target.dingbTitleRoot = null;
    target.headView = null;
    target.appBarLayout = null;

    // Removing the listener stops the back button from holding a reference to the activity through
    // the anonymous class.
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;

    super.unbind();
  }
}
