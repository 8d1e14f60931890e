/*
 * Binds CouponActivity's tab layout and pager fields to views under a root, and routes clicks on
 * the back button to onViewClicked, which takes no view argument. unbind clears the fields,
 * detaches the back button listener through the stored view, then lets the base binding unbind.
 * Calling unbind twice throws.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;

public class CouponActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CouponActivity target;

    private View view2131230839;

    @UiThread
    public CouponActivity_ViewBinding(CouponActivity target) {
        // Without an explicit root, lookups use the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponActivity_ViewBinding(final CouponActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.couponTags = Utils.findRequiredViewAsType(source, R.id.coupon_tags, "field 'couponTags'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.coupon_viewpager, "field 'viewPager'", ViewPager.class);
        // The back button has no field on the activity, so it is kept here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.coupon_back, "method 'onViewClicked'");
        view2131230839 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.couponTags = null;
        target.viewPager = null;

        view2131230839.setOnClickListener(null);
        view2131230839 = null;

        super.unbind();
    }
}
