/*
 * Connects MessageDetailActivity to its inflated layout. The constructor finds the title, subtitle
 * and list views by id, assigns them to the activity's fields, and makes the back view call
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener, and it
 * may run only once.
 */
package cn.nortetro.ota.entry.mine.message;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

public class MessageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {

    private MessageDetailActivity target;

    private View viewMessageBack;

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
        // Lookups start from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing id or a view of another type makes this throw, and the quoted text names the
        // field in the message.
        target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'",
                TextView.class);
        target.messageSubtitle = Utils.findRequiredViewAsType(source, R.id.message_subtitle, "field 'messageSubtitle'",
                TextView.class);
        // The layout id is messaged_rlv while the field is messageRlv; the binding depends on the
        // id, not on the field name.
        target.messageRlv = Utils.findRequiredViewAsType(source, R.id.messaged_rlv, "field 'messageRlv'",
                RecyclerView.class);

        viewMessageBack = Utils.findRequiredView(source, R.id.message_back, "method 'onViewClicked'");
        viewMessageBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument, so the clicked view is not forwarded.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MessageDetailActivity target = this.target;
        // target is cleared right after this check, so only the first unbind passes it.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.messageTitle = null;
        target.messageSubtitle = null;
        target.messageRlv = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        viewMessageBack.setOnClickListener(null);
        viewMessageBack = null;

        super.unbind();
    }
}
