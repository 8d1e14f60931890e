/*
 * Base for the drop-down filter panels: a subclass supplies a layout resource and wires its views
 * in initView, getView inflates and caches that layout, and listener lets the subclass close the
 * panel.
 */
package cn.nortetro.ota.widget.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseFilter {
    Context mContext;
    /** layout view*/
    private View layout;
    /** dismiss listener*/
    OnDismissListener listener;

    public BaseFilter(Context context) {
        this.mContext = context;
    }

    /**
     * Inflates the layout and runs initView only on the first call, so that first call needs the
     * context and must come before onDestroy.
     */
    public View getView() {
        if (layout == null) {
            layout = LayoutInflater.from(mContext).inflate(getLayoutRes(), null);
            initView(layout);
        }
        return layout;
    }

    protected abstract void initView(View v);

    public abstract int getLayoutRes();

    public void setOndismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public void onDestroy(){
        mContext = null;
    }
}
