/*
 * Connects FeedbackActivity's annotated fields and click handler to the layout: it looks up each
 * required view by id, casts it to the field's type, and routes clicks on the back, submit and
 * date views to onViewClicked. unbind reverses all of this and may run only once.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity_ViewBinding;

import com.nortetro.library.widget.ClearEditText;
import com.nortetro.library.widget.CustomGridView;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind, where null marks the bindings as cleared.
     */
    private FeedbackActivity target;

    /**
     * Clickable views are kept so that unbind can detach their listeners.
     */
    private View view2131230954;
    private View view2131230955;
    private View view2131230956;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // A missing view or wrong type throws, and the message names the field it was meant for.
        target.feedbackGv = Utils.findRequiredViewAsType(source, R.id.feedback_gv, "field 'feedbackGv'", CustomGridView.class);
        target.feedbackInputtext = Utils.findRequiredViewAsType(source, R.id.feedback_inputtext, "field 'feedbackInputtext'", EditText.class);
        target.feedbackInputDesc = Utils.findRequiredViewAsType(source, R.id.feedback_input_desc, "field 'feedbackInputDesc'", TextView.class);
        target.feedbackImagegv = Utils.findRequiredViewAsType(source, R.id.feedback_imagegv, "field 'feedbackImagegv'", CustomGridView.class);
        target.feedbackInputphone = Utils.findRequiredViewAsType(source, R.id.feedback_inputphone, "field 'feedbackInputphone'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.feedback_createtime, "field 'feedbackCreatetime' and method 'onViewClicked'");
        target.feedbackCreatetime = Utils.castView(view, R.id.feedback_createtime, "field 'feedbackCreatetime'", TextView.class);
        view2131230956 = view;
        // DebouncingOnClickListener filters rapid repeated taps before forwarding the click to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.feedback_commit, "field 'commitView' and method 'onViewClicked'");
        target.commitView = view;
        view2131230955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onViewClicked'");
        view2131230954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackGv = null;
        target.feedbackInputtext = null;
        target.feedbackInputDesc = null;
        target.feedbackImagegv = null;
        target.feedbackInputphone = null;
        target.feedbackCreatetime = null;
        target.commitView = null;

        // Listeners are removed so the views no longer hold the activity through their callbacks.
        view2131230956.setOnClickListener(null);
        view2131230956 = null;
        view2131230955.setOnClickListener(null);
        view2131230955 = null;
        view2131230954.setOnClickListener(null);
        view2131230954 = null;

        // The base class bindings are cleared after this class's own.
        super.unbind();
    }
}
