/*
 * Base fragment that inflates getLayoutRes(), binds views, and then in onViewCreated calls
 * initView, attaches the presenter and calls initData in that order. Loading feedback goes to the
 * empty layout if the layout has one, else to a loading dialog. onDestroyView detaches the
 * presenter and unbinds views; onDestroy then walks the view tree to clear drawable callbacks and
 * remove children. Rx streams end through RxFragment's lifecycle.
 */
package cn.nortetro.ota.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.nortetro.ota.R;
import cn.nortetro.ota.widget.EmptyLayout;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.utils.NetUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 各fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements IBaseView {
    /**
     * Full class name, used as the MobclickAgent page name.
     */
    public final String TAG = getClass().getName();

    protected P mPresenter;

    @Nullable
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    protected View view;

    /**
     * Set in onCreateView and used in onDestroyView, which needs onCreateView to have run.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so layout_ attributes on the root element of the layout are
        // not applied.
        view = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Unlike the activity, there is no emptyLoading() switch; only whether the layout has
     * empty_layout decides.
     */
    @Override
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
        } else {
            LoadingTrAnimDialog.showLoadingAnimDialog(getActivity());
        }
    }

    @Override
    public void hideLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
        } else {
            LoadingTrAnimDialog.dismissLoadingAnimDialog();
        }
    }

    @Override
    public void errLoading() {
        if (mEmptyLayout != null) {
            if (NetUtil.isNetworkAvailable(getContext())) {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
            } else {
                mEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
            }
        } else {
            LoadingTrAnimDialog.dismissLoadingAnimDialog();
        }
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        // Attached after initView and before initData, so initData can call it.
        mPresenter = getPresenter();//初始化mPresenter,mPresenter 在最底层处理数据操作，若涉及转换类耗时操作请在方法内部完成非频繁操作

        if (mPresenter != null) {
            mPresenter.attach(this);
        }

        initData();
    }


    protected void initView() {

    }

    /**
     * 初始化mPresenter,mPresenter 在最底层处理数据操作，若涉及转换类耗时操作请在方法内部完成非频繁操作
     */
    protected abstract P getPresenter();

    protected abstract int getLayoutRes();

    protected abstract void initData();


    @Override
    public void onResume() {

        super.onResume();

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);

    }

    @Override
    public void onDestroyView() {

        // Detached and cleared before the view goes, so a new view gets a fresh presenter from
        // getPresenter().
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }

        super.onDestroyView();

        // Runs once per onCreateView; a second unbind for the same binding throws.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {

        // Still uses the last inflated view, which survives onDestroyView.
        unbindDrawables(view);

        super.onDestroy();
    }

    /**
     * Clears each background's callback so the drawable does not keep its view, recursing through
     * children before removing them.
     */
    private void unbindDrawables(View view) {

        if (view == null) {
            return;
        }

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        // AdapterView is skipped because it does not support removeAllViews, and its children come
        // from its adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }

    }


    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // RxFragment ends the stream at the event that closes the one current at subscribe time.
        return bindToLifecycle();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilLife() {
        // Streams end when the fragment's view is destroyed, matching when the presenter is
        // detached.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }
}
