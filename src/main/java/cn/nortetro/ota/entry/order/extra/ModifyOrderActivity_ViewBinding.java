/*
 * Binds ModifyOrderActivity's annotated fields to the views with matching ids under a root view,
 * and routes the back and submit buttons to onViewClicked. The one-argument constructor uses the
 * activity window's decor view as that root. unbind undoes all of this: it clears the fields,
 * removes both click listeners and then calls the parent unbind. Calling unbind a second time
 * throws.
 */
package cn.nortetro.ota.entry.order.extra;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.AScrollView;

public class ModifyOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ModifyOrderActivity target;

  /**
   * The back button view, kept so that unbind can remove its listener.
   */
  private View view2131231468;

  /**
   * The submit button view, kept for the same reason.
   */
  private View view2131231470;

  @UiThread
  public ModifyOrderActivity_ViewBinding(ModifyOrderActivity target) {
    // Looks up views across the whole window, so every id must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyOrderActivity_ViewBinding(final ModifyOrderActivity target, View source) {
    // The parent binding runs first, before any of this activity's fields are set.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when an id is missing. The typed form also
    // throws when the view has a different type. The quoted text names the field in that error.
    target.orderGTitle = Utils.findRequiredViewAsType(source, R.id.order_g_title, "field 'orderGTitle'", TextView.class);
    target.titleRootView = Utils.findRequiredView(source, R.id.order_modify_titleroot, "field 'titleRootView'");
    target.roomDetailRootView = Utils.findRequiredView(source, R.id.order_g_roomdetail_root, "field 'roomDetailRootView'");
    target.orderGCheckinDay = Utils.findRequiredViewAsType(source, R.id.order_g_checkin_day, "field 'orderGCheckinDay'", TextView.class);
    target.orderGChecktotalday = Utils.findRequiredViewAsType(source, R.id.order_g_checktotalday, "field 'orderGChecktotalday'", TextView.class);
    target.orderGCheckoutDay = Utils.findRequiredViewAsType(source, R.id.order_g_checkout_day, "field 'orderGCheckoutDay'", TextView.class);
    target.orderGRoomdesc = Utils.findRequiredViewAsType(source, R.id.order_g_roomdesc, "field 'orderGRoomdesc'", TextView.class);
    target.orderGTips = Utils.findRequiredViewAsType(source, R.id.order_g_tips, "field 'orderGTips'", TextView.class);
    target.orderGRoomsize = Utils.findRequiredViewAsType(source, R.id.order_g_roomsize, "field 'orderGRoomsize'", TextView.class);
    target.orderGCheckinPersonRlv = Utils.findRequiredViewAsType(source, R.id.order_g_checkin_person_rlv, "field 'orderGCheckinPersonRlv'", RecyclerView.class);
    target.changeCheckinPersonView = Utils.findRequiredView(source, R.id.order_g_tocontacts, "field 'changeCheckinPersonView'");
    target.orderGDingbiWorth = Utils.findRequiredViewAsType(source, R.id.order_g_dingbi_worth, "field 'orderGDingbiWorth'", TextView.class);
    target.orderGDingbiRoot = Utils.findRequiredViewAsType(source, R.id.order_g_dingbi_root, "field 'orderGDingbiRoot'", RelativeLayout.class);
    target.orderGYouhui = Utils.findRequiredViewAsType(source, R.id.order_g_youhui, "field 'orderGYouhui'", TextView.class);
    target.orderGYouhuiRoot = Utils.findRequiredViewAsType(source, R.id.order_g_youhui_root, "field 'orderGYouhuiRoot'", RelativeLayout.class);
    target.orderGYouhuiDesc = Utils.findRequiredViewAsType(source, R.id.order_g_youhui_desc, "field 'orderGYouhuiDesc'", TextView.class);
    target.orderGYouhuiDescRoot = Utils.findRequiredViewAsType(source, R.id.order_g_youhui_desc_root, "field 'orderGYouhuiDescRoot'", RelativeLayout.class);
    target.orderGNote = Utils.findRequiredViewAsType(source, R.id.order_g_note, "field 'orderGNote'", TextView.class);
    target.orderGNoteRoot = Utils.findRequiredViewAsType(source, R.id.order_g_note_root, "field 'orderGNoteRoot'", RelativeLayout.class);
    target.orderModifyTitle = Utils.findRequiredViewAsType(source, R.id.order_modify_title, "field 'orderModifyTitle'", TextView.class);
    target.orderModifyBottombar = Utils.findRequiredViewAsType(source, R.id.order_modify_bottombar, "field 'orderModifyBottombar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.modifyorder_scrollview, "field 'scrollView'", AScrollView.class);
    // Both buttons use ButterKnife's debouncing listener, which ignores clicks that come in quick
    // succession across such listeners, so a fast double tap is handled once.
    view = Utils.findRequiredView(source, R.id.order_modify_back, "method 'onViewClicked'");
    view2131231468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_modify_go, "method 'onViewClicked'");
    view2131231470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyOrderActivity target = this.target;
    // target is read and cleared first; a second unbind finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null removes the activity's references to the view tree.
    target.orderGTitle = null;
    target.titleRootView = null;
    target.roomDetailRootView = null;
    target.orderGCheckinDay = null;
    target.orderGChecktotalday = null;
    target.orderGCheckoutDay = null;
    target.orderGRoomdesc = null;
    target.orderGTips = null;
    target.orderGRoomsize = null;
    target.orderGCheckinPersonRlv = null;
    target.changeCheckinPersonView = null;
    target.orderGDingbiWorth = null;
    target.orderGDingbiRoot = null;
    target.orderGYouhui = null;
    target.orderGYouhuiRoot = null;
    target.orderGYouhuiDesc = null;
    target.orderGYouhuiDescRoot = null;
    target.orderGNote = null;
    target.orderGNoteRoot = null;
    target.orderModifyTitle = null;
    target.orderModifyBottombar = null;
    target.scrollView = null;

    // The listeners are detached so the buttons no longer reference this binding or the activity.
    view2131231468.setOnClickListener(null);
    view2131231468 = null;
    view2131231470.setOnClickListener(null);
    view2131231470 = null;

    // The parent bindings are released last, which reverses the order used in the constructor.
    super.unbind();
  }
}
