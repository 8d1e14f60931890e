/*
 * Connects the activity's views and click handlers by resource id using ButterKnife's Utils
 * helpers. Each required view is looked up in the source view, cast, and stored in the matching
 * field of the target. Clickable views get a DebouncingOnClickListener that forwards to
 * onViewClicked or filterClick. Each clickable view is also kept in its own field here, so unbind
 * can remove the listener, clear every field it set, and refuse a second call.
 */
package cn.nortetro.ota.entry.home.hotellist;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;
import cn.nortetro.ota.widget.EmptyLayout;
import cn.nortetro.ota.widget.HotelListFilterView;
import cn.nortetro.ota.widget.filter.SpinnerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class HotellistActivity_ViewBinding extends BaseActivity_ViewBinding {
/**
 * Non-null from construction until unbind, which uses null to detect a repeated call.
 */
private HotellistActivity target;

/**
 * Views that carry click listeners; hl_back, hl_checktime_root, hl_search_root and hl_location are
 * held only here, not in the activity.
 */
private View hlSearchClearClick;
private View hlfTag1Click;
private View hlfTag2Click;
private View hlfTag3Click;
private View hlfTag4Click;
private View hlBackClick;
private View hlCheckTimeRootClick;
private View hlSearchRootClick;
private View hlLocationClick;

@UiThread
public HotellistActivity_ViewBinding(HotellistActivity target) {
    // Searches the activity's whole decor view, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
}

@UiThread
public HotellistActivity_ViewBinding(final HotellistActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, and the description
    // string names the field in that error.
    target.hlCheckintime = Utils.findRequiredViewAsType(source, R.id.hl_checkintime
            , "field 'hlCheckintime'", TextView.class);
    target.hlCheckouttime = Utils.findRequiredViewAsType(source, R.id.hl_checkouttime
            , "field 'hlCheckouttime'", TextView.class);
    target.hlSearch = Utils.findRequiredViewAsType(source, R.id.hl_search, "field 'hlSearch'"
            , TextView.class);
    // hl_search_clear needs both a field and a click handler, so one lookup serves both, and the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.hl_search_clear, "field 'hlSearchClearView' and" +
            " method 'onViewClicked'");
    target.hlSearchClearView = view;
    hlSearchClearClick = view;
    // Debouncing drops a rapid repeat tap, so a double tap on the clear button posts only one
    // clear event.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onViewClicked(p0);
        }
    });
    // Each tab is found as a plain view so the listener can be set, then cast to
    // HotelListFilterView for the activity field.
    view = Utils.findRequiredView(source, R.id.hlf_tag1, "field 'hlfTag1' and method " +
            "'filterClick'");
    target.hlfTag1 = Utils.castView(view, R.id.hlf_tag1, "field 'hlfTag1'"
            , HotelListFilterView.class);
    hlfTag1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.filterClick(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.hlf_tag2, "field 'hlfTag2' and method " +
            "'filterClick'");
    target.hlfTag2 = Utils.castView(view, R.id.hlf_tag2, "field 'hlfTag2'"
            , HotelListFilterView.class);
    hlfTag2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.filterClick(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.hlf_tag3, "field 'hlfTag3' and method " +
            "'filterClick'");
    target.hlfTag3 = Utils.castView(view, R.id.hlf_tag3, "field 'hlfTag3'"
            , HotelListFilterView.class);
    hlfTag3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.filterClick(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.hlf_tag4, "field 'hlfTag4' and method " +
            "'filterClick'");
    target.hlfTag4 = Utils.castView(view, R.id.hlf_tag4, "field 'hlfTag4'"
            , HotelListFilterView.class);
    hlfTag4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.filterClick(p0);
        }
    });
    // These views are bound to fields only and get no click handler.
    target.hlFilterRlv = Utils.findRequiredViewAsType(source, R.id.hl_filter_rlv
            , "field 'hlFilterRlv'", RecyclerView.class);
    target.hlRlv = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'hlRlv'"
            , LRecyclerView.class);
    target.filterRoot = Utils.findRequiredViewAsType(source, R.id.filter_root, "field " +
            "'filterRoot'", SpinnerView.class);
    target.outEmptyLayout = Utils.findRequiredViewAsType(source, R.id.home_list_outemptylayout
            , "field 'outEmptyLayout'", EmptyLayout.class);
    target.outRootView = Utils.findRequiredView(source, R.id.home_list_out_rootview, "field " +
            "'outRootView'");
    // These four views only need a click handler, so they are kept only in their own fields.
    view = Utils.findRequiredView(source, R.id.hl_back, "method 'onViewClicked'");
    hlBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onViewClicked(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.hl_checktime_root, "method 'onViewClicked'");
    hlCheckTimeRootClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onViewClicked(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.hl_search_root, "method 'onViewClicked'");
    hlSearchRootClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onViewClicked(p0);
        }
    });
    view = Utils.findRequiredView(source, R.id.hl_location, "method 'onViewClicked'");
    hlLocationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.onViewClicked(p0);
        }
    });
}

@Override
public void unbind() {
    HotellistActivity target = this.target;
    // A second unbind throws instead of repeating work on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after this point finds these fields null.
    target.hlCheckintime = null;
    target.hlCheckouttime = null;
    target.hlSearch = null;
    target.hlSearchClearView = null;
    target.hlfTag1 = null;
    target.hlfTag2 = null;
    target.hlfTag3 = null;
    target.hlfTag4 = null;
    target.hlFilterRlv = null;
    target.hlRlv = null;
    target.filterRoot = null;
    target.outEmptyLayout = null;
    target.outRootView = null;

    // Each listener captures target, so it must be removed, or the views would keep the activity
    // reachable.
    hlSearchClearClick.setOnClickListener(null);
    hlSearchClearClick = null;
    hlfTag1Click.setOnClickListener(null);
    hlfTag1Click = null;
    hlfTag2Click.setOnClickListener(null);
    hlfTag2Click = null;
    hlfTag3Click.setOnClickListener(null);
    hlfTag3Click = null;
    hlfTag4Click.setOnClickListener(null);
    hlfTag4Click = null;
    hlBackClick.setOnClickListener(null);
    hlBackClick = null;
    hlCheckTimeRootClick.setOnClickListener(null);
    hlCheckTimeRootClick = null;
    hlSearchRootClick.setOnClickListener(null);
    hlSearchRootClick = null;
    hlLocationClick.setOnClickListener(null);
    hlLocationClick = null;

    super.unbind();
}
}
