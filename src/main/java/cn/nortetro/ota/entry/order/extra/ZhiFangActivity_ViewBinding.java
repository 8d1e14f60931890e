/*
 * Binds the room-selection screen's tip text, room list and confirm view to ZhiFangActivity fields
 * and routes clicks on the back view to its no-argument onViewClicked. Construct it on the UI
 * thread once the layout is set. unbind nulls the fields, detaches the listener and throws if it
 * is called twice.
 */
package cn.nortetro.ota.entry.order.extra;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class ZhiFangActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ZhiFangActivity target;

  /**
   * The back view, kept only so unbind can remove its listener.
   */
  private View view7f0a03e9;

  @UiThread
  public ZhiFangActivity_ViewBinding(ZhiFangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhiFangActivity_ViewBinding(final ZhiFangActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.zhifangTips = Utils.findRequiredViewAsType(source, R.id.zhifang_tips, "field 'zhifangTips'", TextView.class);
    target.rlvRoom = Utils.findRequiredViewAsType(source, R.id.rlv_room, "field 'rlvRoom'", RecyclerView.class);
    // The confirm view is looked up as a plain View because the activity only changes its
    // visibility and click listener.
    target.zhifangSureView = Utils.findRequiredView(source, R.id.zhifang_sure, "field 'zhifangSureView'");
    view = Utils.findRequiredView(source, R.id.zhifang_back, "method 'onViewClicked'");
    view7f0a03e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because the handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ZhiFangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhifangTips = null;
    target.rlvRoom = null;
    target.zhifangSureView = null;

    view7f0a03e9.setOnClickListener(null);
    view7f0a03e9 = null;

    super.unbind();
  }
}
