/*
 * Binds MessageFragment's single list view by id from the inflated fragment view and clears it
 * again on unbind. Calling unbind a second time throws IllegalStateException.
 */
package cn.nortetro.ota.entry.mine.message;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment_ViewBinding;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class MessageFragment_ViewBinding extends BaseFragment_ViewBinding {

    private MessageFragment target;

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        super(target, source);

        this.target = target;

        // This throws if the layout has no lrecyclerview id or that view is not an LRecyclerView.
        target.rlv = Utils.findRequiredViewAsType(source, R.id.lrecyclerview, "field 'rlv'", LRecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlv = null;

        // The superclass unbind runs last, after this class has cleared its own field.
        super.unbind();
    }
}
