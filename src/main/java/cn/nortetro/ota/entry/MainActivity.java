/*
 * Hosts the app's three main pages in a ViewPager and keeps a bottom CommonTabLayout in step with
 * it, so choosing a tab moves the pager and swiping the pager highlights the tab. An EventBus
 * subscription lets other code switch to the order page at index 1. A second back press within 3
 * seconds exits. On start it also fetches the first advertisement, compares it with the copy saved
 * in SPUtils, and downloads and saves its image when it has changed.
 */
package cn.nortetro.ota.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import cn.nortetro.ota.App;
import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.AdsBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BaseFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.home.HomeFragment;
import cn.nortetro.ota.entry.mine.MineFragment;
import cn.nortetro.ota.entry.order.OrderFragment;
import cn.nortetro.ota.event.HomeTagEvent;

import com.nortetro.library.bean.ListData;
import com.nortetro.library.utils.FileUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;

    @BindView(R.id.home_tablayout)
    CommonTabLayout homtTabLayout;

    /**
     * Page order is home 0, order 1, mine 2, and the tab entries in initTag are added in that same
     * order, so a tab position and a pager index mean the same page.
     */
    ArrayList<BaseFragment> fragments;

    /**
     * Time of the last back press that only showed the toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so that swithOrder receives HomeTagEvent
        // only while this activity is alive.
        EventBus.getDefault().register(this);
    }

    public static void startMainActivity(Context context) {
        startMainActivity(context, false);
    }

    public static void startMainActivity(Context context, boolean swithOrderPage) {
        Intent activity = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity in the task and clears the activities
        // above it. NEW_TASK is added only for a non-Activity context, such as an Application or
        // Service, which cannot start an activity without it.
        activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | (context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
        context.startActivity(activity);
        // The event goes to whichever MainActivity is registered on the default bus when it is
        // posted.
        if (swithOrderPage)
            EventBus.getDefault().post(new HomeTagEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swithOrder(HomeTagEvent event){
        // The null check covers calls after the views have been unbound. The tab check skips the
        // change when the order page is already showing. Both views are set directly so that the
        // tab and the page match.
        if (homtTabLayout != null && homtTabLayout.getCurrentTab() != 1) {
            homtTabLayout.setCurrentTab(1);
            homeViewpager.setCurrentItem(1, false);
        }
    }

    @Override
    public boolean canSwipeClose() {
        return false;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // initViewPager runs first because its page listener calls homtTabLayout, which only gets
        // its tab data in initTag.
        initViewPager();
        initTag();
        getAds();
    }

    private void initTag() {
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        TabEntity homEntity = new TabEntity("", R.mipmap.home_home_icon, R.mipmap.home_home_unselect_icon);
        TabEntity order = new TabEntity("", R.mipmap.home_order_icon, R.mipmap.home_order_unselect_icon);
        TabEntity me = new TabEntity("", R.mipmap.home_me_icon, R.mipmap.home_me_unselect_icon);
        list.add(homEntity);
        list.add(order);
        list.add(me);
        homtTabLayout.setTabData(list);
        homtTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                homeViewpager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        HomeFragment home = HomeFragment.getInstance();
        OrderFragment order = OrderFragment.getInstance();
        MineFragment mine = MineFragment.getInstance();

        fragments.add(home);
        fragments.add(order);
        fragments.add(mine);

        homeViewpager.setAdapter(new EntryPagerAdapter(getSupportFragmentManager()));
        homeViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                homtTabLayout.setCurrentTab(position);
            }
        });
        homeViewpager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page alive from any position, so fragments
        // are not destroyed when the user switches tabs.
        homeViewpager.setOffscreenPageLimit(2);
    }

    // A second back press within 3 seconds exits
    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 12500 ms is
        // 2500 ms later, which is under 3000, so the activity exits. A press at 13500 ms instead
        // would reset the timer and show the toast again.
        if (currentTimeMillis - lastClickTime < 3000) {
            super.onBackPressed();
        } else {
            lastClickTime = currentTimeMillis;
            ToastUtils.show("再次点击,退出示例应用");
        }
    }

    /**
     * Inner class that reads the activity's fragments list, so initViewPager must fill that list
     * before the adapter is set.
     */
    class EntryPagerAdapter extends FragmentStatePagerAdapter {
        public EntryPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onDestroy() {
        // The check avoids unregistering an object the bus does not hold.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        SelectedHelper.getInstance().release();
        super.onDestroy();
        App.getApplication().onDestory(false);
    }

    /****更新广告**********************************************************************************/

    private void getAds() {
        // Network errors and result errors are ignored, so a failed fetch leaves the saved ad
        // untouched.
        HttpHelper.convert(HttpHelper.getInitService().getAds("1")).compose(bindUntilLife()).subscribe(new ApiObserver<ListData<AdsBean>>() {
            @Override
            protected void onError(ApiException e) {
            }

            @Override
            public boolean dealResultException(ResultException e) {
                return false;
            }

            @Override
            public void onNext(ListData<AdsBean> adsBeanListData) {
                // Only the first ad in the list is used. The saved copy is compared as Gson JSON,
                // so any change in any field, or an empty saved string, starts a new download. An
                // empty or missing list clears both the image flag and the saved JSON.
                if (adsBeanListData != null && adsBeanListData.list != null && adsBeanListData.list.size() > 0) {
                    String json = SPUtils.getString("ads");
                    AdsBean adsBean = adsBeanListData.list.get(0);
                    String newJson = new Gson().toJson(adsBean);
                    if (!TextUtils.equals(newJson, json)) {
                        //获取了不同的广告信息,需要保存,并下载广告图,
                        downAdsImage(adsBean, newJson);
                    }
                } else {
                    SPUtils.put("/ads.png", false);
                    SPUtils.put("ads", "");
                }
            }
        });
    }

    private void downAdsImage(AdsBean adsBean, String json) {
        // The request, the disk write and the prefs updates all run on the io scheduler, so no
        // file work happens on the main thread.
        HttpHelper.getInitService().downFile(adsBean.ad_image).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResponseBody>() {
                    @Override
                    protected void onError(ApiException e) {
                    }

                    @Override
                    public boolean dealResultException(ResultException e) {
                        return false;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        boolean b = FileUtils.writeResponseBodyToDisk(responseBody, AdsActivity.getAdsFile().getAbsolutePath());
                        // The JSON is saved even when the write fails, with the flag set to false.
                        // That ad is then not downloaded again until its JSON changes. A network
                        // error, by contrast, saves nothing, so the next launch tries again.
                        SPUtils.put("/ads.png", b);
                        SPUtils.put("ads", json);
                    }
                });
    }
}
