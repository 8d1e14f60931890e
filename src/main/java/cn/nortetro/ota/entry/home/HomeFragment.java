/*
 * Runs the home screen. It binds the layout views, hands user actions to HomePresenter, and fills
 * the banner, the check-in dates, the city label, the recommend list, the careful list and the
 * activity tiles when the presenter calls back through IHomeContract.IView. The presenter is
 * started and the EventBus subscriptions begin only in lazyLoadData; onDestroyView stops them
 * again. Filter choices live in the shared SelectedHelper singleton, and the saved "area_code"
 * gates opening the hotel list. A Handler sends message 1000 to auto-advance the banner. coupon_id
 * carries a pending coupon request through the login screen.
 */
package cn.nortetro.ota.entry.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ActivityBean;
import cn.nortetro.ota.api.bean.BannerBean;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.api.bean.HomeCarefulBean;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.entry.adapter.BannerPagerAdapter;
import cn.nortetro.ota.entry.adapter.HotelListAdapter;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.entry.home.city.CityActivity;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.home.search.SearchActivity;
import cn.nortetro.ota.entry.mine.coupon.CouponActivity;
import cn.nortetro.ota.event.LoginEvent;
import cn.nortetro.ota.event.StarPriceEvent;
import cn.nortetro.ota.extra.DealUrlListener;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.PullRefreshScrollView;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;
import cn.nortetro.ota.widget.dialog.calender.SelectCalenderDialog;

import com.nortetro.library.bean.BaseData;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.AScrollView;
import com.nortetro.library.widget.FlowLayout;
import com.nortetro.library.widget.NotScrollVerticallManager;
import com.nortetro.library.widget.ShapeDrawable;
import com.nortetro.library.widget.ViewPagerScroller;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the view side of IHomeContract for HomePresenter. It is also the DealUrlListener handed
 * to each BannerPagerAdapter that loadBanner builds.
 */
public class HomeFragment extends BaseLazyLoadFragment<HomePresenter> implements IHomeContract.IView, DealUrlListener {


    @BindView(R.id.home_location)
    TextView homeLocation;
    @BindView(R.id.home_hotlist_rlv)
    RecyclerView homeHotlistRlv;
    @BindView(R.id.home_shuaixuan)
    TextView homeShuaixuan;
    @BindView(R.id.home_shaixuan_clear)
    ImageView homeShaixuanClear;
    @BindView(R.id.home_totopview)
    View toTopView;
    @BindView(R.id.home_pullrefresh_scrollview)
    PullRefreshScrollView pullRefreshScrollView;
    @BindView(R.id.home_banner)
    ViewPager homeBanner;
    @BindView(R.id.home_banner_dots)
    LinearLayout homeBannerDots;
    @BindView(R.id.home_careful_rlv)
    RecyclerView homeCarefulRlv;
    @BindView(R.id.home_careful_root)
    View homeCarefulRootView;
    @BindView(R.id.home_checkin_startday)
    TextView homeCheckinStartday;
    @BindView(R.id.home_checkin_startweek)
    TextView homeCheckinStartweek;
    @BindView(R.id.home_checkin_endday)
    TextView homeCheckinEndday;
    @BindView(R.id.home_checkin_endweek)
    TextView homeCheckinEndweek;
    @BindView(R.id.home_shaixuan2_clear)
    ImageView homeShaixuan2Clear;
    @BindView(R.id.home_shaixuan2)
    TextView homeShaixuan2;
    @BindView(R.id.home_activity_flowlayout)
    FlowLayout homeActivityFlowLayout;
    @BindView(R.id.home_check_totalday)
    TextView homeCheckTotalday;
    @BindView(R.id.home_hotroot)
    LinearLayout homeHotroot;
    @BindView(R.id.home_iv_end)
    ImageView homeIvEnd;

    /**
     * Built on the first loadrecommend call and reused after that. onDestroyView clears it, so the
     * next view gets a new adapter and layout manager.
     */
    private HotelListAdapter hotHotelListAdapter;

    private HomeCarefulAdapter homeCarefulAdapter;

