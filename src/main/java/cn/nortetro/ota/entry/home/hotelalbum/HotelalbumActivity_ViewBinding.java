/*
 * Binds HotelalbumActivity's three view fields by id and sends clicks on the back, favourite and
 * see-room views to onViewClicked through debouncing listeners. Each lookup uses a required-view
 * call, which throws if the id is not in the layout, so binding must follow setting the content
 * view. unbind undoes every step and clears the activity's fields.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class HotelalbumActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HotelalbumActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View view2131231098;
    private View view2131231099;
    private View view2131231094;

    @UiThread
    public HotelalbumActivity_ViewBinding(HotelalbumActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelalbumActivity_ViewBinding(final HotelalbumActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tagRlv = Utils.findRequiredViewAsType(source, R.id.hotelalbum_tagrlv, "field 'tagRlv'", RecyclerView.class);
        target.hotelalbumRlv = Utils.findRequiredViewAsType(source, R.id.hotelalbum_rlv, "field 'hotelalbumRlv'", RecyclerView.class);
        target.hotelalbumCollect = Utils.findRequiredViewAsType(source, R.id.hotelalbum_collect, "field 'hotelalbumCollect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hotelbum_collectroot, "method 'onViewClicked'");
        view2131231098 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a fast double tap does not finish twice or send two favourite requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hotelbum_seeroom, "method 'onViewClicked'");
        view2131231099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hotelalbum_back, "method 'onViewClicked'");
        view2131231094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HotelalbumActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tagRlv = null;
        target.hotelalbumRlv = null;
        target.hotelalbumCollect = null;

        // The listeners are removed so these views no longer reach the activity through them.
        view2131231098.setOnClickListener(null);
        view2131231098 = null;
        view2131231099.setOnClickListener(null);
        view2131231099 = null;
        view2131231094.setOnClickListener(null);
        view2131231094 = null;

        super.unbind();
    }
}
