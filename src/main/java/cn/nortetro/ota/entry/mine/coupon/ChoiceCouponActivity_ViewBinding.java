/*
 * Connects ChoiceCouponActivity's annotated fields and click handler to views under a given root,
 * and undoes that on unbind. The constructor looks up each required view by id and assigns the
 * fields. Clicks on the no-coupon row and on the back button both go to onViewClicked with the
 * clicked view, which tells them apart by id. The two view fields hold those clickable views so
 * that unbind can remove their listeners after clearing the activity's fields.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class ChoiceCouponActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChoiceCouponActivity target;

    private View view2131230804;
    private View view2131230801;

    @UiThread
    public ChoiceCouponActivity_ViewBinding(ChoiceCouponActivity target) {
        // When only the activity is given, views are looked up in its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceCouponActivity_ViewBinding(final ChoiceCouponActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.choice_coupon_uncheck_root, "field 'choiceCouponRoot' and method 'onViewClicked'");
        target.choiceCouponRoot = view;
        view2131230804 = view;
        // A debouncing listener, so rapid repeat taps do not each reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.choiceCouponFlag = Utils.findRequiredViewAsType(source, R.id.choice_coupon_flag, "field 'choiceCouponFlag'", CheckBox.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.choice_coupon_rlv, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.choice_coupon_back, "method 'onViewClicked'");
        view2131230801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChoiceCouponActivity target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.choiceCouponRoot = null;
        target.choiceCouponFlag = null;
        target.recyclerview = null;

        // Listeners are removed through the stored views, since the activity's own field for this
        // view was just cleared.
        view2131230804.setOnClickListener(null);
        view2131230804 = null;
        view2131230801.setOnClickListener(null);
        view2131230801 = null;

        super.unbind();
    }
}
