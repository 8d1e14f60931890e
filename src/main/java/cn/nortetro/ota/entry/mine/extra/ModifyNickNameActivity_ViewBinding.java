/*
 * Wires the nickname screen's views to its fields and click handler. The constructor looks up the
 * input field and both buttons in the given root view, and routes clicks on each button through a
 * debouncing listener to onViewClicked. unbind() reverses this and may run once per binding.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class ModifyNickNameActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held so unbind() can clear the activity's fields; it is set to null after the first unbind
     * and marks the binding as released.
     */
    private ModifyNickNameActivity target;

    private View view2131231391;
    private View view2131231618;

    @UiThread
    public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
        // Uses the window's decor view as the search root, so every bound id must exist somewhere
        // in the activity's inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target, View source) {
        super(target, source);

        this.target = target;

        // Fails fast with an error naming the field if the input view is missing or is not an
        // EditText.
        target.editText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'editText'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.modify_back, "method 'onViewClicked'");
        view2131231391 = view;
        // The debouncing listener drops clicks that arrive in quick succession, which keeps a
        // double tap on save from sending the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_modify, "method 'onViewClicked'");
        view2131231618 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyNickNameActivity target = this.target;
        // A second call to unbind() throws here rather than clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // activity through the anonymous listener.
        view2131231391.setOnClickListener(null);
        view2131231391 = null;
        view2131231618.setOnClickListener(null);
        view2131231618 = null;

        super.unbind();
    }
}