    /**
     * Request code for CityActivity. onActivityResult matches on it to read the chosen city.
     */
    private final int CHOICECITY = 100;

    /**
     * Last city shown in homeLocation. It is sent to CityActivity as the "data" extra and stays
     * null until updateCurrentCity gets a non-null bean.
     */
    private CityBean currentCityBean;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Each message moves the banner one page and reschedules itself, so one message
     * keeps the loop running until removeMessages(1000) or removeCallbacksAndMessages(null)
     * cancels it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message's what value is not checked, so any message moves the pager forward by
            // one page with animation.
            homeBanner.setCurrentItem(homeBanner.getCurrentItem() + 1, true);
            handler.sendEmptyMessageDelayed(1000, 2995);
        }
    };

    @Override
    protected HomePresenter getPresenter() {
        return new HomePresenter();
    }

    /**
     * Returns a fresh fragment with no arguments; all its state is filled in later by the
     * presenter.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * Sets up listeners that need no server data. Loading is put off until lazyLoadData.
     */
    @Override
    protected void initData() {

        // The clear icon shows only while the text is non-empty. INVISIBLE, not GONE, keeps its
        // layout space, so the row does not shift.
        homeShuaixuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                homeShaixuanClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Same rule for the second filter text and its own clear icon.
        homeShaixuan2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                homeShaixuan2Clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // On API 21 and up, the refresh header is moved by the status bar height; older versions
        // keep the default offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pullRefreshScrollView.setRefreshHeaderOff(DimensUtils.getStatusBarHeight(getResources()));
        }

        // canGoTop follows each scroll. beforeCanGoTop holds the visibility last applied, so
        // setVisibility runs only when the state really changes.
        pullRefreshScrollView.setOnScrollChangeListener(new AScrollView.OnScrollListener() {

            boolean beforeCanGoTop;
            boolean canGoTop;

            @Override
            public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For a screen height of 2000 px, the button becomes eligible once scrollY goes
                // past 1000.
                canGoTop = scrollY > (DimensUtils.getScreenHeight() / 2);
            }

            @Override
            public void onScrollStatusChange(int status) {
                // status 0: scrolling has stopped
                boolean next = status == 0 && canGoTop;
                // The button is visible only while scrolling is stopped and the view is past half
                // a screen. Any non-zero status hides it while the view moves.
                if (next != beforeCanGoTop) {
                    toTopView.setVisibility(next ? View.VISIBLE : View.INVISIBLE);
                    beforeCanGoTop = next;
                }
            }
        });

        // After the smooth scroll stops near the top, canGoTop is false and the status listener
        // hides the button.
        toTopView.setOnClickListener(view -> {
            pullRefreshScrollView.smoothScrollTo(0, 0);
        });
    }

    /**
     * EventBus registration happens here, so events are received only after the first lazy load.
     * onDestroyView checks isRegistered before it unregisters.
     */
    @Override
    protected void lazyLoadData() {

        EventBus.getDefault().register(this);
        // init runs before the pull-refresh listener is attached, so a pull can only trigger
        // refresh after init has started.
        mPresenter.init();
        pullRefreshScrollView.setRefreshListener(() -> {
            mPresenter.refresh();
        });
    }

    /**
     * One handler covers all the bound ids. home_shuaixuan1 opens search, home_shuaixuan2 opens
     * the level and price dialog, and the two clear icons reset their filters.
     */
    @OnClick({R.id.home_shuaixuan1, R.id.home_shuaixuan2, R.id.home_location, R.id.home_shaixuan_clear
            , R.id.home_search, R.id.home_shaixuan2_clear,
            R.id.home_btnlocation, R.id.home_checkin_time, R.id.home_iv_end})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.home_checkin_time:
                SelectCalenderDialog.showSelectTimeDialog(getActivity());
                break;
            case R.id.home_btnlocation:
                mPresenter.location();
                break;
            case R.id.home_shaixuan2_clear:
                // Clearing the text also hides the clear icon through the TextWatcher. The shared
                // price range and level are cleared as well, so later hotel-list searches do not
                // use them.
                homeShaixuan2.setText("");
                SelectedHelper.getInstance().clearPriceRangeAndLevel();
                break;
            case R.id.home_search:
                // A null list opens the hotel list with no preset filter.
                toHotelList(null);
                break;
            case R.id.home_shaixuan_clear:
                homeShuaixuan.setText("");
                // The shared search item is reset together with the shown text.
                SelectedHelper.getInstance().setSearchItem(null);
                break;
            case R.id.home_shuaixuan2:
                mPresenter.showLevelPriceDialog();
                break;
            case R.id.home_location:
                // The current city goes out under the "data" key. The chosen city comes back under
                // the same key and is handled in onActivityResult under CHOICECITY.
                Intent intentToCity = new Intent(getContext(), CityActivity.class);
                intentToCity.putExtra("data", currentCityBean);
                startActivityForResult(intentToCity, CHOICECITY);
                break;
            case R.id.home_shuaixuan1:
                toSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Returns silently when Tool reports no network. The current filter text is passed to
     * SearchActivity as "data".
     */
    private void toSearch() {
        if (!Tool.networkAvailable(getContext())) {
            return;
        }
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("data", homeShuaixuan.getText().toString());
        startActivity(intent);
    }

    /**
     * Runs on the main thread for each posted SearchItem. It only changes the shown name, and the
     * TextWatcher then shows the clear icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItem searchItem) {
        homeShuaixuan.setText(searchItem.name);
    }

    @Override
    public void toHotelDetail(String hotelId) {
        HotelDetailActivity.start(getContext(), hotelId);
    }

    /**
     * Holds the coupon id while the user is sent to LoginActivity, so onActivityResult can call
     * getCoupon again with it.
     */
    private String coupon_id;

    /**
     * Request codes for the two login round trips. onActivityResult tells them apart from
     * CHOICECITY.
     */
    private final int GET_COUPON = 1231;
    private final int TO_COUPON_LIST = 1232;

    /**
     * An empty or null id is logged and ignored.
     */
    @Override
    public void getCoupon(String coupon_id) {
        if (TextUtils.isEmpty(coupon_id)) {
            LogUtils.d(TAG, "getCoupon(); coupon_id=isEmptry");
            return;
        }
        // Login state is read from the saved "IS_LOGIN" flag. When logged in, the loading dialog
        // is shown and the request runs on the io scheduler. Results come back on the main thread,
        // and the subscription is dropped when the fragment is destroyed. onNext shows the server
        // message and closes the dialog.
        if (SPUtils.getBoolean("IS_LOGIN")) {
            LoadingTrAnimDialog.showLoadingAnimDialog(getActivity());
            HttpHelper.getInitService().getCoupon(coupon_id)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseData<ResultBean>>() {
                        @Override
                        public void onNext(BaseData<ResultBean> resultBeanBaseData) {
                            ToastUtils.show(resultBeanBaseData.msg);
                            LoadingTrAnimDialog.dismissLoadingAnimDialog();
                        }
                    });
        } else {
            // When not logged in, the id is kept and login is started. A RESULT_OK with GET_COUPON
            // then calls this method again.
            this.coupon_id = coupon_id;
            LoginActivity.startForResult(this, GET_COUPON);
        }

    }

    /**
     * Follows the same login-then-retry pattern as getCoupon, using the TO_COUPON_LIST request
     * code.
     */
    @Override
    public void toCouponList() {
        if (SPUtils.getBoolean("IS_LOGIN")) {
            Intent intent2 = new Intent(getContext(), CouponActivity.class);
            startActivity(intent2);
        } else {
            LoginActivity.startForResult(this, TO_COUPON_LIST);
        }
    }

    /**
     * Needs a saved "area_code", which is written when a valid city is chosen. Without one, it
     * shows a toast and returns. When offline, nothing happens. Careful items and activity tiles
     * pass a list with one filter; the search button passes null.
     */
    @Override
    public void toHotelList(ArrayList<FilterKeyValue> list) {
        if (TextUtils.isEmpty(SPUtils.getString("area_code"))) {
            ToastUtils.show("请先选择默认城市");
            return;
        }
        if (Tool.networkAvailable(getContext())) {
            HotellistActivity.start(getContext(), list);
        }
    }

    /**
     * Shows the level and price description from the event. The TextWatcher then toggles the
     * second clear icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStarPirce(StarPriceEvent event) {
        homeShaixuan2.setText(event.desc);
    }

    /**
     * Fills both dates and their labels, each with a fixed suffix. The night count comes from
     * Tool.getDayCount applied to the two DateInfo times.
     */
    @Override
    public void setSelectCalender(DateInfo startDateInfo, DateInfo endDateInfo) {
        homeCheckinStartday.setText(startDateInfo.getDate());
        homeCheckinStartweek.setText(startDateInfo.getLabDesc() + "入住");
        homeCheckinEndday.setText(endDateInfo.getDate());
        homeCheckinEndweek.setText(endDateInfo.getLabDesc() + "离店");
        homeCheckTotalday.setText(Tool.getDayCount(startDateInfo.getTime(), endDateInfo.getTime()) + "晚");
    }

    /**
     * A null bean is ignored, so the previous city stays. homeLocation is checked because this can
     * be called when no view is bound.
     */
    @Override
    public void updateCurrentCity(CityBean bean) {
        if (bean != null) {
            this.currentCityBean = bean;
            if (homeLocation != null) {
                homeLocation.setText(bean.getName());
            }
        }
    }

    /**
     * On logout, it resets the shared selection, asks the presenter to reset the check-in time,
     * and clears both filter texts, which also hides their clear icons. Login and logout both end
     * in a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        if (!event.isLogin) {
            SelectedHelper.getInstance().release();
            mPresenter.updateCheckTime(null);
            homeShaixuan2.setText("");
            homeShuaixuan.setText("");
        }
        mPresenter.refresh();
    }

    /**
     * Only RESULT_OK results are acted on. A cancelled city pick or login leaves every state as it
     * was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOICECITY) {

                CityBean cityBean = (CityBean) data.getSerializableExtra("data");
                if (cityBean == null) {
                    return;
                }
                String area_code = cityBean.getArea_code();
                // A code that is empty or starts with "L", such as "L1", is not saved. Instead,
                // the presenter resolves a city from the saved "lat" and "lng". Any other
                // non-empty code is applied and saved.
                boolean isInvalid = TextUtils.isEmpty(area_code) || area_code.startsWith("L");
                if (!isInvalid) {

                    updateCurrentCity(cityBean);
                    // The saved "area_code" later lets toHotelList run. The city is also saved as
                    // JSON under "last_city".
                    SPUtils.put("area_code", cityBean.getArea_code());
                    SPUtils.put("last_city", JsonUtils.b2Json(cityBean));
                    // The recommend list depends on the city, so it is reloaded after the city is
                    // saved.
                    mPresenter.loadRecommend();

                } else {
                    mPresenter.getLocationInfo(SPUtils.getString("lat"), SPUtils.getString("lng"));
                }

            } else if (TO_COUPON_LIST == requestCode) {
                // Retries the action that needed login now that the login returned OK.
                toCouponList();
            } else if (GET_COUPON == requestCode) {
                getCoupon(coupon_id);
            }

        }

    }

    /**
     * The adapter is built with autoPlay false, so the auto-advance comes only from this
     * fragment's handler. Page changes are slowed to a 250 ms scroll through reflection, and two
     * pages on each side are kept alive.
     */
    @Override
    public void loadBanner(List<BannerBean> bannerBeans) {
        final int bannerTime = 2995;
        boolean autoPlay = false;
        BannerPagerAdapter pageAdapter = new BannerPagerAdapter(bannerBeans, getContext(), autoPlay);
        pageAdapter.setDealUrlListener(this);
        homeBanner.setAdapter(pageAdapter);
        setViewPagerScrollSpeed(homeBanner, 250);
        homeBanner.setOffscreenPageLimit(2);

        // The dots are rebuilt on every load, so reloading does not add more. With zero or one
        // banner, no dots, page listener or timer are set up.
        homeBannerDots.removeAllViews();
        // 如果只有一张图，不做轮播
        if (bannerBeans.size() > 1) {

            // The first dot starts selected to match the starting page. The others get a 10 px
            // left padding that spaces them apart.
            for (int i = 0; i < bannerBeans.size(); i++) {
                ImageView dot = new ImageView(getContext());
                if (i == 0) {
                    dot.setImageResource(R.mipmap.bannerdot2);
                } else {
                    dot.setImageResource(R.mipmap.bannerdot);
                    dot.setPadding(10, 0, 0, 0);
                }

                homeBannerDots.addView(dot);
            }

            // setOnPageChangeListener holds a single listener, so a reload replaces the old one
            // instead of adding another.
            homeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the large pager index to a dot. With 3 banners, page 6001 gives 6001 %
                    // 3 = 1, so the second dot is highlighted.
                    position = position % bannerBeans.size();
                    setDotState(position, homeBannerDots);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (HomeFragment.this.handler == null) {
                        return;
                    }
                    // Auto-advance is rescheduled only once the pager settles. Any drag or settle
                    // cancels the pending advance, so the timer never fights the user.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        HomeFragment.this.handler.sendEmptyMessageDelayed(1000, bannerTime);
                        return;
                    }

                    HomeFragment.this.handler.removeMessages(1000);

                }
            });

            // Starts far from index 0 so the user can swipe backwards a long way. Because the
            // start is a multiple of the size, 3 banners start at 6000, and 6000 % 3 = 0 matches
            // the first dot.
            final int count = bannerBeans.size() * 2000;
            homeBanner.setCurrentItem(count, false);
            // Removes any pending advance before scheduling, so calling loadBanner again does not
            // stack two timers.
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, bannerTime);

        }

    }

    /**
     * The first call sets the adapter and layout manager; later calls only update the list. The
     * section is hidden when the list is null or empty.
     */
    @Override
    public void loadrecommend(List<HotelItem> list) {

        if (hotHotelListAdapter == null) {
            hotHotelListAdapter = new HotelListAdapter(list);
            homeHotlistRlv.setLayoutManager(new NotScrollVerticallManager(getContext()));
            homeHotlistRlv.setAdapter(hotHotelListAdapter);
        } else {
            hotHotelListAdapter.updateList(list, false);
        }
        homeHotroot.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadCareful(final List<HomeCarefulBean> list1) {

        // A null or empty list hides the section and leaves any existing adapter unchanged.
        if (list1 != null && list1.size() > 0) {
            homeCarefulRootView.setVisibility(View.VISIBLE);
            if (homeCarefulAdapter == null) {
                homeCarefulRlv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The decoration is added only on the adapter == null path, so the spacing is not
                // doubled on reloads. Every item except the last gets 10 dp extra on its right.
                homeCarefulRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                        RecyclerView.Adapter adapter = parent.getAdapter();
                        int position = parent.getChildAdapterPosition(view);
                        if (position < adapter.getItemCount() - 1) {
                            outRect.right = (int) (outRect.right + DimensUtils.dp2px(getContext(), 10));
                        }
                    }
                });
                homeCarefulAdapter = new HomeCarefulAdapter(list1);
                homeCarefulRlv.setAdapter(homeCarefulAdapter);
                homeCarefulAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // A tap opens the hotel list with one filter built from the item's key_id
                        // and key_name.
                        ArrayList<FilterKeyValue> list = new ArrayList<>();
                        HomeCarefulBean bean = (HomeCarefulBean) adapter.getItem(position);
                        FilterKeyValue keyValue = new FilterKeyValue(bean.key_id, bean.key_name);
                        list.add(keyValue);
                        toHotelList(list);
                    }
                });
            } else {
                homeCarefulAdapter.updateList(list1, false);
            }
        } else {
            homeCarefulRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Despite its name, isFirst is true whenever the presenter reports locationSuccess, so
        // each such resume reloads the recommend list.
        boolean isFirst = mPresenter != null && mPresenter.locationSuccess();
        if (isFirst) {
            mPresenter.loadRecommend();
        }
    }

    /**
     * Tiles are rebuilt from scratch each call. A spacing of 10 dp is used both between items and
     * between lines. A null list leaves the layout empty.
     */
    @Override
    public void loadActivity(List<ActivityBean> list) {
        homeActivityFlowLayout.removeAllViews();
        int itemSpacing = (int) DimensUtils.dp2px(getContext(), 10);
        homeActivityFlowLayout.setItemSpacing(itemSpacing);
        homeActivityFlowLayout.setLineSpacing(itemSpacing);

        if (list != null) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                final ActivityBean item = list.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_activity, null);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Type 3 fills the width at 125 dp high, type 2 is 227 by 100 dp, and any other
                // type is 108 by 100 dp.
                switch (item.type) {
                    case 3:
                        lp.height = (int) DimensUtils.dp2px(getContext(), 125);
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        break;
                    case 2:
                        lp.height = (int) DimensUtils.dp2px(getContext(), 100);
                        lp.width = (int) DimensUtils.dp2px(getContext(), 227);
                        break;
                    default:
                        lp.height = (int) DimensUtils.dp2px(getContext(), 100);
                        lp.width = (int) DimensUtils.dp2px(getContext(), 108);
                        break;
                }
                view.setLayoutParams(lp);
                homeActivityFlowLayout.addView(view);
                ImageView iv = view.findViewById(R.id.item_activity_riv);
                ImageLoader.load(getContext(), iv, item.cover_img);

                TextView tv = view.findViewById(R.id.item_activity_title);
                tv.setText(item.activity_tag);
                // The title background uses the item's bgColor. Of the four corner values given to
                // the builder, only the second is 5 dp.
                int color = Color.parseColor(item.bgColor);
                tv.setBackground(new ShapeDrawable.Builder().setCornerRadius(0f, DimensUtils.dp2px(getContext(), 5), 0f, 0f)
                        .setSolid(color).create());

                tv = view.findViewById(R.id.item_activity_desc);
                tv.setText(item.discount);

