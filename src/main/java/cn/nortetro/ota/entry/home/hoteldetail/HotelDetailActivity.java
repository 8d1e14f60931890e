/*
 * Shows one hotel's detail screen: a photo header, scores, check-in dates, room types, promotions,
 * comments, facility tabs and nearby hotels, each filled in by HotelDetailPresenter through the
 * IView callbacks. initData reads the hotel id from the "data" extra and asks the presenter for
 * the detail. loadDetail then rebuilds the top tab bar section by section, appending one tab to
 * tabEntities and one scroll target to topViewConfigs for each section, so a tab's index is also
 * its index in topViewConfigs. Scrolling the ParallaxScrollView fades the title bar in and moves
 * the selected tab, and tapping a tab scrolls to its section. Date changes and logins arrive over
 * EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.ActivityPromoteBean;
import cn.nortetro.ota.api.bean.CommentBean;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.HotelDetailBean;
import cn.nortetro.ota.api.bean.HotelInfo;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.PromoteInfoBean;
import cn.nortetro.ota.api.bean.RoomInnerType;
import cn.nortetro.ota.entry.adapter.HotelListAdapter;
import cn.nortetro.ota.entry.extra.ShareActivity;
import cn.nortetro.ota.entry.home.commentlist.CommentAdapter;
import cn.nortetro.ota.entry.home.commentlist.CommentlistActivity;
import cn.nortetro.ota.entry.home.hotelalbum.HotelalbumActivity;
import cn.nortetro.ota.entry.order.ordergenerate.OrderGenerateActivity;
import cn.nortetro.ota.event.CheckTimeEvent;
import cn.nortetro.ota.event.LoginEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.ActDescDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog3;
import cn.nortetro.ota.widget.dialog.SelectMapDialog;
import cn.nortetro.ota.widget.dialog.calender.SelectCalenderDialog;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.widget.NotScrollVerticallManager;
import com.nortetro.library.widget.OnScrollListener;
import com.nortetro.library.widget.ParallaxScrollView;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mPresenter, mTitleRootView, setNetErrListener and isFullScreenMode are not declared here but are
 * inherited through ShareActivity, and this class relies on all of them.
 */
public class HotelDetailActivity extends ShareActivity<HotelDetailPresenter> implements IHoteldetailContract.IView {
    @BindView(R.id.head_root)
    RelativeLayout headRoot;
    @BindView(R.id.hd_back)
    ImageView hdBack;
    @BindView(R.id.hd_title)
    TextView hdTitle;
    @BindView(R.id.hd_collect)
    ImageView hdCollect;
    @BindView(R.id.hd_share)
    ImageView hdShare;
    @BindView(R.id.hd_pic_position)
    TextView hdPicPosition;
    @BindView(R.id.hd_hotelname)
    TextView hdHotelname;
    @BindView(R.id.hd_pingjia_score)
    TextView commentScoreView;
    @BindView(R.id.hd_pingjia_scoredesc)
    TextView commentScoreDescView;
    @BindView(R.id.hd_pingjia_desc)
    TextView commentDescView;
    @BindView(R.id.hd_hotel_address)
    TextView hdHotelAddress;
    /**
     * Stays hidden until the first loadDetail, so its visibility also serves as the "detail
     * loaded" flag that emptyLoading and loadDetail read.
     */
    @BindView(R.id.parallaxscrollview)
    ParallaxScrollView parallaxscrollview;
    @BindView(R.id.hd_facilities_tablayout)
    CommonTabLayout hdFacilitiesTablayout;
    @BindView(R.id.hd_recommend_recyclerview)
    RecyclerView hdRecommendRlv;
    @BindView(R.id.hd_top_tablayout)
    CommonTabLayout hdTopTablayout;
    @BindView(R.id.hd_roomtype_list)
    RecyclerView hdRoomTypeList;
    @BindView(R.id.hd_checkin_day)
    TextView hdCheckinDay;
    @BindView(R.id.hd_checkin_daydesc)
    TextView hdCheckinDaydesc;
    @BindView(R.id.hd_checkout_day)
    TextView hdCheckoutDay;
    @BindView(R.id.hd_checkout_daydesc)
    TextView hdCheckoutDaydesc;
    @BindView(R.id.hd_checktotalday)
    TextView hdChecktotalday;
    @BindView(R.id.hd_checkday_root)
    View checkDayRootView;
    @BindView(R.id.hd_facilities_detail_title)
    View facilitiesTitleView;
    @BindView(R.id.hd_head_pinglun_size)
    TextView hdHeadPinglunSize;
    @BindView(R.id.hd_head_pingfen)
    TextView hdHeadPingfen;
    @BindView(R.id.hd_head_pinglun)
    TextView hdHeadPinglun;
    @BindView(R.id.hd_commment_rlv)
    RecyclerView commentRlv;
    @BindView(R.id.hd_pingjia_detail_size)
    TextView commentSize;
    @BindView(R.id.hd_pinglun_root)
    View commentRootView;
    @BindView(R.id.hd_pingjia_typerlv)
    RecyclerView commentTypeRlv;
    @BindView(R.id.hd_price)
    TextView bottomPriceView;
    @BindView(R.id.hd_bottomroot)
    View bottomView;
    /**
     * Taken out of its layout parent in initRoomType and shown as the footer of the room type list
     * instead.
     */
    @BindView(R.id.hd_footer)
    LinearLayout footerView;
    @BindView(R.id.hd_head_bg)
    ImageView hdHeadBg;
    @BindView(R.id.hd_head_labroot)
    View hdHeadLabView;
    @BindView(R.id.hd_coupon_root)
    View couponRootView;
    @BindView(R.id.hd_coupon_worth)
    TextView couponWorthView;
    @BindView(R.id.hd_hotel_map)
    View toMapView;
    @BindView(R.id.hd_hotel_map_temp)
    View toMapViewEnterView;
    @BindView(R.id.hd_room_youhui_rlv)
    RecyclerView youhuiRlv;
    @BindView(R.id.hd_youhui_root)
    View youhuiRootView;
    @BindView(R.id.hd_recommend_root)
    View hdRecommendRootView;
    @BindView(R.id.hd_recommend_title)
    TextView hdRecommendTitle;

