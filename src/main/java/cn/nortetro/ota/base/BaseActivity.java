/*
 * Base activity that ties a screen's setup, presenter, loading feedback and Rx lifecycle together.
 * onCreate runs in a fixed order: it emits CREATE, binds views, applies full-screen and swipe-back
 * setup, calls initView, attaches the presenter and calls initData, so later steps can rely on
 * earlier ones. A private BehaviorSubject records CREATE, START, STOP and DESTROY, and the bind
 * methods end Rx streams at those events. showLoading, hideLoading and errLoading use the optional
 * empty layout when it exists and emptyLoading() allows it, otherwise a loading dialog. Swipe-back
 * is created in onCreate and attached in onPostCreate.
 */
package cn.nortetro.ota.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.nortetro.ota.R;
import cn.nortetro.ota.widget.EmptyLayout;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.base.BActivity;
import com.nortetro.library.utils.NetUtil;
import com.nortetro.library.utils.StatusBarUtils;
import com.nortetro.library.widget.SwipeBackLayout;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseActivity<P extends BasePresenter> extends BActivity implements IBaseView, LifecycleProvider<ActivityEvent> {
    /**
     * Simple class name, used as the page name for the MobclickAgent start and end calls in
     * onResume and onPause.
     */
    public final String TAG = getClass().getSimpleName();

    public P mPresenter;//mPresenter完成数据操作，若涉及转换类耗时操作请在方法内部完成非频繁操作

    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Only the lifecycle callbacks below feed this subject; RESUME and PAUSE are never emitted, so
     * while the screen is visible the latest event is START.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Nullable
    @BindView(R.id.empty_layout)
    protected EmptyLayout mEmptyLayout;

    @Nullable
    @BindView(R.id.title_root)
    protected View mTitleRootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(ActivityEvent.CREATE);

        // Views are bound before initView, getPresenter and initData, so all three can use
        // mEmptyLayout and mTitleRootView, which stay null when the layout lacks those ids.
        ButterKnife.bind(this);

        if (isFullScreenMode()) {
            fullScreenHook();
        }

        // The window background is made transparent so the screen underneath shows while swiping;
        // the layout itself is attached later, in onPostCreate.
        if (canSwipeClose()) {

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mSwipeBackLayout = new SwipeBackLayout(this);
        }

        initView();

        mPresenter = getPresenter();//初始化mPresenter,mPresenter 在最底层处理数据操作，若涉及转换类耗时操作请在方法内部完成非频繁操作

        if (mPresenter != null) {
            // Attached before initData, so initData can already call the presenter.
            mPresenter.attach(this);
        }

        initData();

        // Registered here and removed in onDestroy, so AppManager holds the activity only between
        // these two calls.
        AppManager.INSTANCE.addActivity(this);
    }

    protected void fullScreenHook() {

        if (mTitleRootView != null) {
            StatusBarUtils.setTitlePadding(mTitleRootView);
        }

    }


    /**
     * Also decides in onPostCreate whether mSwipeBackLayout is attached, so the two answers must
     * match or that call meets a null layout.
     */
    public boolean canSwipeClose() {
        if (excludeVersion()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only on API 26 and 27 (Android 8.0 and 8.1), where swipe-back is turned off.
     */
    private boolean excludeVersion() {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return true;
        }

        return false;
    }

    /**
     * 初始化View，做一些通用的设置
     */
    @Override
    protected void initView() {

    }

    /**
     * 初始化mPresenter,mPresenter 在最底层处理数据操作，若涉及转换类耗时操作请在方法内部完成非频繁操作
     */
    protected abstract P getPresenter();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //绑定
        if (canSwipeClose()) {
            mSwipeBackLayout.attachToActivity(this, 1);
            // The swipe edge is a fifth of the screen width; for example 1080 px wide gives a 216
            // px edge.
            mSwipeBackLayout.setEdgeSize(getResources().getDisplayMetrics().widthPixels / 5);
        }
    }

    /**
     * Null when canSwipeClose() returned false during onCreate.
     */
    public SwipeBackLayout getSwipeBackLayout() {

        return mSwipeBackLayout;
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Subclasses that override emptyLoading() to return false get the dialog even when the layout
     * has an empty view.
     */
    @Override
    public void showLoading() {
        if (mEmptyLayout != null && emptyLoading()) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        } else {
            LoadingTrAnimDialog.showLoadingAnimDialog(this);
        }
    }

    @Override
    public void hideLoading() {
        if (mEmptyLayout != null && emptyLoading()) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
        } else {
            LoadingTrAnimDialog.dismissLoadingAnimDialog();
        }
    }

    /**
     * With an empty layout, an available network means the request gave nothing, so NO_DATA is
     * shown; without a network NO_NET is shown. Otherwise only the dialog is dismissed.
     */
    @Override
    public void errLoading() {
        if (mEmptyLayout != null && emptyLoading()) {
            if (NetUtil.isNetworkAvailable(this)) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        } else {
            LoadingTrAnimDialog.dismissLoadingAnimDialog();
        }
    }

    public boolean emptyLoading() {
        return true;
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        if (mEmptyLayout != null) {
            mEmptyLayout.bindRecyclerView(recyclerView);
        }
    }

    public void setNoDataImageRes(int resId) {

        if (mEmptyLayout != null) {
            mEmptyLayout.setNoDataImage(resId);
        }
    }

    public void setNetErrListener(EmptyLayout.OnRetryListener l) {
        if (mEmptyLayout != null) {
            mEmptyLayout.setRetryListener(l);
        }
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted first, so streams bound with bindUntilLife or bindToLifecycle end
        // before the presenter is detached.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        AppManager.INSTANCE.removeActivity(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() gives callers a read-only view, so they cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // START is emitted after super.onStart(), while STOP below is emitted before
        // super.onStop(), so bound streams end before the activity stops.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Streams end at STOP whenever they were subscribed.
        return bindUntilEvent(ActivityEvent.STOP);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilLife() {
        // Streams end at DESTROY, surviving stop and restart.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends at the event that closes the latest one: subscribed after CREATE it ends at
        // DESTROY, after START at STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
