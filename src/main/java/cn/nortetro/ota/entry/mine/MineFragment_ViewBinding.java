/*
 * Finds the mine fragment's views by resource id, stores them in the fragment's fields, and sends
 * clicks from nine of those views to the fragment's single onViewClicked handler through
 * debouncing listeners. The constructor needs the inflated layout as its source. Each lookup
 * throws if its id is missing, and the error names the field or method the view was wanted for.
 * unbind undoes all of this in order: it nulls the fragment's fields, detaches each listener, and
 * then lets the base binding clean up. A second unbind call throws.
 */
package cn.nortetro.ota.entry.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields; it is set to null there, which is how a
   * repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Each of these View fields keeps a clicked view only so unbind can later remove its listener.
   * The message and user-level views are also held in fragment fields.
   */
  private View meMessageView;

  private View meUserlevelView;

  private View meSettingView;

  private View meHeadView;

  private View meLoginView;

  private View meSaosaoView;

  private View meDingbiRootView;

  private View meYouhuiquanRootView;

  private View meChangyongxinxiRootView;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    // The base binding runs first, so the views it manages are bound before this class's own.
    super(target, source);

    this.target = target;

    // findRequiredView throws when the id is absent. The quoted string only names the member in
    // that error message.
    target.rootView = Utils.findRequiredView(source, R.id.me_root, "field 'rootView'");
    target.titleView = Utils.findRequiredView(source, R.id.me_titleview, "field 'titleView'");
    target.loginView = Utils.findRequiredView(source, R.id.me_login_root, "field 'loginView'");
    target.unLoginView = Utils.findRequiredView(source, R.id.me_unlogin_root, "field 'unLoginView'");
    View view;
    // This view is both a field and a click target, so it is looked up once, cast to ImageView for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.me_message, "field 'meMessage' and method 'onViewClicked'");
    target.meMessage = Utils.castView(view, R.id.me_message, "field 'meMessage'", ImageView.class);
    meMessageView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine clickable views call the same method with the clicked view, so the fragment
        // must tell them apart by view id.
        target.onViewClicked(v);
      }
    });
    target.meRiv = Utils.findRequiredViewAsType(source, R.id.me_riv, "field 'meRiv'", RoundedImageView.class);
    target.meUsername = Utils.findRequiredViewAsType(source, R.id.me_username, "field 'meUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.me_userlevel, "field 'meUserlevel' and method 'onViewClicked'");
    target.meUserlevel = Utils.castView(view, R.id.me_userlevel, "field 'meUserlevel'", ImageView.class);
    meUserlevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.meDingbi = Utils.findRequiredViewAsType(source, R.id.me_dingbi_count, "field 'meDingbi'", TextView.class);
    target.meRecyclerview = Utils.findRequiredViewAsType(source, R.id.me_recyclerview, "field 'meRecyclerview'", RecyclerView.class);
    // Bound for clicks only: the fragment has no field for this view, so only the listener holder
    // keeps it.
    view = Utils.findRequiredView(source, R.id.me_setting, "method 'onViewClicked'");
    meSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_head, "method 'onViewClicked'");
    meHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_login, "method 'onViewClicked'");
    meLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_saosao, "method 'onViewClicked'");
    meSaosaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_dingbi_root, "method 'onViewClicked'");
    meDingbiRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_youhuiquan_root, "method 'onViewClicked'");
    meYouhuiquanRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_changyongxinxi_root, "method 'onViewClicked'");
    meChangyongxinxiRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // target doubles as the "still bound" flag; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding views of a layout that is being
    // torn down.
    target.rootView = null;
    target.titleView = null;
    target.loginView = null;
    target.unLoginView = null;
    target.meMessage = null;
    target.meRiv = null;
    target.meUsername = null;
    target.meUserlevel = null;
    target.meDingbi = null;
    target.meRecyclerview = null;

    // Each listener is removed before the reference is dropped, because the anonymous listeners
    // hold the fragment and would keep it reachable from the views.
    meMessageView.setOnClickListener(null);
    meMessageView = null;
    meUserlevelView.setOnClickListener(null);
    meUserlevelView = null;
    meSettingView.setOnClickListener(null);
    meSettingView = null;
    meHeadView.setOnClickListener(null);
    meHeadView = null;
    meLoginView.setOnClickListener(null);
    meLoginView = null;
    meSaosaoView.setOnClickListener(null);
    meSaosaoView = null;
    meDingbiRootView.setOnClickListener(null);
    meDingbiRootView = null;
    meYouhuiquanRootView.setOnClickListener(null);
    meYouhuiquanRootView = null;
    meChangyongxinxiRootView.setOnClickListener(null);
    meChangyongxinxiRootView = null;

    // Base cleanup runs last, the reverse of the constructor order.
    super.unbind();
  }
}