    /**
     * Request codes that onActivityResult uses to tell an album result from an order result.
     */
    private final int TO_HOTELALBUM = 1234;
    private final int TO_ORDER = 1235;
    private HotelListAdapter hotelListAdapter;
    /**
     * Current favourite state, changed only through setCollectState; the scroll listener reads it
     * so that it leaves the selected favourite icon alone.
     */
    private boolean isCollect;
    RoomTypeAdapter roomTypeAdapter;
    private String hotelId;
    private String hotelName;
    /**
     * Holds the same text as the extra key that onActivityResult checks before jumping to the room
     * list.
     */
    public static final String TO_ROOMLIST = "toroomlist";
    public static final String HOTEL_NAME = "hotel_name";

    @Override
    protected HotelDetailPresenter getPresenter() {
        return new HotelDetailPresenter();
    }

    /**
     * Passes the hotel id as the "data" extra, which initData reads back as hotelId.
     */
    public static void start(Context mContext, String data) {
        Intent intent = new Intent(mContext, HotelDetailActivity.class);
        intent.putExtra("data", data);
        mContext.startActivity(intent);
    }

    /**
     * Static one-shot flag set before launch and cleared in loadRoomTypList once the jump is
     * scheduled; being static, it is shared by every instance of this screen.
     */
    public static boolean mToFacilitiesDetail;

    /**
     * 带参启动
     *
     * @param toFacilitiesDetail 是否跳转到设施详情
     */
    public static void start(Context mContext, String data, boolean toFacilitiesDetail) {
        mToFacilitiesDetail = toFacilitiesDetail;
        start(mContext, data);
    }

    /**
     * Static one-shot flag like mToFacilitiesDetail, consumed and reset in loadRoomTypList.
     */
    public static boolean mToRoomList;

    /**
     * 带参启动
     *
     * @param toRoomList 是否跳转到房型列表
     */
    public static void startAndToRoomList(Context mContext, String data, boolean toRoomList) {
        mToRoomList = toRoomList;
        start(mContext, data);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_hoteldetail;
    }

    @Override
    protected void initData() {
        initHead();
        initRoomType();
        // Reads the id after the views are set up, so the retry lambda below and the first load
        // both use the same hotelId.
        hotelId = getIntent().getStringExtra("data");
        // On a network error the inherited error handler retries the same detail request.
        setNetErrListener(() -> mPresenter.loadDetail(hotelId));
        mPresenter.loadDetail(hotelId);
    }

