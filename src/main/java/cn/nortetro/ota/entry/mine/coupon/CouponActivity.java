/*
 * Shows the user's coupons in two tabs, each a CouponFragment whose "data" argument is "1" for the
 * first tab and "2" for the second. The tab titles and the fragments go to the SlidingTabLayout
 * together, so their orders must match. The back button only finishes, and start opens the screen
 * from any Context.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {
    @BindView(R.id.coupon_tags)
    SlidingTabLayout couponTags;
    @BindView(R.id.coupon_viewpager)
    ViewPager        viewPager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_coupon;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // Titles are paired with fragments by position in the two lists.
        ArrayList<CharSequence> tips = new ArrayList<>();
        tips.add("可用");
        tips.add("不可用");
        ArrayList<Fragment> fragments = new ArrayList<>();
        CouponFragment fragment1 = new CouponFragment();
        Bundle         bundle    = new Bundle();
        bundle.putString("data", "1");
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        CouponFragment fragment2 = new CouponFragment();
        Bundle         bundle2   = new Bundle();
        bundle2.putString("data", "2");
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);
        couponTags.setViewPager(viewPager, tips, this, fragments);
    }

    @OnClick(R.id.coupon_back)
    public void onViewClicked() {
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponActivity.class);
        // A non-Activity context has no task to launch into, so NEW_TASK is added. CLEAR_TOP
        // applies in both cases and closes any activities above an existing instance.
        intent.setFlags((context instanceof Activity) ?
                Intent.FLAG_ACTIVITY_CLEAR_TOP : (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        context.startActivity(intent);
    }
}
