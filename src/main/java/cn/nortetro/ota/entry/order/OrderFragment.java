/*
 * Shows the order screen: either a logged-in view with four OrderSubFragment pages in a ViewPager
 * linked to a sliding tab bar, or a logged-out view with a login button. The stored IS_LOGIN flag
 * decides which view shows on each resume, and LoginEvent posts decide it while the view exists.
 * initData builds the pages. The selected page, kept in mFragment, drives the floating go-to-top
 * view through its show listener and goTop. The pager adapter writes restored fragment instances
 * back into the shared fragments list so that selection wiring targets the attached instance.
 */
package cn.nortetro.ota.entry.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.event.LoginEvent;

import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StatusBarUtils;
import com.flyco.tablayout.SlidingTabLayout2;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseLazyLoadFragment {

    @BindView(R.id.order_vp) ViewPager orderVp;

    @BindView(R.id.order_type_tags2) SlidingTabLayout2 orderTypeTags2;
    @BindView(R.id.order_rootview) View rootView;
    @BindView(R.id.order_totopview) View toTopView;

    @BindView(R.id.order_login_root) View loginRootView;
    @BindView(R.id.order_unlogin_root) View unLoginRootView;

    /**
     * Index i holds the page for type string i ("0" to "3"); the adapter replaces entries with the
     * instances the FragmentManager returns.
     */
    private ArrayList<OrderSubFragment> fragments = new ArrayList<>();
    /**
     * The selected page; it is the target of the go-to-top click and the source of showGoTop when
     * scrolling stops.
     */
    private OrderSubFragment            mFragment;

    public static OrderFragment getInstance() {
        return new OrderFragment();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData() {
        super.initData();
        StatusBarUtils.setTitlePadding(loginRootView);
        loadLoginView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so login events reach this fragment
        // only while its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check keeps unregister from running for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent loginEvent) {
        // Delivered on the main thread because the handler changes view visibility.
        switchLoginStatus(loginEvent.isLogin);
    }

    /**
     * Exactly one of the two roots is visible, and GONE removes the hidden one from layout.
     */
    private void switchLoginStatus(boolean isLogin) {
        if (isLogin) {
            loginRootView.setVisibility(View.VISIBLE);
            unLoginRootView.setVisibility(View.GONE);
        } else {
            loginRootView.setVisibility(View.GONE);
            unLoginRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Rechecks the stored flag on every resume, covering login changes made while no event
        // could be received.
        switchLoginStatus(SPUtils.getBoolean("IS_LOGIN"));
        super.onResume();
    }

    @Override
    public boolean fliter() {
        // Reports the stored IS_LOGIN flag to the base class.
        return SPUtils.getBoolean("IS_LOGIN");
    }

    /**
     * Nothing loads here; the pages are built in initData.
     */
    @Override
    protected void lazyLoadData() {

    }

    private void loadLoginView() {
        // Each type string becomes the "data" argument of one page, in the same order as the four
        // tabs below, so tab i shows type i.
        List<String> types = Arrays.asList("0", "1", "2", "3");
        // Cleared first so that a repeat call does not append a second set of pages.
        fragments.clear();
        for (String type : types) {
            OrderSubFragment orderSubFragment = new OrderSubFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", type);
            orderSubFragment.setArguments(bundle);

            fragments.add(orderSubFragment);
        }

        // A limit of 3 with 4 pages keeps every page alive from any position, so switching tabs
        // does not recreate them.
        orderVp.setOffscreenPageLimit(3);
        ArrayList<CustomTabEntity> orderTabs = new ArrayList<>();
        CustomTabEntity tab1 = new TabEntity("全部", R.mipmap.select_order_all_icon, R.mipmap.unselect_order_all_icon);
        CustomTabEntity tab2 = new TabEntity("待支付", R.mipmap.select_order_pay_icon, R.mipmap.unselect_order_pay_icon);
        CustomTabEntity tab3 = new TabEntity("待入住", R.mipmap.select_order_checkin_icon, R.mipmap.unselect_order_checkin_icon);
        CustomTabEntity tab4 = new TabEntity("待点评", R.mipmap.select_order_comment_icon, R.mipmap.unselect_order_comment_icon);
        orderTabs.add(tab1);
        orderTabs.add(tab2);
        orderTabs.add(tab3);
        orderTabs.add(tab4);

        orderVp.setAdapter(new InnerPagerAdapter(getChildFragmentManager(), orderTabs));
        orderTypeTags2.setViewPager(orderVp, orderTabs);
        // Called directly because the page change listener is added after this and the pager
        // starts at page 0 without firing onPageSelected.
        setOnPageSelected(0);

        orderVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setOnPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The go-to-top view hides during any swipe; once scrolling is idle it reappears
                // only if the current page's showGoTop returns true.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    toTopView.setVisibility(View.INVISIBLE);
                } else {
                    if (mFragment != null) {
                        if (mFragment.showGoTop()) {
                            toTopView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void setOnPageSelected(int position) {
        // position must be 0 to 3, since fragments.get throws for any other index.
        mFragment = fragments.get(position);

        if (mFragment != null) {
            mFragment.setShowTopListener(show -> {
                toTopView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            });
            // The click reads mFragment when it fires, so it targets whatever page is current at
            // that moment.
            toTopView.setOnClickListener(v -> {
                mFragment.goTop();
            });
        }
    }


    @OnClick(R.id.order_login)
    public void onViewClicked() {
        LoginActivity.start(getActivity());
    }

    /**
     * An inner class so that it reads the fragments list and orderVp directly; the page count
     * follows that list and the titles come from the tab entities.
     */
    class InnerPagerAdapter extends FragmentPagerAdapter{

        private List<CustomTabEntity> titles;

        public InnerPagerAdapter(FragmentManager fm, List<CustomTabEntity> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position).getTabTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the FragmentManager can return an existing fragment without calling
            // getItem; storing it keeps fragments and mFragment on the attached instance.
            OrderSubFragment item = (OrderSubFragment) super.instantiateItem(container, position);
            fragments.set(position, item);
            // Reruns selection for the current page so the go-to-top wiring follows the replaced
            // instance.
            if (position == orderVp.getCurrentItem()) {
                setOnPageSelected(position);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which
         * reruns the write-back in instantiateItem.
         */
        @Override
        public int getItemPosition(Object object) {
            //刷新时重建所有页面
            return PagerAdapter.POSITION_NONE;
        }
    }
}
