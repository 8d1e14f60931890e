/*
 * Binds an order-detail activity to its layout. The constructor looks up each view by id under a
 * root view, stores it in a field of the activity, and wires six clickable views to the activity's
 * single onViewClicked handler. The binding keeps the activity in target and the six clickable
 * views in their own fields so that unbind can undo the work later. unbind nulls every view field
 * on the activity, detaches each click listener, and then lets the base binding clear its part.
 * The layout must be in place before construction, and unbind may run only once.
 */
package cn.nortetro.ota.entry.order.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.AScrollView;

public class OrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call and
   * throw.
   */
  private OrderDetailActivity target;

  /**
   * This field and the five below hold the views that get click listeners. They are kept only so
   * unbind can remove those listeners, and they are never handed to the activity.
   */
  private View view2131231497;

  private View view2131231492;

  private View view2131231488;

  private View view2131231482;

  private View view2131231501;

  private View view2131231491;

  /**
   * Uses the activity window's decor view as the search root. The content view must already be
   * set, or every required lookup below fails.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    // The base binding gets the same target and root first, so its bindings are in place before
    // the fields below are filled.
    super(target, source);

    this.target = target;

    // Each required lookup searches under source for the id and throws if the id is absent; the
    // quoted text names the field in that error. The AsType form also casts to the given class, so
    // a layout whose view has another type fails here rather than at first use.
    target.topRootView = Utils.findRequiredView(source, R.id.orderdetail_toprootview, "field 'topRootView'");
    target.orderdetailStatus = Utils.findRequiredViewAsType(source, R.id.orderdetail_status, "field 'orderdetailStatus'", TextView.class);
    target.orderdetailStatusTip = Utils.findRequiredViewAsType(source, R.id.orderdetail_status_tip, "field 'orderdetailStatusTip'", TextView.class);
    target.orderdetailStatusTip2 = Utils.findRequiredViewAsType(source, R.id.orderdetail_status_tip2, "field 'orderdetailStatusTip2'", TextView.class);
    target.leftDealView = Utils.findRequiredViewAsType(source, R.id.orderdetail_tag1, "field 'leftDealView'", TextView.class);
    target.middleDealView = Utils.findRequiredViewAsType(source, R.id.orderdetail_tag2, "field 'middleDealView'", TextView.class);
    target.rightDealView = Utils.findRequiredViewAsType(source, R.id.orderdetail_tag3, "field 'rightDealView'", TextView.class);
    target.orderdetailPayway = Utils.findRequiredViewAsType(source, R.id.orderdetail_payway, "field 'orderdetailPayway'", TextView.class);
    target.orderdetailPaymoney = Utils.findRequiredViewAsType(source, R.id.orderdetail_paymoney, "field 'orderdetailPaymoney'", TextView.class);
    target.orderdetailAddress = Utils.findRequiredViewAsType(source, R.id.orderdetail_address, "field 'orderdetailAddress'", TextView.class);
    target.orderdetailHotelname = Utils.findRequiredViewAsType(source, R.id.orderdetail_hotelname, "field 'orderdetailHotelname'", TextView.class);
    target.orderdetailRoomName = Utils.findRequiredViewAsType(source, R.id.orderdetail_roomname, "field 'orderdetailRoomName'", TextView.class);
    target.orderdetailBreakfast = Utils.findRequiredViewAsType(source, R.id.orderdetail_breakfast, "field 'orderdetailBreakfast'", TextView.class);
    target.orderdetailCheckintime = Utils.findRequiredViewAsType(source, R.id.orderdetail_checkintime, "field 'orderdetailCheckintime'", TextView.class);
    target.orderdetailCheckouttime = Utils.findRequiredViewAsType(source, R.id.orderdetail_checkouttime, "field 'orderdetailCheckouttime'", TextView.class);
    target.orderdetailCheckinDays = Utils.findRequiredViewAsType(source, R.id.orderdetail_checkindays, "field 'orderdetailCheckinDays'", TextView.class);
    target.orderdetailGuestView = Utils.findRequiredViewAsType(source, R.id.orderdetail_guests, "field 'orderdetailGuestView'", TextView.class);
    target.orderdetailUserphone = Utils.findRequiredViewAsType(source, R.id.orderdetail_userphone, "field 'orderdetailUserphone'", TextView.class);
    target.orderdetailTicket = Utils.findRequiredViewAsType(source, R.id.orderdetail_ticket, "field 'orderdetailTicket'", TextView.class);
    // Container views like this root are bound as plain View with no cast, so any view type at
    // that id is accepted.
    target.orderdetailTicketRoot = Utils.findRequiredView(source, R.id.orderdetail_ticket_root, "field 'orderdetailTicketRoot'");
    target.orderdetailIntegralRoot = Utils.findRequiredView(source, R.id.orderdetail_integral_root, "field 'orderdetailIntegralRoot'");
    target.orderdetailIntegral = Utils.findRequiredViewAsType(source, R.id.orderdetail_integral, "field 'orderdetailIntegral'", TextView.class);
    target.orderdetailCreate = Utils.findRequiredViewAsType(source, R.id.orderdetail_create, "field 'orderdetailCreate'", TextView.class);
    target.orderdetailRemark = Utils.findRequiredViewAsType(source, R.id.orderdetail_remark, "field 'orderdetailRemark'", TextView.class);
    target.remarkRootView = Utils.findRequiredView(source, R.id.orderdetail_remarkroot, "field 'remarkRootView'");
    target.repeatSendSmsView = Utils.findRequiredView(source, R.id.orderdetail_repeatsendsms, "field 'repeatSendSmsView'");
    // Cast to the library's AScrollView, so the layout must use that widget at this id.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.orderdetail_scrollview, "field 'scrollview'", AScrollView.class);
    target.orderdetailTitle = Utils.findRequiredViewAsType(source, R.id.orderdetail_title, "field 'orderdetailTitle'", TextView.class);
    target.refundRoot = Utils.findRequiredView(source, R.id.orderdetail_refund_root, "field 'refundRoot'");
    target.refundProgress = Utils.findRequiredView(source, R.id.orderdetail_refund_progress, "field 'refundProgress'");
    target.refundRips = Utils.findRequiredViewAsType(source, R.id.orderdetail_refund_tips, "field 'refundRips'", TextView.class);
    target.progressDotView1 = Utils.findRequiredViewAsType(source, R.id.dot1view, "field 'progressDotView1'", ImageView.class);
    target.progressDotView2 = Utils.findRequiredViewAsType(source, R.id.dot2view, "field 'progressDotView2'", ImageView.class);
    target.progressDotView3 = Utils.findRequiredViewAsType(source, R.id.dot3view, "field 'progressDotView3'", ImageView.class);
    target.progressTextView1 = Utils.findRequiredViewAsType(source, R.id.orderdetail_p1, "field 'progressTextView1'", TextView.class);
    target.progressTextView2 = Utils.findRequiredViewAsType(source, R.id.orderdetail_p2, "field 'progressTextView2'", TextView.class);
    target.progressTextView3 = Utils.findRequiredViewAsType(source, R.id.orderdetail_p3, "field 'progressTextView3'", TextView.class);
    target.refundProgress1 = Utils.findRequiredView(source, R.id.order_refundline1, "field 'refundProgress1'");
    target.refundProgress2 = Utils.findRequiredView(source, R.id.order_refundline2, "field 'refundProgress2'");
    target.zhifangView = Utils.findRequiredView(source, R.id.order_detail_zhifang, "field 'zhifangView'");
    target.roomNumTextView = Utils.findRequiredViewAsType(source, R.id.order_detail_room_num, "field 'roomNumTextView'", TextView.class);
    target.roomNumTempTextView = Utils.findRequiredViewAsType(source, R.id.order_detail_room_tempnum, "field 'roomNumTempTextView'", TextView.class);
    // The looked-up view is kept in a field for unbind. Its debouncing listener forwards the
    // clicked view to the activity's shared handler.
    view2131231497 = Utils.findRequiredView(source, R.id.orderdetail_map, "method 'onViewClicked'");
    view2131231497.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This target is the final constructor parameter, not the field. The listener therefore
        // keeps the activity reachable until unbind removes it.
        target.onViewClicked(p0);
      }
    });
    // All six listeners call the same onViewClicked, so the activity must tell the clicks apart by
    // the view it is passed.
    view2131231492 = Utils.findRequiredView(source, R.id.orderdetail_hotelphone, "method 'onViewClicked'");
    view2131231492.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131231488 = Utils.findRequiredView(source, R.id.orderdetail_facilities, "method 'onViewClicked'");
    view2131231488.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131231482 = Utils.findRequiredView(source, R.id.orderdetail_back, "method 'onViewClicked'");
    view2131231482.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131231501 = Utils.findRequiredView(source, R.id.orderdetail_paydetailed, "method 'onViewClicked'");
    view2131231501.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131231491 = Utils.findRequiredView(source, R.id.orderdetail_hotelname_root, "method 'onViewClicked'");
    view2131231491.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor: this binding's fields first, then its listeners, then the base
   * binding.
   */
  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call finds null here and throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view field, so the guard above trips on every later call.
    this.target = null;

    // Nulling each bound field drops the activity's references to the views. Code that reads these
    // fields after unbind gets null.
    target.topRootView = null;
    target.orderdetailStatus = null;
    target.orderdetailStatusTip = null;
    target.orderdetailStatusTip2 = null;
    target.leftDealView = null;
    target.middleDealView = null;
    target.rightDealView = null;
    target.orderdetailPayway = null;
    target.orderdetailPaymoney = null;
    target.orderdetailAddress = null;
    target.orderdetailHotelname = null;
    target.orderdetailRoomName = null;
    target.orderdetailBreakfast = null;
    target.orderdetailCheckintime = null;
    target.orderdetailCheckouttime = null;
    target.orderdetailCheckinDays = null;
    target.orderdetailGuestView = null;
    target.orderdetailUserphone = null;
    target.orderdetailTicket = null;
    target.orderdetailTicketRoot = null;
    target.orderdetailIntegralRoot = null;
    target.orderdetailIntegral = null;
    target.orderdetailCreate = null;
    target.orderdetailRemark = null;
    target.remarkRootView = null;
    target.repeatSendSmsView = null;
    target.scrollview = null;
    target.orderdetailTitle = null;
    target.refundRoot = null;
    target.refundProgress = null;
    target.refundRips = null;
    target.progressDotView1 = null;
    target.progressDotView2 = null;
    target.progressDotView3 = null;
    target.progressTextView1 = null;
    target.progressTextView2 = null;
    target.progressTextView3 = null;
    target.refundProgress1 = null;
    target.refundProgress2 = null;
    target.zhifangView = null;
    target.roomNumTextView = null;
    target.roomNumTempTextView = null;

    // Removing each listener breaks the reference from the view to the activity through the
    // captured target. The field is then cleared as well.
    view2131231497.setOnClickListener(null);
    view2131231497 = null;
    view2131231492.setOnClickListener(null);
    view2131231492 = null;
    view2131231488.setOnClickListener(null);
    view2131231488 = null;
    view2131231482.setOnClickListener(null);
    view2131231482 = null;
    view2131231501.setOnClickListener(null);
    view2131231501 = null;
    view2131231491.setOnClickListener(null);
    view2131231491 = null;

    // The base binding clears its own part last, mirroring construction, where it bound first.
    super.unbind();
  }
}
