/*
 * Connects the activity's annotated fields to views in its layout and wires two click handlers.
 * Each lookup uses a required-view helper that fails when an id is absent. The two clickable views
 * are kept in fields so unbind can detach their listeners. unbind may run once per binding, and it
 * clears every field it set before calling the parent's unbind.
 */
package cn.nortetro.ota.entry.mine.vip;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class VipCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VipCenterActivity target;

  private View vipCurrentRootView;

  private View vipcenterBackView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.vip_rootview, "field 'rootView'");
    target.vipViewpager = Utils.findRequiredViewAsType(source, R.id.vip_viewpager, "field 'vipViewpager'", ViewPager.class);
    target.leftLine = Utils.findRequiredView(source, R.id.vipstart_leftline, "field 'leftLine'");
    target.rightLine = Utils.findRequiredView(source, R.id.vipstart_rightline, "field 'rightLine'");
    target.startDotView = Utils.findRequiredViewAsType(source, R.id.vipstart_startdot, "field 'startDotView'", ImageView.class);
    target.endDotView = Utils.findRequiredViewAsType(source, R.id.vipstart_enddot, "field 'endDotView'", ImageView.class);
    target.vipPowerRlv = Utils.findRequiredViewAsType(source, R.id.vip_vippower, "field 'vipPowerRlv'", RecyclerView.class);
    target.vipPowerTipsView = Utils.findRequiredView(source, R.id.vip_vippower_tips, "field 'vipPowerTipsView'");
    // One view serves as both the currentViewRoot field and the onViewClicked2 trigger, so a
    // single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.vip_current_root, "field 'currentViewRoot' and method 'onViewClicked2'");
    target.currentViewRoot = view;
    vipCurrentRootView = view;
    // The debouncing listener ignores taps that arrive while an earlier tap is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2();
      }
    });
    target.viplevelPb = Utils.findRequiredViewAsType(source, R.id.viplevel_pb, "field 'viplevelPb'", ProgressBar.class);
    target.vipStartlevel = Utils.findRequiredViewAsType(source, R.id.vip_startlevel, "field 'vipStartlevel'", TextView.class);
    target.vipLevelScore = Utils.findRequiredViewAsType(source, R.id.vip_level_score, "field 'vipLevelScore'", TextView.class);
    target.vipEndlevel = Utils.findRequiredViewAsType(source, R.id.vip_endlevel, "field 'vipEndlevel'", TextView.class);
    target.vipDesc = Utils.findRequiredViewAsType(source, R.id.vip_desc, "field 'vipDesc'", TextView.class);
    target.otherVipDesc = Utils.findRequiredViewAsType(source, R.id.viptips_other, "field 'otherVipDesc'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.vipcenter_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.vipcenter_back, "method 'onViewClicked'");
    vipcenterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VipCenterActivity target = this.target;
    // A second unbind throws here, because target was cleared to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.vipViewpager = null;
    target.leftLine = null;
    target.rightLine = null;
    target.startDotView = null;
    target.endDotView = null;
    target.vipPowerRlv = null;
    target.vipPowerTipsView = null;
    target.currentViewRoot = null;
    target.viplevelPb = null;
    target.vipStartlevel = null;
    target.vipLevelScore = null;
    target.vipEndlevel = null;
    target.vipDesc = null;
    target.otherVipDesc = null;
    target.webView = null;

    // The stored views have their listeners removed so they no longer hold the activity through
    // the handler.
    vipCurrentRootView.setOnClickListener(null);
    vipCurrentRootView = null;
    vipcenterBackView.setOnClickListener(null);
    vipcenterBackView = null;

    super.unbind();
  }
}
