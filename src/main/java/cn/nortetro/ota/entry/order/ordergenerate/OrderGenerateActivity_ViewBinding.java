/*
 * Binds the order-generation screen's views into fields of OrderGenerateActivity and routes taps
 * on eight views to its single onViewClicked method. The constructor looks up each view by id
 * under a source view, casts it where the field needs a specific type, and stores it on the
 * target. ButterKnife's required lookups throw when an id is missing from the layout. Each
 * tappable view is also kept in a field here so that unbind can remove its listener. unbind may
 * run only once: it nulls the target's fields, detaches the listeners, then lets the base class
 * clear its own bindings.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.AScrollView;

public class OrderGenerateActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Activity that receives the bound views. unbind sets it to null, and that null value is also
     * how a second unbind is detected.
     */
    private OrderGenerateActivity target;

    /**
     * Held only so unbind can remove this view's click listener; the seven view fields below serve
     * the same purpose for their own views.
     */
    private View backClickView;

    private View youhuiRootClickView;

    private View payClickView;

    private View checkdayRootView;

    private View roomdetailRootView;

    private View tocontactsView;

    private View daodiantimeRootView;

    private View noteRootView;

    @UiThread
    public OrderGenerateActivity_ViewBinding(OrderGenerateActivity target) {
        // Uses the window's decor view as the search root, so any id anywhere in the activity's
        // content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderGenerateActivity_ViewBinding(final OrderGenerateActivity target, View source) {
        // The base binding runs first on the same target and source, so its fields are set before
        // this class's fields.
        super(target, source);

        this.target = target;

        target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_gtop_title, "field 'orderTitle'", TextView.class);
        target.orderHeadBgView = Utils.findRequiredView(source, R.id.order_hd_bg, "field 'orderHeadBgView'");
        // Reused for each tappable view: it is looked up once, stored on the target when a field
        // exists, kept in a listener field, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.order_g_back, "field 'orderBackView' and method 'onViewClicked'");
        // castView checks that the found view really is an ImageView; the description string only
        // feeds the error message.
        target.orderBackView = Utils.castView(view, R.id.order_g_back, "field 'orderBackView'", ImageView.class);
        backClickView = view;
        // The debouncing listener filters out rapid repeat taps, so a double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every tappable view shares this handler, so onViewClicked must tell them apart
                // using the clicked view p0.
                target.onViewClicked(p0);
            }
        });
        target.orderRoomName = Utils.findRequiredViewAsType(source, R.id.order_g_roomname, "field 'orderRoomName'", TextView.class);
        target.orderGCheckinDay = Utils.findRequiredViewAsType(source, R.id.order_g_checkin_day, "field 'orderGCheckinDay'", TextView.class);
        target.orderGCheckinDaydesc = Utils.findRequiredViewAsType(source, R.id.order_g_checkin_daydesc, "field 'orderGCheckinDaydesc'", TextView.class);
        target.orderGChecktotalday = Utils.findRequiredViewAsType(source, R.id.order_g_checktotalday, "field 'orderGChecktotalday'", TextView.class);
        target.orderGCheckoutDay = Utils.findRequiredViewAsType(source, R.id.order_g_checkout_day, "field 'orderGCheckoutDay'", TextView.class);
        target.orderGCheckoutDaydesc = Utils.findRequiredViewAsType(source, R.id.order_g_checkout_daydesc, "field 'orderGCheckoutDaydesc'", TextView.class);
        target.orderGRoomdesc = Utils.findRequiredViewAsType(source, R.id.order_g_roomdesc, "field 'orderGRoomdesc'", TextView.class);
        target.orderGRoomdescRlv = Utils.findRequiredViewAsType(source, R.id.order_g_roomdesc_rlv, "field 'orderGRoomdescRlv'", RecyclerView.class);
        target.orderChangeRoomSize = Utils.findRequiredView(source, R.id.order_g_roomsizeroot, "field 'orderChangeRoomSize'");
        target.orderGRoomsize = Utils.findRequiredViewAsType(source, R.id.order_g_roomsize, "field 'orderGRoomsize'", TextView.class);
        target.orderGRoomsizeDesc = Utils.findRequiredViewAsType(source, R.id.order_g_roomsize_desc, "field 'orderGRoomsizeDesc'", TextView.class);
        target.orderGCheckinPersonRlv = Utils.findRequiredViewAsType(source, R.id.order_g_checkin_person_rlv, "field 'orderGCheckinPersonRlv'", RecyclerView.class);
        target.orderGDaodiantime = Utils.findRequiredViewAsType(source, R.id.order_g_daodiantime, "field 'orderGDaodiantime'", TextView.class);
        target.orderGDingbiRoot = Utils.findRequiredView(source, R.id.order_g_dingbi_root, "field 'orderGDingbiRoot'");
        target.orderGDingbi = Utils.findRequiredViewAsType(source, R.id.order_g_dingbi, "field 'orderGDingbi'", TextView.class);
        target.orderGDingbiWorth = Utils.findRequiredViewAsType(source, R.id.order_g_dingbi_worth, "field 'orderGDingbiWorth'", TextView.class);
        target.orderGDingbiCheck = Utils.findRequiredViewAsType(source, R.id.order_g_dingbi_check, "field 'orderGDingbiCheck'", ImageView.class);
        target.orderGYouhui = Utils.findRequiredViewAsType(source, R.id.order_g_youhui, "field 'orderGYouhui'", TextView.class);
        view = Utils.findRequiredView(source, R.id.order_g_youhui_root, "field 'orderGYouhuiRootView' and method 'onViewClicked'");
        // Assigned without a cast because the field's type accepts a plain View.
        target.orderGYouhuiRootView = view;
        youhuiRootClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.orderGYouhuiDesc = Utils.findRequiredViewAsType(source, R.id.order_g_youhui_desc, "field 'orderGYouhuiDesc'", TextView.class);
        target.orderGYouhuiDescRootView = Utils.findRequiredView(source, R.id.order_g_youhui_desc_root, "field 'orderGYouhuiDescRootView'");
        target.orderGNote = Utils.findRequiredViewAsType(source, R.id.order_g_note, "field 'orderGNote'", TextView.class);
        target.orderGTicket = Utils.findRequiredViewAsType(source, R.id.order_g_ticket, "field 'orderGTicket'", TextView.class);
        // The field orderGPayType is bound to the id order_g_temp1. The names differ, so a change
        // to either one must be matched here.
        target.orderGPayType = Utils.findRequiredViewAsType(source, R.id.order_g_temp1, "field 'orderGPayType'", TextView.class);
        target.orderGPaymoney = Utils.findRequiredViewAsType(source, R.id.order_g_paymoney, "field 'orderGPaymoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.order_g_pay, "field 'orderGPay' and method 'onViewClicked'");
        target.orderGPay = Utils.castView(view, R.id.order_g_pay, "field 'orderGPay'", TextView.class);
        payClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.orderGPayDetail = Utils.findRequiredViewAsType(source, R.id.order_g_pay_detail, "field 'orderGPayDetail'", TextView.class);
        target.bottomBar = Utils.findRequiredView(source, R.id.order_g_bottombar, "field 'bottomBar'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.order_g_scrollview, "field 'scrollView'", AScrollView.class);
        // These views are bound only for taps and have no target field; only the listener field
        // keeps a reference to them.
        view = Utils.findRequiredView(source, R.id.order_g_checkday_root, "method 'onViewClicked'");
        checkdayRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_g_roomdetail_root, "method 'onViewClicked'");
        roomdetailRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_g_tocontacts, "method 'onViewClicked'");
        tocontactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_g_daodiantime_root, "method 'onViewClicked'");
        daodiantimeRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_g_note_root, "method 'onViewClicked'");
        noteRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderGenerateActivity target = this.target;
        // A second call throws IllegalStateException, because the first call already set target to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.orderTitle = null;
        target.orderHeadBgView = null;
        target.orderBackView = null;
        target.orderRoomName = null;
        target.orderGCheckinDay = null;
        target.orderGCheckinDaydesc = null;
        target.orderGChecktotalday = null;
        target.orderGCheckoutDay = null;
        target.orderGCheckoutDaydesc = null;
        target.orderGRoomdesc = null;
        target.orderGRoomdescRlv = null;
        target.orderChangeRoomSize = null;
        target.orderGRoomsize = null;
        target.orderGRoomsizeDesc = null;
        target.orderGCheckinPersonRlv = null;
        target.orderGDaodiantime = null;
        target.orderGDingbiRoot = null;
        target.orderGDingbi = null;
        target.orderGDingbiWorth = null;
        target.orderGDingbiCheck = null;
        target.orderGYouhui = null;
        target.orderGYouhuiRootView = null;
        target.orderGYouhuiDesc = null;
        target.orderGYouhuiDescRootView = null;
        target.orderGNote = null;
        target.orderGTicket = null;
        target.orderGPayType = null;
        target.orderGPaymoney = null;
        target.orderGPay = null;
        target.orderGPayDetail = null;
        target.bottomBar = null;
        target.scrollView = null;

        // Clearing each listener drops the anonymous class's reference to target, so these views
        // no longer keep the activity reachable.
        backClickView.setOnClickListener(null);
        backClickView = null;
        youhuiRootClickView.setOnClickListener(null);
        youhuiRootClickView = null;
        payClickView.setOnClickListener(null);
        payClickView = null;
        checkdayRootView.setOnClickListener(null);
        checkdayRootView = null;
        roomdetailRootView.setOnClickListener(null);
        roomdetailRootView = null;
        tocontactsView.setOnClickListener(null);
        tocontactsView = null;
        daodiantimeRootView.setOnClickListener(null);
        daodiantimeRootView = null;
        noteRootView.setOnClickListener(null);
        noteRootView = null;

        // The base bindings are cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
