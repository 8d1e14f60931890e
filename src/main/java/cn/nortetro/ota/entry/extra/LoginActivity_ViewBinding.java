/*
 * Binds the login screen's views to fields of a LoginActivity with ButterKnife's lookup helpers,
 * and sends clicks from four views to the activity's single onViewClicked handler. The constructor
 * finds each view under the source view and casts it where a typed field needs one. It also keeps
 * its own reference to every clickable view so that unbind can detach their listeners later.
 * unbind clears the activity's fields, removes those listeners and then hands over to the base
 * binding, and it can run only once.
 */
package cn.nortetro.ota.entry.extra;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View loginGetcodeView;

  private View loginGoView;

  private View ivCloseView;

  private View loginWxView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view serves as the lookup root, so the activity's content must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding sets up the shared base-class fields before the login-specific ones.
    super(target, source);

    this.target = target;

    target.loginInputphone = Utils.findRequiredViewAsType(source, R.id.login_inputphone, "field 'loginInputphone'", EditText.class);
    // A single local is reused for each clickable view, and each one is copied into its own field
    // before the local is overwritten.
    View view;
    // findRequiredView throws if the id is absent, and the text describes the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.login_getcode, "field 'loginGetcode' and method 'onViewClicked'");
    target.loginGetcode = Utils.castView(view, R.id.login_getcode, "field 'loginGetcode'", TextView.class);
    loginGetcodeView = view;
    // All four listeners call the same handler, which has to tell the views apart by the View
    // passed in; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginInputcode = Utils.findRequiredViewAsType(source, R.id.login_inputcode, "field 'loginInputcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_go, "field 'loginGo' and method 'onViewClicked'");
    target.loginGo = Utils.castView(view, R.id.login_go, "field 'loginGo'", TextView.class);
    loginGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginThree = Utils.findRequiredViewAsType(source, R.id.login_three, "field 'loginThree'", LinearLayout.class);
    target.loginRuleView = Utils.findRequiredViewAsType(source, R.id.login_rule, "field 'loginRuleView'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.login_rootview, "field 'rootView'");
    // The close and WeChat views have no field on the activity; they are held only here so that
    // their listeners can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onViewClicked'");
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A cleared target marks a binding that has already been unbound, so a second call fails
    // instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginInputphone = null;
    target.loginGetcode = null;
    target.loginInputcode = null;
    target.loginGo = null;
    target.loginThree = null;
    target.loginRuleView = null;
    target.rootView = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // keeping it reachable after unbind.
    loginGetcodeView.setOnClickListener(null);
    loginGetcodeView = null;
    loginGoView.setOnClickListener(null);
    loginGoView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;

    // The base is unbound last, after all login-specific state is gone.
    super.unbind();
  }
}