//                点击事件
                view.setOnClickListener(v -> {
                    // Tapping a tile opens the hotel list with one filter made from the
                    // activity_id and the fixed name "promote".
                    ArrayList<FilterKeyValue> list1 = new ArrayList<>();
                    FilterKeyValue keyValue = new FilterKeyValue(item.activity_id, "promote");
                    list1.add(keyValue);
                    toHotelList(list1);
                });

            }
        }

    }

    /**
     * Called when the presenter's refresh ends, to stop the pull-refresh animation.
     */
    @Override
    public void refreshComplete() {
        pullRefreshScrollView.setRefreshCompleted();
    }

    /**
     * Swaps ViewPager's private mScroller for a ViewPagerScroller with a linear interpolator, and
     * speed is used as its duration. If reflection fails, the stack trace is printed and the pager
     * keeps its own scroller.
     */
    private void setViewPagerScrollSpeed(ViewPager viewPager, int speed) {

        try {
            //需要反射ViewPager的mScroller
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);//允许访问私有变量
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext(), new LinearInterpolator());
            scrollerField.set(viewPager, scroller);
            scroller.setDuration(speed);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives the selected image only to the child at dotIndex and resets all the others. The
     * children are expected to be the ImageViews added in loadBanner.
     */
    public void setDotState(int dotIndex, LinearLayout dotLL) {
        for (int i = 0; i < dotLL.getChildCount(); i++) {
            if (dotIndex == i) {
                ImageView imageView = (ImageView) dotLL.getChildAt(i);
                imageView.setImageResource(R.mipmap.bannerdot2);
            } else {
                ImageView imageView = (ImageView) dotLL.getChildAt(i);
                imageView.setImageResource(R.mipmap.bannerdot);
            }
        }
    }

    /**
     * Cancels every pending banner message so the loop stops with the view, then unregisters from
     * EventBus. It drops both adapters so a new view builds fresh adapters, layout managers and
     * the item decoration.
     */
    @Override
    public void onDestroyView() {

        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (hotHotelListAdapter != null) {
            hotHotelListAdapter = null;
        }
        if (homeCarefulAdapter != null) {
            homeCarefulAdapter = null;
        }
        super.onDestroyView();
    }

}
