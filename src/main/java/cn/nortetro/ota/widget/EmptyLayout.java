/*
 * Shows a status overlay over a list by switching its inflated children between an animated
 * loading image, a no-network view and a no-data image, or hiding them all. A status can be set
 * directly with setEmptyStatus, and once a RecyclerView is bound, a DataObserver on its adapter
 * checks each status against the adapter's item count and network state and also toggles the
 * list's visibility. Tapping the no-network view moves to the loading state and calls the retry
 * listener, but only if a listener is set and the network is up. Detaching from the window
 * unregisters the observer, so bindRecyclerView must be called again after reattaching to get
 * automatic switching back.
 */
package cn.nortetro.ota.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nortetro.ota.R;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.utils.NetUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyLayout extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.AdapterDataObserver mDataObserver;
    private boolean isRegisterDataObserver;
    private OnRetryListener mOnRetryListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setNoDataImage(@DrawableRes int resId) {
        mNoData.setImageResource(resId);
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.empty_layout, this);
        mNoNetRoot = view.findViewById(R.id.empty_neterr);
        mNoData = view.findViewById(R.id.empty_nodata);
        mLoading = view.findViewById(R.id.empty_loading);
        // The cast means the empty_loading view in the layout must be an ImageView, since Glide
        // plays the loading GIF into it.
        Glide.with(mContext)
                .asGif()
                .load(R.drawable.loading)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into((ImageView) mLoading);
        view.findViewById(R.id.empty_neterr).setOnClickListener(v -> {
            // The tap is ignored while offline or with no listener set, so the no-network view
            // stays on screen.
            if (mOnRetryListener != null && NetUtil.isNetworkAvailable(mContext)) {
                setEmptyStatus(STATUS_LOADING);
                mOnRetryListener.onRetry();
            }
        });
    }

    /**
     * The starting value -1 matches no case in switchEmptyView, so the children keep their
     * inflated visibility until a real status is set.
     */
    private int mEmptyStatus = STATUS_NOTHING;

    public static final int STATUS_HIDE = 1001;
    public static final int STATUS_NOTHING = -1;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_NO_DATA = 3;
    View mNoNetRoot;
    ImageView mNoData;
    View mLoading;

    @IntDef({
            STATUS_HIDE,
            STATUS_NOTHING,
            STATUS_LOADING,
            STATUS_NO_NET,
            STATUS_NO_DATA,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }
    /**
     * set the status of view
     *
     * @param status {@link EmptyLayout#STATUS_NO_DATA}
     */
    public void setEmptyStatus(@EmptyStatus int status) {
        mEmptyStatus = status;
        // Any loading dialog is dismissed on every status change, including a change to
        // STATUS_LOADING.
        LoadingTrAnimDialog.dismissLoadingAnimDialog();
        // With an observer bound, the status goes through onChanged so the item count can override
        // it: with 3 items, STATUS_NO_NET becomes STATUS_HIDE and everything is hidden, while with
        // 0 items STATUS_NO_NET is shown and the list goes INVISIBLE.
        if (isRegisterDataObserver && mDataObserver != null) {
            mDataObserver.onChanged();
        } else {
            switchEmptyView();
        }
    }

    public int getEmptyStatus() {
        return mEmptyStatus;
    }

    private void switchEmptyView() {
        // STATUS_NOTHING and any unknown value fall to default and leave every child as it is.
        switch (mEmptyStatus) {
            case STATUS_HIDE:
                mLoading.setVisibility(GONE);
                mNoData.setVisibility(GONE);
                mNoNetRoot.setVisibility(GONE);
                break;
            case STATUS_LOADING:
                mNoData.setVisibility(GONE);
                mNoNetRoot.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case STATUS_NO_NET:
                mLoading.setVisibility(GONE);
                mNoData.setVisibility(GONE);
                mNoNetRoot.setVisibility(VISIBLE);
                break;
            case STATUS_NO_DATA:
                mLoading.setVisibility(GONE);
                mNoData.setVisibility(VISIBLE);
                mNoNetRoot.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setRetryListener(OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter oldAdapter = mAdapter;
        mRecyclerView = recyclerView;
        mAdapter = recyclerView.getAdapter();
        // For an LRecyclerView, the observer goes on the inner adapter, so the item count comes
        // from the wrapped adapter and not from the wrapper.
        if (mRecyclerView instanceof LRecyclerView
                && mAdapter instanceof LRecyclerViewAdapter) {
            mAdapter = ((LRecyclerViewAdapter) mAdapter).getInnerAdapter();
        }
        if (mAdapter != null) {
            // The observer on the previous adapter is removed before a new one is made, so two
            // lists never drive this view at once.
            if (isRegisterDataObserver && mDataObserver != null && oldAdapter != null) {
                oldAdapter.unregisterAdapterDataObserver(mDataObserver);
            }
            mDataObserver = new DataObserver();
            mAdapter.registerAdapterDataObserver(mDataObserver);
            // The first onChanged sets the overlay and list visibility from the adapter's current
            // item count right away.
            mDataObserver.onChanged();
            isRegisterDataObserver = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observer is unregistered here, and setEmptyStatus goes straight to switchEmptyView
        // until bindRecyclerView is called again.
        if (isRegisterDataObserver && mAdapter != null && mDataObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        isRegisterDataObserver = false;
        mAdapter = null;
        mDataObserver = null;
        super.onDetachedFromWindow();
    }

    private class DataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mAdapter != null && mRecyclerView != null) {
                if (mAdapter.getItemCount() == 0) {
                    // Only STATUS_HIDE is replaced on an empty list, choosing no-data or
                    // no-network from the network state. An explicit status such as STATUS_LOADING
                    // is kept as it is.
                    if (mEmptyStatus == STATUS_HIDE) {
                        if (NetUtil.isNetworkAvailable(mContext)) {
                            mEmptyStatus = STATUS_NO_DATA;
                        }else {
                            mEmptyStatus = STATUS_NO_NET;
                        }
                    }
                    switchEmptyView();
                    // Under the no-data image the list stays visible. Every other empty state
                    // makes it INVISIBLE, so it keeps its layout space but cannot be seen.
                    if (mEmptyStatus == STATUS_NO_DATA) {
                        if (mRecyclerView.getVisibility() != VISIBLE) {
                            mRecyclerView.setVisibility(VISIBLE);
                        }
                    } else {
                        if (mRecyclerView.getVisibility() != View.INVISIBLE) {
                            mRecyclerView.setVisibility(INVISIBLE);
                        }
                    }

                } else {
                    if (mRecyclerView.getVisibility() != VISIBLE) {
                        mRecyclerView.setVisibility(VISIBLE);
                    }
                    // Once the adapter has items, any status collapses to STATUS_HIDE, and the
                    // views are only redrawn when the status actually changes.
                    if (mEmptyStatus != STATUS_HIDE) {
                        mEmptyStatus = STATUS_HIDE;
                        switchEmptyView();
                    }
                }
            }
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

}
