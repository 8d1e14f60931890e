/*
 * Shows the membership center screen. One network call fetches the user and the ordered level
 * list, which fill a swipeable card pager. A second call, made only after the first succeeds,
 * fetches a page address for the embedded web view. Selecting a card runs updateVipInfo, which
 * redraws the progress bar, level names, line and dot colors, upgrade text and benefit grid for
 * that level. A failed first load shows the error state, and the registered net-error listener
 * reruns the whole load.
 */
package cn.nortetro.ota.entry.mine.vip;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.bean.VipCenterInfo;
import cn.nortetro.ota.api.bean.WebUrlBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.widget.ScalePageTransformer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class VipCenterActivity extends BaseActivity {

    @BindView(R.id.vip_rootview)
    View rootView;
    @BindView(R.id.vip_viewpager)
    ViewPager vipViewpager;

    /*vip等级层级栏*/
    @BindView(R.id.vipstart_leftline)
    View leftLine;
    @BindView(R.id.vipstart_rightline)
    View rightLine;
    @BindView(R.id.vipstart_startdot)
    ImageView startDotView;
    @BindView(R.id.vipstart_enddot)
    ImageView endDotView;

    @BindView(R.id.vip_vippower)
    RecyclerView vipPowerRlv;
    @BindView(R.id.vip_vippower_tips)
    View vipPowerTipsView;
    @BindView(R.id.vip_current_root)
    View currentViewRoot;
    @BindView(R.id.viplevel_pb)
    ProgressBar viplevelPb;
    @BindView(R.id.vip_startlevel)
    TextView vipStartlevel;
    @BindView(R.id.vip_level_score)
    TextView vipLevelScore;
    @BindView(R.id.vip_endlevel)
    TextView vipEndlevel;

    @BindView(R.id.vip_desc)
    TextView vipDesc;
    @BindView(R.id.viptips_other)
    TextView otherVipDesc;

    @BindView(R.id.vipcenter_webview)
    WebView webView;

    /**
     * Colors read by updateVipInfo; initVipCard sets them before its first call to updateVipInfo,
     * so they must not be read earlier.
     */
    int selectColor;
    int unSelectColor;
    int unSelectTextColor;
    /**
     * Created on the first initVipPower call and reused afterwards, so later page changes only
     * swap the benefit list.
     */
    private VipPowerAdapter vipPowerAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vipcenter;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void initData() {
        // Registers loadData as the retry action for the error state, then starts the first load.
        setNetErrListener(this::loadData);
        loadData();
    }

    private void loadData() {
        showLoading();
        // On success the loader is hidden, the screen is built, and only then is the rule page
        // requested, so loadView has configured the web view before loadUrl runs.
        HttpHelper.convert(HttpHelper.getUserCenterService().vip())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<VipCenterInfo>() {
                    @Override
                    public void onNext(VipCenterInfo item) {
                        hideLoading();
                        loadView(item);
                        loadUpdateLevelRule();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        errLoading();
                    }
                });
    }

    private void loadUpdateLevelRule() {
        // Requests the web address stored under the key "levelRule" and loads it into the web view
        // already set up by loadView.
        HttpHelper.convert(HttpHelper.getUserCenterService().getWebUrl("levelRule"))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<WebUrlBean>() {
                    @Override
                    public void onNext(WebUrlBean webUrlBean) {
                        String url = webUrlBean.webUrl;
                        webView.loadUrl(url);
                    }
                });
    }

    /**
     * Fills the cards first, then reveals the root view and applies the web view settings that the
     * later loadUrl call relies on.
     */
    private void loadView(VipCenterInfo info) {
        initVipCard(info);
        rootView.setVisibility(View.VISIBLE);
        //webView 设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.getBackground().setAlpha(0);
    }

    /**
     * Requires a non-null user and a non-empty levelList, because entry 0 and the user's cost are
     * read unconditionally below.
     */
    private void initVipCard(VipCenterInfo info) {
        selectColor = ContextCompat.getColor(this, R.color.orangeff9645);
        unSelectColor = ContextCompat.getColor(this, R.color.bg);
        unSelectTextColor = ContextCompat.getColor(this, R.color.gray999);

        VipCardAdapter vipCardAdapter = new VipCardAdapter(info.user, info.levelList);
        vipViewpager.setAdapter(vipCardAdapter);
        vipViewpager.setPageTransformer(false, new ScalePageTransformer(DimensUtils.dp2px(this, 50)));
        vipViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Example: with 3 levels and page 2 selected, nextIndex is 3, which is not below
                // the size, so the fixed default text is kept and last is true.
                String nextLevelName = "暂未开放";
                int size = info.levelList.size();
                int nextIndex = i + 1;
                if(size > nextIndex){
                    nextLevelName = info.levelList.get(nextIndex).level_name;
                }
                updateVipInfo(i == 0, info.levelList.size() - 1 == i, info.user, info.levelList.get(i), nextLevelName);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Page 0 is filled directly here because a pager already showing page 0 does not fire
        // onPageSelected for it.
        String nextLevelName = "暂未开放";
        if(info.levelList.size() > 1){
            nextLevelName = info.levelList.get(1).level_name;
        }
        updateVipInfo(true, info.levelList.size() == 1, info.user, info.levelList.get(0), nextLevelName);


        //定位当前vip
        for (int i = 0; i < info.levelList.size(); i++) {
            if (TextUtils.equals(info.user.level_id, info.levelList.get(i).level_id)) {
                vipViewpager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Example: cost "1500.8" becomes 1500, and the level range is 1000 to 1999. That gives
     * totalMax 999 and current 500, so the bar shows 500 of 999.
     */
    private void updateVipInfo(boolean first, boolean last, UserInfo info, VipCenterInfo.LevelInfo item, String nextLevelName) {
        int cost = (int) StringUtils.toFloat(info.cost);
        int lessEqual = item.condition.less_equal;
        int greaterEqual = item.condition.greater_equal;
        int totalMax = lessEqual - greaterEqual;
        int current = cost - greaterEqual;
        //填充距离下个等级距离
        //升级tips，填充当前等级权益
        //title start level 和 end level
        //是否最后一个等级
        //currentView显示

        if(TextUtils.equals(info.level_id, item.level_id)){
            //升级tips
            //将vipDesc其拼接 再消费xxx元即可升级至xxxxxxx
            SpannableStringBuilder styleBuilder = new SpannableStringBuilder("再消费");
            // With the example numbers, 1999 - 1500 + 1 gives "¥500": the amount that lifts cost
            // just past less_equal.
            String levelspace = "¥" + (lessEqual - cost + 1);
            styleBuilder.append(levelspace);
            styleBuilder.append("，即可升级至");
            styleBuilder.append(nextLevelName);
            // The prefix before the amount is 3 characters long, so both spans cover exactly the
            // amount, including its "¥" sign.
            styleBuilder.setSpan(new AbsoluteSizeSpan(18, true), 3, 3 + levelspace.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styleBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6666")), 3, 3 + levelspace.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            vipDesc.setText(styleBuilder);
            currentViewRoot.setVisibility(View.VISIBLE);
            otherVipDesc.setVisibility(View.GONE);
        }else{
            currentViewRoot.setVisibility(View.GONE);
            otherVipDesc.setText(item.remarks);
            otherVipDesc.setVisibility(View.VISIBLE);
        }

        vipStartlevel.setText(item.level_name);
        vipEndlevel.setText(item.higher_level_name);
        viplevelPb.setMax(totalMax);
        // A negative current means the user is below this level, so everything is gray and the bar
        // is empty. Above totalMax means the level is passed, so both lines are orange and the bar
        // is full. Otherwise the user sits inside this level's range.
        if (current < 0) {
            //设置左右都是灰色
            leftLine.setBackgroundColor(unSelectColor);
            rightLine.setBackgroundColor(unSelectColor);
            vipStartlevel.setTextColor(unSelectTextColor);
            vipEndlevel.setTextColor(unSelectTextColor);
            viplevelPb.setProgress(0);
            startDotView.setImageResource(R.mipmap.huidian);
            endDotView.setImageResource(R.mipmap.huidian);
        } else if (current > totalMax) {
            //设置左右都是橘色
            leftLine.setBackgroundColor(selectColor);
            rightLine.setBackgroundColor(selectColor);
            viplevelPb.setProgress(totalMax);
            startDotView.setImageResource(R.mipmap.liangdian_icon);
            endDotView.setImageResource(R.mipmap.liangdian_icon);
            vipStartlevel.setTextColor(selectColor);
            vipEndlevel.setTextColor(unSelectTextColor);
        } else {
            leftLine.setBackgroundColor(selectColor);
            rightLine.setBackgroundColor(unSelectColor);
            viplevelPb.setProgress(current);
            vipStartlevel.setTextColor(selectColor);
            startDotView.setImageResource(R.mipmap.liangdian_icon);
            endDotView.setImageResource(R.mipmap.huidian);
            vipEndlevel.setTextColor(unSelectTextColor);
        }

        //是不是first
        if (first) {
            leftLine.setBackgroundColor(Color.TRANSPARENT);
        }
        if (last) {
            rightLine.setBackgroundColor(Color.TRANSPARENT);
        }

        //填充距离下一等级距离
        //toDO 这里如果不是当前等级的话目前是¥当前显示值/最大值
        int valueCurrent = lessEqual < cost ? lessEqual : cost;
        SpannableString numSpan = new SpannableString("¥ " + valueCurrent + "/" + lessEqual);
        numSpan.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Grays only the trailing maximum. For "¥ 1500/1999" the span starts at length minus 4 and
        // covers "1999", while the span above shrinks only the leading "¥".
        numSpan.setSpan(new ForegroundColorSpan(unSelectTextColor), numSpan.length() - String.valueOf(lessEqual).length(), numSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        vipLevelScore.setText(numSpan);

        initVipPower(item.equity);
    }

    /**
     * The first call builds a 3-column grid that does not scroll vertically on its own, plus the
     * spacing decoration. Later calls just hand the new list to the existing adapter.
     */
    private void initVipPower(List<VipCenterInfo.Equity> equityList) {

        if (vipPowerAdapter == null) {
            vipPowerRlv.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            vipPowerAdapter = new VipPowerAdapter(equityList);
            vipPowerRlv.setAdapter(vipPowerAdapter);
            int bottom = (int) DimensUtils.dp2px(this, 30);
            vipPowerRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Adds 30dp below every cell, including those in the last row.
                    outRect.bottom += bottom;
                }
            });
        } else {
            vipPowerAdapter.updateList(equityList, false);
        }

        // The empty-benefits tip shows when the list is null or has no entries, and hides
        // otherwise.
        vipPowerTipsView.setVisibility(equityList != null && equityList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.vipcenter_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * One card per level, in list order. Each page's key object is its inflated view, which
     * destroyItem removes again.
     */
    static class VipCardAdapter extends PagerAdapter {

        private UserInfo userInfo;

        public VipCardAdapter(UserInfo userInfo, List<VipCenterInfo.LevelInfo> list) {
            this.userInfo = userInfo;
            this.list = list;
        }

        List<VipCenterInfo.LevelInfo> list;

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final VipCenterInfo.LevelInfo info = list.get(position);
            View item = LayoutInflater.from(container.getContext()).inflate(R.layout.item_vipcard, null);
            ImageView cardSurface = item.findViewById(R.id.vipcard_bg);
            ImageLoader.load(container.getContext(), cardSurface, info.card_surface);
            // Only the card for the user's own level gets the photo and the phone text. Other
            // cards show just their surface image.
            if (userInfo != null && TextUtils.equals(userInfo.level_id, info.level_id)) {
                RoundedImageView headView = item.findViewById(R.id.vipcard_head);
                ImageLoader.loadAndDefault(container.getContext(), headView, userInfo.photo);

                TextView userName = item.findViewById(R.id.vipcard_username);
                userName.setText(userInfo.phone);
            }
            container.addView(item);


            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Matches because instantiateItem returns the added view itself as the page key.
            return view == o;
        }
    }


    /**
     * Tapping the current-level row opens the hotel list, passing null as the second argument.
     */
    @OnClick(R.id.vip_current_root)
    public void onViewClicked2() {
        //跳转至附近门店
        HotellistActivity.start(this, null);
    }
}
