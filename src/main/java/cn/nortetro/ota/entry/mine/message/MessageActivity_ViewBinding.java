/*
 * Connects MessageActivity to its inflated layout. The constructor finds the tab bar and the pager
 * by id and writes them into the activity's fields. It also gives the back and mark-all-read views
 * click listeners that both forward to onViewClicked with the clicked view. unbind undoes all of
 * this and may run only once per instance.
 */
package cn.nortetro.ota.entry.mine.message;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.flyco.tablayout.SegmentTabLayout;

public class MessageActivity_ViewBinding extends BaseActivity_ViewBinding {

    private MessageActivity target;

    private View viewMessageBack;
    private View viewMessageAllread;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // The window's decor view is used as the root for every lookup, so this must run after the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.messageTablayout = Utils.findRequiredViewAsType(source, R.id.message_tablayout, "field 'messageTablayout'",
                SegmentTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'viewPager'",
                ViewPager.class);

        viewMessageBack = Utils.findRequiredView(source, R.id.message_back, "method 'onViewClicked'");
        // The debouncing listener ignores rapid repeat clicks, so a double tap on back does not
        // call finish twice in a row.
        viewMessageBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewMessageAllread = Utils.findRequiredView(source, R.id.message_allread, "method 'onViewClicked'");
        viewMessageAllread.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        // target is nulled below, so a second unbind fails here instead of clearing the fields
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.messageTablayout = null;

        target.viewPager = null;

        // Removing the listeners drops the anonymous classes' hold on the activity after it is
        // gone.
        viewMessageBack.setOnClickListener(null);
        viewMessageBack = null;
        viewMessageAllread.setOnClickListener(null);
        viewMessageAllread = null;

        super.unbind();
    }
}
