/*
 * Connects the settings layout to SettingActivity. The constructor assigns the bound fields, some
 * of which are also clickable, and gives each clickable view a debouncing listener that forwards
 * to onViewClicked. unbind() clears the fields and listeners exactly once and then lets the base
 * binding release its own views.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.SwitchButton;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingActivity target;

    /**
     * One reference is kept per clickable view, so unbind() can detach its listener even though
     * several of them are not stored on the activity.
     */
    private View view2131231655;
    private View view2131231660;
    private View view2131231656;
    private View view2131231658;
    private View view2131231659;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Convenience form that searches from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        // The lookups throw with a message naming the field if a view id is absent or has the
        // wrong type, so layout edits must keep these ids and view classes.
        target.settingHasnewversion = Utils.findRequiredViewAsType(source, R.id.setting_hasnewversion, "field 'settingHasnewversion'", TextView.class);
        target.settingCachesize = Utils.findRequiredViewAsType(source, R.id.setting_cachesize, "field 'settingCachesize'", TextView.class);
        View view;
        // The about-us row is both a field and a click target: it is found once, then cast for the
        // field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.setting_aboutus, "field 'settingAboutus' and method 'onViewClicked'");
        target.settingAboutus = Utils.castView(view, R.id.setting_aboutus, "field 'settingAboutus'", RelativeLayout.class);
        view2131231655 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The message switch is only bound as a field; it gets no click listener here.
        target.settingMessageOnOff = Utils.findRequiredViewAsType(source, R.id.setting_message_on_off, "field 'settingMessageOnOff'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.setting_exit, "field 'settingExit' and method 'onViewClicked'");
        target.settingExit = Utils.castView(view, R.id.setting_exit, "field 'settingExit'", TextView.class);
        view2131231660 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, check-version and clear-cache views are click targets only and are not
        // assigned to any activity field.
        view = Utils.findRequiredView(source, R.id.setting_back, "method 'onViewClicked'");
        view2131231656 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_checkvertion, "method 'onViewClicked'");
        view2131231658 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_clearcache, "method 'onViewClicked'");
        view2131231659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Calling unbind() twice throws, because target was already nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingHasnewversion = null;
        target.settingCachesize = null;
        target.settingAboutus = null;
        target.settingMessageOnOff = null;
        target.settingExit = null;

        // Each listener is detached before its reference is dropped, so the views stop forwarding
        // clicks to a released activity.
        view2131231655.setOnClickListener(null);
        view2131231655 = null;
        view2131231660.setOnClickListener(null);
        view2131231660 = null;
        view2131231656.setOnClickListener(null);
        view2131231656 = null;
        view2131231658.setOnClickListener(null);
        view2131231658 = null;
        view2131231659.setOnClickListener(null);
        view2131231659 = null;

        // The base binding is released last, after this class has cleared everything it set.
        super.unbind();
    }
}
