/*
 * Links MainActivity's two @BindView fields to views found by id. The one-argument constructor
 * uses the window's decor view as the root. findRequiredViewAsType throws if a view is missing or
 * has the wrong type.
 */
package cn.nortetro.ota.entry;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.flyco.tablayout.CommonTabLayout;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);
    this.target = target;

    target.homeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewpager'", ViewPager.class);
    target.homtTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'homtTabLayout'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the null check in swithOrder fail after unbinding.
    target.homeViewpager = null;
    target.homtTabLayout = null;

    super.unbind();
  }
}