    private void setFacilitiesDetail(HotelDetailBean.HotelService hotel_service, ArrayList<HotelDetailBean.KeyValue> booking_notice, String tip) {
        // This tabEntities is still the field, because the local of the same name is declared
        // below; the "详情" tab therefore goes to the top tab bar, while the local list feeds only
        // the facilities tab layout.
        TabEntity tab = new TabEntity("详情", R.mipmap.dingbu_xuanzhong_icon, R.drawable.shape_empty);
        tabEntities.add(tab);

        // Registers the facilities title as the scroll target for the "详情" tab just added, which
        // keeps the two lists index-aligned.
        addTipViewConfig(facilitiesTitleView, "详情");
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        TabEntity tabEntity1 = new TabEntity("设施服务");
        TabEntity tabEntity2 = new TabEntity("订房必读");
        TabEntity tabEntity3 = new TabEntity("酒店介绍");
        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);
        tabEntities.add(tabEntity3);
        ArrayList<Fragment> facilitiesFragments = new ArrayList<>();
        HotelFacilitiesFragment facilitiesFragment = new HotelFacilitiesFragment();
        Bundle data = new Bundle();
        data.putSerializable("data", hotel_service);
        facilitiesFragment.setArguments(data);
        facilitiesFragments.add(facilitiesFragment);
        // Picking an item in the facilities fragment opens the album filtered by the string it
        // passes.
        facilitiesFragment.setSelectListener(new SelectedListener<String>() {
            @Override
            public void select(String s) {
                toHotelAlbum(s);
            }
        });
        HotelTipsFragment tipsFragment = new HotelTipsFragment();
        Bundle tipData = new Bundle();
        tipData.putParcelableArrayList("data", booking_notice);
        tipsFragment.setArguments(tipData);
        facilitiesFragments.add(tipsFragment);
        HotelSummaryFragment summaryFragment = new HotelSummaryFragment();
        // Splits the description into paragraphs: "a\nb" gives ["a", "b"], and a null description
        // gives an empty list.
        String[] strings = tip == null ? new String[0] : tip.split("\n");
        ArrayList<String> data2 = new ArrayList<>();
        data2.addAll(Arrays.asList(strings));
        Bundle summaryData = new Bundle();
        summaryData.putStringArrayList("data", data2);
        summaryFragment.setArguments(summaryData);
        facilitiesFragments.add(summaryFragment);
        // Binds the three tabs to the three fragments in the same order, and they are hosted in
        // hd_facilities_container.
        hdFacilitiesTablayout.setTabData(tabEntities, this, R.id.hd_facilities_container, facilitiesFragments);
    }

    private void initRoomType() {
        // NotScrollVerticallManager lets the outer ParallaxScrollView do all the scrolling.
        hdRoomTypeList.setLayoutManager(new NotScrollVerticallManager(this));
        roomTypeAdapter = new RoomTypeAdapter(null);
        hdRoomTypeList.setAdapter(roomTypeAdapter);
        roomTypeAdapter.setSelectedListener(new RoomTypeAdapter.RoomTypeDealListener() {
            @Override
            public void expand(View mView) {
                // Scrolls by the row's screen y minus the title height so the expanded row ends up
                // just under the title bar.
                int[] contentVivePosition = new int[2];
                mView.getLocationOnScreen(contentVivePosition);
                parallaxscrollview.smoothScrollBy(0, contentVivePosition[1] - getTitleViewHeight());
            }

            @Override
            public void toOrder(RoomInnerType data) {
                goToOrder(data);
            }

            @Override
            public void toRoomDetail(RoomInnerType item, BaseViewHolder holder) {
                // dayCount > 1 tells the presenter whether the stay spans several nights, and the
                // row expands only in the callback after the detail request returns.
                mPresenter.getRoomDetail(item, dayCount > 1, (isSuccess) -> roomTypeAdapter.expand(holder, item));
            }

            @Override
            public void showActDesc(RoomInnerType data) {
                // The builder may be null, which is why each use of it is guarded; choosing the
                // dialog's action button books the same room as the row.
                ActDescDialog.Builder builder = ActDescDialog.showActDescDialog(HotelDetailActivity.this);
                if (builder != null) {
                    builder.setActionName("预 订");
                    builder.setListener(toOrder -> {
                        if (toOrder) {
                            goToOrder(data);
                        }
                    });
                }
                if (builder != null) {
                    builder.setData(new PromoteInfoBean(data));
                }
            }
        });
        // Moves the footer only while it is still attached to a parent, so it is never removed
        // twice or added to the adapter without being detached first.
        ViewGroup parent = (ViewGroup) footerView.getParent();
        if (parent != null) {
            parent.removeView(footerView);
            roomTypeAdapter.addFooterView(footerView);
        }
    }

    private void initHead() {
        // singleHeight is the scroll distance per alpha step, so scrolling through the whole
        // header height maps onto alpha 0 to 255.
        int headHeight = DimensUtils.measureHeight(headRoot);
        parallaxscrollview.setHeadListenView(headRoot, headHeight);
        float singleHeight = headHeight * 1.0f / 255.0f;
        parallaxscrollview.setOnScrollChangeListener(new OnScrollListener() {

            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
                // Scroll offset converted to an alpha level: with headHeight 510 (singleHeight 2)
                // and y 100, i is 50, so the title background is white at alpha 50, and it is
                // capped at fully opaque past 255.
                int i = (int) (y * 1.0f / singleHeight);
                if (i <= 255) {
                    mTitleRootView.setBackgroundColor(Color.argb(i, 255, 255, 255));
                } else {
                    mTitleRootView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
                // Past level 120 the icons switch to their dark versions and the top tabs appear,
                // fading in together with the title.
                if (i > 120) {
                    hdBack.setImageResource(R.mipmap.back);
                    if (!isCollect) {
                        hdCollect.setImageResource(R.mipmap.shoucang_hei_icon);
                    }
                    hdShare.setImageResource(R.mipmap.fenxiang_hei_icon);

                    // Alpha starts from level 80: at i = 150, (150 - 80) / 150 ≈ 0.47; at 255 it
                    // is 175 / 150, which is above 1.
                    int intIndex = i > 255 ? 255 : i;
                    intIndex -= 80;
                    float alpha = intIndex / 150.0f;

                    if (hdTopTablayout.getVisibility() != View.VISIBLE) {
                        hdTopTablayout.setVisibility(View.VISIBLE);
                    }
                    hdTopTablayout.setAlpha(alpha);
                    hdBack.setAlpha(alpha);
                    hdShare.setAlpha(alpha);
                    hdCollect.setAlpha(alpha);
                    hdTitle.setAlpha(alpha);
                } else {
                    if (hdTopTablayout.getVisibility() != View.INVISIBLE) {
                        hdTopTablayout.setVisibility(View.INVISIBLE);
                    }
                    hdTopTablayout.setAlpha(0f);
                    hdBack.setImageResource(R.mipmap.back_icon_graybg);
                    hdShare.setImageResource(R.mipmap.fenxiang_icon_graybg);
                    if (!isCollect) {
                        hdCollect.setImageResource(R.mipmap.shoucang_icon_graybg);
                    }
                    // Below level 120 the gray-background icons fade out as i rises: i = 60 gives
                    // 1 - 60 / 150 = 0.6, and i = 120 gives 0.2.
                    int intIndex = i > 255 ? 255 : i;
                    float alpha = 1f - intIndex / 150.0f;
                    hdBack.setAlpha(alpha);
                    hdShare.setAlpha(alpha);
                    hdCollect.setAlpha(alpha);
                    hdTitle.setAlpha(0f);
                }

                // Keeps the selected top tab in step with the section now under the title bar.
                updateTipViewStatus(y);
            }

        });
        hdTopTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Tab taps and reselections both scroll to the section.
                titleTagSelect(i);
            }

            @Override
            public void onTabReselect(int i) {
                titleTagSelect(i);
            }
        });
        parallaxscrollview.setOnLayoutListener(new ParallaxScrollView.OnLayoutListener() {
            @Override
            public void onLayout() {
                // Recomputes the section offsets 300 ms after each layout, since the positions
                // saved while building the sections shift once content is laid out; entry 0 stays
                // at offset 0 for the top of the page.
                parallaxscrollview.postDelayed(() -> {
                    int[] configPosition = new int[2];
                    for (int i = 1; i < topViewConfigs.size(); i++) {
                        Pairs topViewConfig = topViewConfigs.get(i);
                        topViewConfig.view.getLocationOnScreen(configPosition);
                        // Screen y converted to a scroll offset that puts the view under the title
                        // bar: screen y 900, scrollY 200 and title height 150 give 950.
                        topViewConfig.y = configPosition[1] + parallaxscrollview.getScrollY() - getTitleViewHeight();
                    }
                }, 300);
            }
        });
    }

    /**
     * 获取显示标题内容区域的高度
     */
    final int getTitleViewHeight() {
        // In full-screen mode only the title view's height counts; otherwise the status bar height
        // is added to it.
        if (isFullScreenMode()) { //全屏模式
            return mTitleRootView.getMeasuredHeight();
        } else { //非全屏模式
            return mTitleRootView.getMeasuredHeight() + DimensUtils.getStatusBarHeight(getResources());
        }
    }

    /**
     * One entry per top tab, in tab order, each pairing a section view with its scroll offset y
     * and, for most sections, a name that toFacilitiesDetail searches by.
     */
    ArrayList<Pairs> topViewConfigs = new ArrayList<>();

    private void updateTipViewStatus(int level) {
        // Disabled for 300 ms by titleTagSelect, so the scroll that a tab tap starts does not
        // fight the tab the user chose.
        if (hdTopTablayout.isEnabled()) {
            for (int i = 0; i < topViewConfigs.size(); i++) {
                if (i == 0) {
                    continue;
                }
                // Selects the tab before the first section that starts below the current offset:
                // with offsets [0, 800, 1500], a level of 1000 selects tab 1 and a level of 2000
                // selects tab 2 through the last-entry branch.
                if (level < topViewConfigs.get(i).y) {
                    if (hdTopTablayout.getCurrentTab() != i - 1) {

                        hdTopTablayout.setCurrentTab(i - 1);
                    }
                    return;
                } else {
                    if (i == topViewConfigs.size() - 1) {
                        if (hdTopTablayout.getCurrentTab() != i) {

                            hdTopTablayout.setCurrentTab(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 标签点击处理
     */
    private void titleTagSelect(int tag) {
        // Disables the tab bar so updateTipViewStatus ignores the scroll events this jump
        // produces, and stops any nested scroll still in motion before jumping to the section's
        // saved offset.
        hdTopTablayout.setEnabled(false);
        parallaxscrollview.stopNestedScroll();
        parallaxscrollview.scrollTo(0, topViewConfigs.get(tag).y);
        // Re-enables the tab bar after 300 ms, after the jump has settled.
        hdTopTablayout.postDelayed(() -> hdTopTablayout.setEnabled(true), 300);
    }

    @OnClick({R.id.hd_back, R.id.hd_checkday_root, R.id.hd_head_labroot, R.id.hd_pingjia_detail_title, R
            .id.hd_collect, R.id.hd_see_roomtype, R.id.hd_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hd_back:
                finish();
                break;
            case R.id.hd_checkday_root:
                SelectCalenderDialog.showSelectTimeDialog(HotelDetailActivity.this);
                break;
            case R.id.hd_pingjia_detail_title:
            case R.id.hd_head_labroot:
                toCommentList();
                break;
            case R.id.hd_collect:
                // Adding a favourite needs a logged-in user and a loaded hotel id, and the
                // presenter's result comes back through changeCollectStatus.
                if (Tool.isLogin(this) && !TextUtils.isEmpty(hotelId)) {
                    mPresenter.collect(hotelId);
                }
                break;
            case R.id.hd_see_roomtype:
                toRoomTypeList();
                break;
            case R.id.hd_share:
                if (!TextUtils.isEmpty(hotelId)) {
                    Tool.showShareDialog(this, hotelId, "1");
                }
                break;
        }
    }

    /**
     * 跳转到评论列表
     */
    private void toCommentList() {
        // Does nothing until a hotel id is known.
        if (!TextUtils.isEmpty(hotelId)) {
            Intent intent = new Intent(this, CommentlistActivity.class);
            intent.putExtra("data", hotelId);
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread when the shared date selection changes, for example after
     * SelectCalenderDialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCheckTime(CheckTimeEvent timeEvent) {
        setCheckTime();
    }

    /**
     * 设置时间
     */
    private void setCheckTime() {
        // Dates come from the shared SelectedHelper singleton, so this screen shows whatever dates
        // other screens selected.
        SelectedHelper selectedHelper = SelectedHelper.getInstance();
        hdCheckinDay.setText(selectedHelper.getStartDate().getDate());
        hdCheckoutDay.setText(selectedHelper.getEndDate().getDate());
        hdCheckinDaydesc.setText(selectedHelper.getStartDate().getLabDesc() + "入住");
        hdCheckoutDaydesc.setText(selectedHelper.getEndDate().getLabDesc() + "离店");
        // dayCount is cached here and later decides whether room data is shown as a multi-night
        // stay.
        dayCount = Tool.getDayCount(selectedHelper.getStartDate().getTime(), selectedHelper.getEndDate().getTime());
        hdChecktotalday.setText("共" + dayCount + "晚");
        // Hands the dates to the presenter in the getDate3 format.
        mPresenter.setCheckTime(selectedHelper.getStartDate().getDate3(), selectedHelper.getEndDate().getDate3());
    }

    int dayCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, and both subscriber methods
        // depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean emptyLoading() {
        // Reports an empty screen while no detail has been shown yet, that is, while the scroll
        // view is still hidden.
        return parallaxscrollview.getVisibility() != View.VISIBLE;
    }

    @Override
    public void loadDetail(HotelDetailBean detailBean) {
        // The header is revealed only on the first load; later reloads, such as the one after
        // fetching coupons, skip this step.
        if (parallaxscrollview.getVisibility() != View.VISIBLE) {
            parallaxscrollview.setVisibility(View.VISIBLE);
            hdCollect.setVisibility(View.VISIBLE);
            hdShare.setVisibility(View.VISIBLE);
            hdTitle.setAlpha(0f);
            hdBack.setImageResource(R.mipmap.back_icon_graybg);
        }
        // Both lists are cleared together so the rebuilt tabs and scroll targets stay
        // index-aligned.
        tabEntities.clear();
        topViewConfigs.clear();

        // The order here fixes the tab order: hotel, comments, then details, with the
        // recommendation tab appended later by loadRecommentList.
        initInfo(detailBean.hotel_info);
        initComment(detailBean.comment);
        setFacilitiesDetail(detailBean.hotel_service, detailBean.booking_notice, detailBean.hotel_info != null ? detailBean.hotel_info.description : null);

        // Pushes the tabs collected so far to the top bar, and setCheckTime then refreshes the
        // dates and night count.
        hdTopTablayout.setTabData(tabEntities);
        setCheckTime();

        // The coupon bar appears only when the detail carries a maxCoupon text; tapping it needs a
        // login, and the coupon list comes back through getCoupons.
        if (!TextUtils.isEmpty(detailBean.maxCoupon)) {
            couponRootView.setVisibility(View.VISIBLE);
            couponWorthView.setText(detailBean.maxCoupon);
            couponRootView.setOnClickListener(v -> {
                if (Tool.isLogin(HotelDetailActivity.this)) {
                    mPresenter.loadCoupon();
                }
            });
        } else {
            couponRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadRecommentList(List<HotelItem> list) {
        // The title carries the count, for example 3 hotels gives "附近同类型酒店(3家)".
        hdRecommendTitle.setText(String.format("附近同类型酒店(%s家)", list.size()));
        // Builds the adapter on the first call and reuses it for later lists.
        if (hotelListAdapter == null) {
            hdRecommendRlv.setLayoutManager(new NotScrollVerticallManager(this));
            hotelListAdapter = new HotelListAdapter(list);
            hdRecommendRlv.setAdapter(hotelListAdapter);
        } else {
            hotelListAdapter.updateList(list, false);
        }
        // The recommendation section and its tab exist only for a non-empty list, and the tab is
        // appended after whatever tabs loadDetail added.
        if (list.size() > 0) {
            TabEntity tab = new TabEntity("推荐", R.mipmap.dingbu_xuanzhong_icon, R.drawable.shape_empty);
            tabEntities.add(tab);
            hdRecommendRootView.setVisibility(View.VISIBLE);
            addTipViewConfig(hdRecommendRootView, "推荐");
        } else {
            hdRecommendRootView.setVisibility(View.GONE);
        }
        hdTopTablayout.setTabData(tabEntities);
    }

    private void addTipViewConfig(View view1, String text) {
        int[] tempy = new int[2];
        view1.getLocationOnScreen(tempy);
        // Stores the view's position as a scroll offset that puts it just under the title bar; the
        // offset is refreshed by the layout listener in initHead.
        tempy[1] += parallaxscrollview.getScrollY() - getTitleViewHeight();
        Pairs pairs = new Pairs(view1, tempy[1]);
        pairs.name = text;
        topViewConfigs.add(pairs);
    }

    @Override
    public void loadRoomTypList(List<MultiItemEntity> data) {
        // The room type adapter is created in initRoomType, so it is normally present by the time
        // this callback runs.
        if (roomTypeAdapter != null) {
            roomTypeAdapter.update(data, dayCount > 1);
        }
        // Performs a jump requested at launch once, 300 ms after the room list arrives, so the
        // sections have had time to lay out.
        if (mToFacilitiesDetail) {
            mToFacilitiesDetail = false;
            facilitiesTitleView.postDelayed(this::toFacilitiesDetail, 300);
        }
        if (mToRoomList) {
            mToRoomList = false;
            bottomView.postDelayed(this::toRoomTypeList, 300);
        }
        // The bottom price bar is hidden when no room types came back.
        bottomView.setVisibility(data == null || data.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updatePrice(String price) {
        // An empty price leaves the previous text untouched.
        if (TextUtils.isEmpty(price)) {
            return;
        }
        // Price "199" becomes "¥199起", with the currency sign and the trailing character at 14sp
        // and the trailing character gray.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("\u00A5" + price);
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned
                .SPAN_INCLUSIVE_INCLUSIVE);
        builder.append("起");
        builder.setSpan(new AbsoluteSizeSpan(14, true), builder.length() - 1, builder.length(),
                Spanned
                        .SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), builder.length() -
                        1,
                builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bottomPriceView.setText(builder);
    }

    @Override
    public void loadRoomPromote(List<ActivityPromoteBean> promoteBeans) {
        // The promotion list and its section are shown only when Preconditions.checkList accepts
        // the list.
        if (Preconditions.checkList(promoteBeans)) {
            youhuiRlv.setLayoutManager(new LinearLayoutManager(this));
            youhuiRlv.setAdapter(new PromoteAdapter(promoteBeans));
            youhuiRootView.setVisibility(View.VISIBLE);
        } else {
            youhuiRootView.setVisibility(View.GONE);
        }
    }

    private void toFacilitiesDetail() {
        if (topViewConfigs != null && topViewConfigs.size() > 0) {
            for (int i = 0; i < topViewConfigs.size(); i++) {
                // Looks the section up by the name given in addTipViewConfig, so the jump works
                // wherever "详情" ends up in the tab order.
                if (TextUtils.equals(topViewConfigs.get(i).name, "详情")) {
                    hdTopTablayout.setCurrentTab(i);
                    titleTagSelect(i);
                    break;
                }
            }
        }
    }

    @Override
    public void goToOrder(RoomInnerType data) {
        // Booking needs a login; the order screen gets the room code and name plus the hotel id
        // and name, and its result is handled under TO_ORDER.
        if (Tool.isLogin(this)) {
            Intent intent = new Intent(this, OrderGenerateActivity.class);
            intent.putExtra("rc_id", data.rc_id);
            intent.putExtra("data", data.room_name);
            intent.putExtra("hotel_id", hotelId);
            intent.putExtra("hotel_name", hotelName);
            startActivityForResult(intent, TO_ORDER);
        }
    }

    @Override
    public void changeCollectStatus(boolean status) {
        setCollectState(status);
    }

    @Override
    public void getCoupons(List<CouponBean2> beans) {
        // The builder may be null; choosing a coupon in the dialog asks the presenter to claim it.
        CouponDialog3.Builder builder = CouponDialog3.showCouponDialog(this);
        if (builder != null) {
            builder.setListener(data -> {
                mPresenter.getCoupon(data);
            }).loadData(beans);
        }
        // With no coupons, the detail is reloaded and CouponDialog3.onDestory is called after the
        // dialog was opened.
        if (beans == null || beans.size() == 0) {
            if (mPresenter != null) {
                mPresenter.loadDetail(hotelId);
            }
            CouponDialog3.onDestory();
        }
    }

    private void initComment(CommentBean commmentBean) {
        // The comment section and its tab are skipped entirely when there are no comments, so the
        // tab count depends on this data.
        if (commmentBean == null || commmentBean.list.size() <= 0) {
            commentRootView.setVisibility(View.GONE);
            return;
        }
        commentSize.setText(commmentBean.comment_num + "评论");
        commentScoreView.setText(commmentBean.score);
        // Joins the sub-scores with six spaces: [("卫生", "4.8"), ("服务", "4.7")] becomes "卫生4.8
        // 服务4.7".
        StringBuffer buffer = new StringBuffer();
        for (CommentBean.ScoreBean data : commmentBean.score_list) {
            if (buffer.length() > 0) {
                buffer.append("      ");
            }
            buffer.append(data.name + data.score);
        }
        commentScoreDescView.setText(buffer.toString());

        commentRlv.setLayoutManager(new NotScrollVerticallManager(this));
        CommentAdapter adapter = new CommentAdapter(commmentBean.list, this);
        commentRlv.setAdapter(adapter);

        // The tab is added just before its scroll target so the two lists stay index-aligned.
        TabEntity tab = new TabEntity("评论", R.mipmap.dingbu_xuanzhong_icon, R.drawable.shape_empty);
        tabEntities.add(tab);
        commentRootView.setVisibility(View.VISIBLE);
        commentDescView.setText(commmentBean.score_label);
        addTipViewConfig(commentRootView, "评论");
    }

    private void setCollectState(boolean status) {
        // Does nothing when the state is unchanged; when a favourite is removed, the icon chosen
        // matches the header state, gray-background while the title is fully transparent and black
        // otherwise.
        if (isCollect != status) {
            if (status) {
                hdCollect.setImageResource(R.mipmap.shoucang_xuanzhong_icon);
            } else {
                hdCollect.setImageResource(hdTitle.getAlpha() == 0f ? R.mipmap.shoucang_icon_graybg : R
                        .mipmap.shoucang_hei_icon);
            }
            isCollect = status;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results matter: the album result syncs the favourite state, and an order result
        // reloads room types.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_HOTELALBUM) {
                if (data != null) {
                    boolean isCollect = data.getBooleanExtra("collect", false);
                    setCollectState(isCollect);
                }
            } else if (requestCode == TO_ORDER) {
                // Either result may also carry the "toroomlist" extra, which scrolls to the room
                // list.
                mPresenter.loadRoomType();
            }
            if (data != null && data.getBooleanExtra("toroomlist", false)) {
                toRoomTypeList();
            }
        }
    }

    private void toRoomTypeList() {
        int[] positions = new int[2];
        checkDayRootView.getLocationOnScreen(positions);
        // Same offset rule as addTipViewConfig, putting the date row under the title bar so the
        // room list follows it.
        positions[1] += parallaxscrollview.getScrollY() - getTitleViewHeight();
        parallaxscrollview.scrollTo(0, positions[1]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // Room types are reloaded after a login so the list reflects the logged-in user.
        mPresenter.loadRoomType();
    }

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private void initInfo(HotelInfo info) {
        if (info != null) {
            TabEntity tab = new TabEntity("酒店", R.mipmap.dingbu_xuanzhong_icon, R.drawable.shape_empty);
            tabEntities.add(tab);

            // The first scroll target is the title bar at offset 0, so the first tab scrolls to
            // the top of the page; it has no name.
            Pairs pairs = new Pairs(mTitleRootView, 0);
            topViewConfigs.add(pairs);

            // The hotel counts as a favourite only when is_collect is exactly "1".
            setCollectState(TextUtils.equals("1", info.is_collect));
            if (info.img_list != null && info.img_list.size() > 0) {
                ImageLoader.loadAndDefault(this, hdHeadBg, info.img_list.get(0));
                // The counter shows the first photo out of img_num, and tapping the header opens
                // the full album with an empty class id.
                hdPicPosition.setText("1/" + info.img_num);
                hdHeadBg.setOnClickListener(v -> toHotelAlbum(""));
            } else {
                hdPicPosition.setText("0");
            }
            hotelName = info.name;
            hdHeadPingfen.setText(info.score);
            // Labels are joined one per line, and a null label list leaves hdHeadPinglun
            // unchanged.
            StringBuffer buffer = new StringBuffer();
            List<String> label = info.label;
            if (label != null) {
                for (int i = 0; i < label.size(); i++) {
                    if (buffer.length() > 0) {
                        buffer.append("\n");
                    }
                    buffer.append(label.get(i));
                }
                hdHeadPinglun.setText(buffer);
            }
            hdHeadPinglunSize.setText(info.comment_num + "评论");
            // The score block is hidden only when the score, the comment count and the labels are
            // all empty.
            if (TextUtils.isEmpty(info.score) && TextUtils.isEmpty(info.comment_num) && buffer
                    .length() == 0) {
                hdHeadLabView.setVisibility(View.GONE);
            } else {
                hdHeadLabView.setVisibility(View.VISIBLE);
            }
            hdTitle.setText(info.name);
            // The star name follows the hotel name after a space, at 13sp.
            SpannableStringBuilder builder = new SpannableStringBuilder(info.name);
            if (!TextUtils.isEmpty(info.star_name)) {
                builder.append(" ");
                SpannableString spannableString = new SpannableString(info.star_name);
                spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(spannableString);
            }
            hdHotelname.setText(builder);
            StringBuffer distanceBuffer = new StringBuffer();
            distanceBuffer.append(info.address);
            // The distance goes on a second line, and only when an address is present.
            if (distanceBuffer.length() > 0) {
                if (!TextUtils.isEmpty(info.distance)) {
                    distanceBuffer.append("\n" + info.distance);
                }
            }
            hdHotelAddress.setText(distanceBuffer.toString());
            // A latitude that parses to 0 hides the map entry and removes its click handler;
            // otherwise the map dialog gets both coordinate pairs from the hotel info.
            if (StringUtils.toFloat(info.latitude) - 0f == 0f) {
                toMapViewEnterView.setVisibility(View.GONE);
                toMapView.setOnClickListener(null);
            } else {
                toMapViewEnterView.setVisibility(View.VISIBLE);
                toMapView.setOnClickListener(v -> SelectMapDialog.showMapDialog(HotelDetailActivity.this, info.bd_lat, info.bd_lon, info.latitude, info.longitude, info.address, info.name));
            }
        }
    }

    private void toHotelAlbum(String classId) {
        Intent intent = new Intent(HotelDetailActivity.this, HotelalbumActivity.class);
        intent.putExtra("hotel_id", hotelId);
        intent.putExtra("data", classId);
        // Passing the current favourite state lets the album screen show it and return any change
        // under TO_HOTELALBUM.
        intent.putExtra("collect", isCollect);
        startActivityForResult(intent, TO_HOTELALBUM);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the parent teardown, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        hotelListAdapter = null;
        super.onDestroy();
    }
}
