/*
 * Connects HotelDetailActivity's view fields and click handling to its layout. The constructor
 * looks up each view by id, casts it where a type is needed and stores it on the activity. It also
 * attaches debounced click listeners that all forward to target.onViewClicked, which has to tell
 * the views apart by id. Views with a listener are also kept in fields of this object so unbind
 * can detach them. unbind clears every field it set, removes the listeners and then hands over to
 * BaseActivity_ViewBinding, and it may run only once per binding.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.ParallaxScrollView;
import com.flyco.tablayout.CommonTabLayout;

public class HotelDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private HotelDetailActivity target;

  /**
   * One reference per clickable view, held only so unbind can remove that view's listener.
   */
  private View backClickView;
  private View collectClickView;
  private View shareClickView;
  private View labRootClickView;
  private View checkDayRootClickView;
  private View pingjiaTitleClickView;
  private View seeRoomTypeClickView;

  /**
   * Binds against the activity's whole window decor view, so every id must be found somewhere in
   * the activity's view tree.
   */
  @UiThread
  public HotelDetailActivity_ViewBinding(HotelDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelDetailActivity_ViewBinding(final HotelDetailActivity target, View source) {
    // The base class binds its own fields first, using the same source view.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type. A layout change therefore fails at bind time rather than as a
    // later null or a wrong cast.
    target.hdHeadBg = Utils.findRequiredViewAsType(source, R.id.hd_head_bg, "field 'hdHeadBg'", ImageView.class);
    target.hdPicPosition = Utils.findRequiredViewAsType(source, R.id.hd_pic_position, "field 'hdPicPosition'", TextView.class);
    target.headRoot = Utils.findRequiredViewAsType(source, R.id.head_root, "field 'headRoot'", RelativeLayout.class);
    target.parallaxscrollview = Utils.findRequiredViewAsType(source, R.id.parallaxscrollview, "field 'parallaxscrollview'", ParallaxScrollView.class);
    // A clickable field is first found untyped so that the same View object can be stored, cast
    // and given a listener. The description names both the field and the method, so an error
    // message points at either one.
    view = Utils.findRequiredView(source, R.id.hd_back, "field 'hdBack' and method 'onViewClicked'");
    target.hdBack = Utils.castView(view, R.id.hd_back, "field 'hdBack'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hdTitle = Utils.findRequiredViewAsType(source, R.id.hd_title, "field 'hdTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hd_collect, "field 'hdCollect' and method 'onViewClicked'");
    target.hdCollect = Utils.castView(view, R.id.hd_collect, "field 'hdCollect'", ImageView.class);
    collectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hd_share, "field 'hdShare' and method 'onViewClicked'");
    target.hdShare = Utils.castView(view, R.id.hd_share, "field 'hdShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // toMapView and toMapViewEnterView are kept as plain View with no cast, so a view of any type
    // with these ids is accepted.
    target.toMapView = Utils.findRequiredView(source, R.id.hd_hotel_map, "field 'toMapView'");
    target.toMapViewEnterView = Utils.findRequiredView(source, R.id.hd_hotel_map_temp, "field 'toMapViewEnterView'");
    // The lab root view is stored as a plain View and is also made clickable through the same
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.hd_head_labroot, "field 'hdHeadLabView' and method 'onViewClicked'");
    target.hdHeadLabView = view;
    labRootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hdHeadPingfen = Utils.findRequiredViewAsType(source, R.id.hd_head_pingfen, "field 'hdHeadPingfen'", TextView.class);
    target.hdHeadPinglun = Utils.findRequiredViewAsType(source, R.id.hd_head_pinglun, "field 'hdHeadPinglun'", TextView.class);
    target.hdHeadPinglunSize = Utils.findRequiredViewAsType(source, R.id.hd_head_pinglun_size, "field 'hdHeadPinglunSize'", TextView.class);
    target.hdHotelname = Utils.findRequiredViewAsType(source, R.id.hd_hotelname, "field 'hdHotelname'", TextView.class);
    target.hdHotelAddress = Utils.findRequiredViewAsType(source, R.id.hd_hotel_address, "field 'hdHotelAddress'", TextView.class);
    // The check-in/check-out root follows the same pattern: it is stored on the activity as a
    // plain View and also made clickable.
    view = Utils.findRequiredView(source, R.id.hd_checkday_root, "field 'checkDayRootView' and method 'onViewClicked'");
    target.checkDayRootView = view;
    checkDayRootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hdCheckinDay = Utils.findRequiredViewAsType(source, R.id.hd_checkin_day, "field 'hdCheckinDay'", TextView.class);
    target.hdCheckinDaydesc = Utils.findRequiredViewAsType(source, R.id.hd_checkin_daydesc, "field 'hdCheckinDaydesc'", TextView.class);
    target.hdChecktotalday = Utils.findRequiredViewAsType(source, R.id.hd_checktotalday, "field 'hdChecktotalday'", TextView.class);
    target.hdCheckoutDay = Utils.findRequiredViewAsType(source, R.id.hd_checkout_day, "field 'hdCheckoutDay'", TextView.class);
    target.hdCheckoutDaydesc = Utils.findRequiredViewAsType(source, R.id.hd_checkout_daydesc, "field 'hdCheckoutDaydesc'", TextView.class);
    // Each RecyclerView here is only located and stored. Its adapter and layout manager must be
    // set by the activity after binding.
    target.hdRoomTypeList = Utils.findRequiredViewAsType(source, R.id.hd_roomtype_list, "field 'hdRoomTypeList'", RecyclerView.class);
    target.hdRecommendRootView = Utils.findRequiredView(source, R.id.hd_recommend_root, "field 'hdRecommendRootView'");
    target.hdRecommendTitle = Utils.findRequiredViewAsType(source, R.id.hd_recommend_title, "field 'hdRecommendTitle'", TextView.class);
    target.hdRecommendRlv = Utils.findRequiredViewAsType(source, R.id.hd_recommend_recyclerview, "field 'hdRecommendRlv'", RecyclerView.class);
    target.hdFacilitiesTablayout = Utils.findRequiredViewAsType(source, R.id.hd_facilities_tablayout, "field 'hdFacilitiesTablayout'", CommonTabLayout.class);
    target.facilitiesTitleView = Utils.findRequiredView(source, R.id.hd_facilities_detail_title, "field 'facilitiesTitleView'");
    target.hdTopTablayout = Utils.findRequiredViewAsType(source, R.id.hd_top_tablayout, "field 'hdTopTablayout'", CommonTabLayout.class);
    target.commentSize = Utils.findRequiredViewAsType(source, R.id.hd_pingjia_detail_size, "field 'commentSize'", TextView.class);
    target.commentScoreView = Utils.findRequiredViewAsType(source, R.id.hd_pingjia_score, "field 'commentScoreView'", TextView.class);
    target.commentDescView = Utils.findRequiredViewAsType(source, R.id.hd_pingjia_desc, "field 'commentDescView'", TextView.class);
    target.commentScoreDescView = Utils.findRequiredViewAsType(source, R.id.hd_pingjia_scoredesc, "field 'commentScoreDescView'", TextView.class);
    target.commentTypeRlv = Utils.findRequiredViewAsType(source, R.id.hd_pingjia_typerlv, "field 'commentTypeRlv'", RecyclerView.class);
    target.commentRlv = Utils.findRequiredViewAsType(source, R.id.hd_commment_rlv, "field 'commentRlv'", RecyclerView.class);
    target.commentRootView = Utils.findRequiredView(source, R.id.hd_pinglun_root, "field 'commentRootView'");
    target.youhuiRootView = Utils.findRequiredView(source, R.id.hd_youhui_root, "field 'youhuiRootView'");
    target.youhuiRlv = Utils.findRequiredViewAsType(source, R.id.hd_room_youhui_rlv, "field 'youhuiRlv'", RecyclerView.class);
    target.footerView = Utils.findRequiredViewAsType(source, R.id.hd_footer, "field 'footerView'", LinearLayout.class);
    target.couponRootView = Utils.findRequiredView(source, R.id.hd_coupon_root, "field 'couponRootView'");
    target.couponWorthView = Utils.findRequiredViewAsType(source, R.id.hd_coupon_worth, "field 'couponWorthView'", TextView.class);
    target.bottomView = Utils.findRequiredView(source, R.id.hd_bottomroot, "field 'bottomView'");
    target.bottomPriceView = Utils.findRequiredViewAsType(source, R.id.hd_price, "field 'bottomPriceView'", TextView.class);
    // This view is bound only for its click listener. No activity field holds it, so the reference
    // kept here is the only way unbind reaches it.
    view = Utils.findRequiredView(source, R.id.hd_pingjia_detail_title, "method 'onViewClicked'");
    pingjiaTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The see-room-type view gets the same click-only binding, so onViewClicked must handle its id
    // too.
    view = Utils.findRequiredView(source, R.id.hd_see_roomtype, "method 'onViewClicked'");
    seeRoomTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set up, in a fixed order.
   */
  @Override
  public void unbind() {
    // target is read and cleared first, so a repeated call fails fast with IllegalStateException
    // instead of touching fields that were already cleared.
    HotelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity object
    // outlives its layout.
    target.hdHeadBg = null;
    target.hdPicPosition = null;
    target.headRoot = null;
    target.parallaxscrollview = null;
    target.hdBack = null;
    target.hdTitle = null;
    target.hdCollect = null;
    target.hdShare = null;
    target.toMapView = null;
    target.toMapViewEnterView = null;
    target.hdHeadLabView = null;
    target.hdHeadPingfen = null;
    target.hdHeadPinglun = null;
    target.hdHeadPinglunSize = null;
    target.hdHotelname = null;
    target.hdHotelAddress = null;
    target.checkDayRootView = null;
    target.hdCheckinDay = null;
    target.hdCheckinDaydesc = null;
    target.hdChecktotalday = null;
    target.hdCheckoutDay = null;
    target.hdCheckoutDaydesc = null;
    target.hdRoomTypeList = null;
    target.hdRecommendRootView = null;
    target.hdRecommendTitle = null;
    target.hdRecommendRlv = null;
    target.hdFacilitiesTablayout = null;
    target.facilitiesTitleView = null;
    target.hdTopTablayout = null;
    target.commentSize = null;
    target.commentScoreView = null;
    target.commentDescView = null;
    target.commentScoreDescView = null;
    target.commentTypeRlv = null;
    target.commentRlv = null;
    target.commentRootView = null;
    target.youhuiRootView = null;
    target.youhuiRlv = null;
    target.footerView = null;
    target.couponRootView = null;
    target.couponWorthView = null;
    target.bottomView = null;
    target.bottomPriceView = null;

    // Each anonymous listener holds the activity through target, so removing it from the view
    // breaks that link. Each kept reference is nulled right after its listener is removed.
    backClickView.setOnClickListener(null);
    backClickView = null;
    collectClickView.setOnClickListener(null);
    collectClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    labRootClickView.setOnClickListener(null);
    labRootClickView = null;
    checkDayRootClickView.setOnClickListener(null);
    checkDayRootClickView = null;
    pingjiaTitleClickView.setOnClickListener(null);
    pingjiaTitleClickView = null;
    seeRoomTypeClickView.setOnClickListener(null);
    seeRoomTypeClickView = null;

    // The base class clears its own bindings last, after this class's fields are gone.
    super.unbind();
  }
}
