/*
 * Connects InfoActivity's bound fields and its onViewClicked handler to views found in the layout,
 * and undoes that in unbind. The constructor looks up each view by id, failing if one is missing
 * or has the wrong type, fills the five fields, and attaches one listener per clickable root that
 * forwards to onViewClicked. The four view fields keep those clickable views so unbind can detach
 * their listeners. unbind may run only once, after which the target's fields are null.
 */
package cn.nortetro.ota.entry.mine.info;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public class InfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InfoActivity target;

  private View view2131231111;

  private View view2131231115;

  private View view2131231120;

  private View view2131231117;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity target) {
    // Without an explicit root, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The quoted text only names the field in the error thrown when the lookup fails.
    target.infoHead = Utils.findRequiredViewAsType(source, R.id.info_head, "field 'infoHead'", RoundedImageView.class);
    target.infoNickname = Utils.findRequiredViewAsType(source, R.id.info_nickname, "field 'infoNickname'", TextView.class);
    target.infoVipName = Utils.findRequiredViewAsType(source, R.id.info_vipname, "field 'infoVipName'", TextView.class);
    target.infoCredentials = Utils.findRequiredViewAsType(source, R.id.info_credentials, "field 'infoCredentials'", TextView.class);
    target.infoPhone = Utils.findRequiredViewAsType(source, R.id.info_phone, "field 'infoPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_back, "method 'onViewClicked'");
    view2131231111 = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_head_root, "method 'onViewClicked'");
    view2131231115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_vip_root, "method 'onViewClicked'");
    view2131231120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_nickname_root, "method 'onViewClicked'");
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoHead = null;
    target.infoNickname = null;
    target.infoVipName = null;
    target.infoCredentials = null;
    target.infoPhone = null;

    // Listeners are removed so these views stop referencing the activity.
    view2131231111.setOnClickListener(null);
    view2131231111 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
    view2131231120.setOnClickListener(null);
    view2131231120 = null;
    view2131231117.setOnClickListener(null);
    view2131231117 = null;

    super.unbind();
  }
}
