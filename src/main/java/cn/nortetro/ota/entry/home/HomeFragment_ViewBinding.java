/*
 * Binds the home screen's views from an inflated layout into a HomeFragment's fields and sends
 * taps on nine of those views to the fragment's one onViewClicked handler. The constructor looks
 * up each id under the source view, casting where a typed field is needed, keeps its own reference
 * to each clickable view, and puts a debouncing click listener on it. unbind undoes this: it
 * clears the fragment's fields, removes every listener it set, then lets the base class release
 * its bindings. The constructor must run before unbind, and unbind works only once, because it
 * clears the target on the first call.
 */
package cn.nortetro.ota.entry.home;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;
import cn.nortetro.ota.widget.PullRefreshScrollView;

import com.nortetro.library.widget.FlowLayout;

/**
 * Extends the base binding, so fields declared for the base fragment are bound by super and
 * released by super.unbind.
 */
public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null here means the binding was already
   * released.
   */
  private HomeFragment target;

  /**
   * The View fields below hold the views that got click listeners so unbind can detach them; for
   * ids bound only for clicks, such as home_btnlocation, these fields are the only reference kept.
   */
  private View homeLocation;

  private View homeShaixuan2Clear;

  private View homeShaixuanClear;

  private View homeBtnlocation;

  private View homeCheckinTime;

  private View homeShuaixuan2;

  private View homeShuaixuan;

  private View homeSearch;

  private View homeChangeHotlist;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    // Runs first so the base class binds its own views before this class binds the home screen's.
    super(target, source);

    this.target = target;

    // Reused for each clickable view, because that view needs both a typed fragment field and a
    // listener from the same lookup.
    View view;
    // Fails when the id is not found under source or the view is not of the given class; the
    // quoted text only names the binding in that failure's message.
    target.pullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.home_pullrefresh_scrollview, "field 'pullRefreshScrollView'", PullRefreshScrollView.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", ViewPager.class);
    target.homeBannerDots = Utils.findRequiredViewAsType(source, R.id.home_banner_dots, "field 'homeBannerDots'", LinearLayout.class);
    // Looked up untyped, then cast, so the same instance is stored on the fragment, kept here, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.home_location, "field 'homeLocation' and method 'onViewClicked'");
    target.homeLocation = Utils.castView(view, R.id.home_location, "field 'homeLocation'", TextView.class);
    homeLocation = view;
    // The debouncing listener drops a tap that comes before the previous one has been handed off,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls this same method; the fragment must tell the views apart through
        // p0, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.homeCheckinStartday = Utils.findRequiredViewAsType(source, R.id.home_checkin_startday, "field 'homeCheckinStartday'", TextView.class);
    target.homeCheckinStartweek = Utils.findRequiredViewAsType(source, R.id.home_checkin_startweek, "field 'homeCheckinStartweek'", TextView.class);
    target.homeCheckTotalday = Utils.findRequiredViewAsType(source, R.id.home_check_totalday, "field 'homeCheckTotalday'", TextView.class);
    target.homeCheckinEndday = Utils.findRequiredViewAsType(source, R.id.home_checkin_endday, "field 'homeCheckinEndday'", TextView.class);
    target.homeCheckinEndweek = Utils.findRequiredViewAsType(source, R.id.home_checkin_endweek, "field 'homeCheckinEndweek'", TextView.class);
    target.homeShaixuan2 = Utils.findRequiredViewAsType(source, R.id.home_shaixuan2, "field 'homeShaixuan2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_shaixuan2_clear, "field 'homeShaixuan2Clear' and method 'onViewClicked'");
    target.homeShaixuan2Clear = Utils.castView(view, R.id.home_shaixuan2_clear, "field 'homeShaixuan2Clear'", ImageView.class);
    homeShaixuan2Clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeShuaixuan = Utils.findRequiredViewAsType(source, R.id.home_shuaixuan, "field 'homeShuaixuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_shaixuan_clear, "field 'homeShaixuanClear' and method 'onViewClicked'");
    target.homeShaixuanClear = Utils.castView(view, R.id.home_shaixuan_clear, "field 'homeShaixuanClear'", ImageView.class);
    homeShaixuanClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeActivityFlowLayout = Utils.findRequiredViewAsType(source, R.id.home_activity_flowlayout, "field 'homeActivityFlowLayout'", FlowLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.homeCarefulRootView = Utils.findRequiredView(source, R.id.home_careful_root, "field 'homeCarefulRootView'");
    target.homeCarefulRlv = Utils.findRequiredViewAsType(source, R.id.home_careful_rlv, "field 'homeCarefulRlv'", RecyclerView.class);
    target.homeHotlistRlv = Utils.findRequiredViewAsType(source, R.id.home_hotlist_rlv, "field 'homeHotlistRlv'", RecyclerView.class);
    target.homeIvEnd = Utils.findRequiredViewAsType(source, R.id.home_iv_end, "field 'homeIvEnd'", ImageView.class);
    target.homeHotroot = Utils.findRequiredViewAsType(source, R.id.home_hotroot, "field 'homeHotroot'", LinearLayout.class);
    target.toTopView = Utils.findRequiredView(source, R.id.home_totopview, "field 'toTopView'");
    // This and the following ids are bound only for clicks; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.home_btnlocation, "method 'onViewClicked'");
    homeBtnlocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_checkin_time, "method 'onViewClicked'");
    homeCheckinTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_shuaixuan2, "method 'onViewClicked'");
    homeShuaixuan2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field homeShuaixuan holds home_shuaixuan1, which is a different view from
    // target.homeShuaixuan (id home_shuaixuan) bound earlier.
    view = Utils.findRequiredView(source, R.id.home_shuaixuan1, "method 'onViewClicked'");
    homeShuaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search, "method 'onViewClicked'");
    homeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_change_hotlist, "method 'onViewClicked'");
    homeChangeHotlist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the teardown so that a later unbind call is detected at the check above.
    this.target = null;

    // Nulling the fragment's fields lets it stop holding views after its layout goes away.
    target.pullRefreshScrollView = null;
    target.homeBanner = null;
    target.homeBannerDots = null;
    target.homeLocation = null;
    target.homeCheckinStartday = null;
    target.homeCheckinStartweek = null;
    target.homeCheckTotalday = null;
    target.homeCheckinEndday = null;
    target.homeCheckinEndweek = null;
    target.homeShaixuan2 = null;
    target.homeShaixuan2Clear = null;
    target.homeShuaixuan = null;
    target.homeShaixuanClear = null;
    target.homeActivityFlowLayout = null;
    target.homeCarefulRootView = null;
    target.homeCarefulRlv = null;
    target.homeHotlistRlv = null;
    target.homeIvEnd = null;
    target.homeHotroot = null;
    target.toTopView = null;

    // Each anonymous listener captures target, so removing it keeps the views from holding the
    // fragment after unbind.
    homeLocation.setOnClickListener(null);
    homeLocation = null;
    homeShaixuan2Clear.setOnClickListener(null);
    homeShaixuan2Clear = null;
    homeShaixuanClear.setOnClickListener(null);
    homeShaixuanClear = null;
    homeBtnlocation.setOnClickListener(null);
    homeBtnlocation = null;
    homeCheckinTime.setOnClickListener(null);
    homeCheckinTime = null;
    homeShuaixuan2.setOnClickListener(null);
    homeShuaixuan2 = null;
    homeShuaixuan.setOnClickListener(null);
    homeShuaixuan = null;
    homeSearch.setOnClickListener(null);
    homeSearch = null;
    homeChangeHotlist.setOnClickListener(null);
    homeChangeHotlist = null;

    // Called last, so the base class releases its bindings after this class has cleared its own.
    super.unbind();
  }
}
