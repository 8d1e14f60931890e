/*
 * Shows the user's point balance above two tabs of records, earned and spent, each a
 * DingBDetailFragment given type "1" or "2". The balance is first read from cached user JSON
 * stored under "USER_INFO". It is then replaced by whatever a tab reports through
 * IntegralListener.integral when its first page arrives. As the app bar collapses, an offset
 * listener fades the title bar from transparent with white text to white with dark text. A
 * separate request fetches the rule page URL, and the rule link appears only when that URL is
 * non-empty.
 */
package cn.nortetro.ota.entry.mine.dingbi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.bean.WebUrlBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.extra.H5Activity;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class DingBActivity extends BaseActivity implements
        DingBDetailFragment.IntegralListener{

    @BindView(R.id.dingb_total)
    TextView dingbTotal;
    @BindView(R.id.dingb_tags)
    SlidingTabLayout dingbTags;
    @BindView(R.id.dingb_viewpager)
    ViewPager dingbViewpager;
    @BindView(R.id.dingb_back)
    ImageView dingbBack;
    @BindView(R.id.dingb_title)
    TextView dingbTitle;
    @BindView(R.id.dingb_rule)
    TextView dingbRule;
    @BindView(R.id.title_root)
    View dingbTitleRoot;
    @BindView(R.id.dingbi_head)
    View headView;
    @BindView(R.id.dingb_appbar)
    AppBarLayout appBarLayout;

    public static void start(Context context) {
        Intent starter = new Intent(context, DingBActivity.class);
        // From a context that is not an Activity, NEW_TASK is added because such a context has no
        // task to launch into. CLEAR_TOP is set in both cases, so an existing instance is reused
        // and the screens above it are closed.
        starter.setFlags(context instanceof Activity ? Intent.FLAG_ACTIVITY_CLEAR_TOP :
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dingb;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // In full-screen mode the header cannot collapse below the title bar's measured height, so
        // collapsed content does not slide under the bar.
        if (isFullScreenMode()) {
            headView.setMinimumHeight(DimensUtils.measureHeight(dingbTitleRoot));
        }
        UserInfo userInfo = JsonUtils.jsonToBean(SPUtils.getString("USER_INFO"), UserInfo.class);
        // With no cached user, the balance text keeps its layout value until a tab reports one.
        if (userInfo != null) {
            dingbTotal.setText(userInfo.integral);
        }
        int startColor = ContextCompat.getColor(this, R.color.black333);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                int scrollRange = appBarLayout.getTotalScrollRange();
                // An offset of 0 means the app bar is fully expanded, so the title bar is clear
                // and its text and back icon are white.
                if (offset == 0) {
                    dingbTitle.setTextColor(Color.WHITE);
                    // The rule text is recoloured only while visible. It stays INVISIBLE until
                    // rule() gets a non-empty URL.
                    if (dingbRule.getVisibility() == View.VISIBLE)
                        dingbRule.setTextColor(Color.WHITE);
                    dingbTitleRoot.setBackgroundColor(Color.TRANSPARENT);
                    dingbBack.setImageResource(R.mipmap.white_back);
                } else {
                    dingbTitle.setTextColor(startColor);
                    if (dingbRule.getVisibility() == View.VISIBLE)
                        dingbRule.setTextColor(startColor);
                    // Alpha grows with the collapsed distance. For example, with a scroll range of
                    // 300 and an offset of -150, 150 * 255 / 300 = 127.5, which truncates to 127,
                    // a half-opaque white. An offset of -300 gives fully opaque 255.
                    float radio = (Math.abs(offset) * 255f) / scrollRange;
                    int alph = (int) radio;
                    dingbTitleRoot.setBackgroundColor(Color.argb(alph, 255, 255, 255));
                    dingbBack.setImageResource(R.mipmap.back);
                }
            }
        });
        ArrayList<CharSequence> strings = new ArrayList<>();
        strings.add("丁币获得");
        strings.add("丁币消费");
        ArrayList<Fragment> fragments = new ArrayList<>();
        DingBDetailFragment earnFragment = new DingBDetailFragment();
        // Both tabs report the balance to this activity, so the text shows whichever first page
        // arrived last.
        earnFragment.setDingBiRuleListener(this);
        Bundle earnArg = new Bundle();
        // The "data" argument is the record type that DingBDetailFragment sends to
        // getIntegralRecord.
        earnArg.putString("data", "1");
        earnFragment.setArguments(earnArg);
        fragments.add(earnFragment);
        DingBDetailFragment spendFragment = new DingBDetailFragment();
        spendFragment.setDingBiRuleListener(this);
        Bundle spendArg = new Bundle();
        spendArg.putString("data", "2");
        spendFragment.setArguments(spendArg);
        fragments.add(spendFragment);
        dingbTags.setSnapOnTabClick(true);
        dingbTags.setViewPager(dingbViewpager, strings, this, fragments);
        rule();
    }

    @OnClick(R.id.dingb_back)
    public void onViewClicked() {
        finish();
    }

    private void rule() {
        HttpHelper.convert(HttpHelper.getUserCenterService().getWebUrl("integralRule"))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<WebUrlBean>(){
                    @Override
                    public void onNext(WebUrlBean ruleBeans) {
                        final String url = ruleBeans.webUrl;
                        // INVISIBLE keeps the link's space in the title bar, so the layout does
                        // not shift when the URL arrives.
                        dingbRule.setVisibility(TextUtils.isEmpty(url) ? View.INVISIBLE : View.VISIBLE);
                        dingbRule.setOnClickListener(view -> {
                            H5Activity.start(DingBActivity.this, url, "丁币规则");
                        });
                    }
                });
    }

    @Override
    public void integral(String total) {
        // The view may already be unbound when a tab's response arrives late, so a null field is
        // skipped.
        if (dingbTotal != null)
            dingbTotal.setText(total);
    }
}
