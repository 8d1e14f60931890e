package cn.nortetro.ota.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Base of the presenters: holds the attached view and forwards loading and lifecycle binding to it.
 */
public abstract class BasePresenter<V extends IBaseView> {
    protected final String TAG = getClass().getSimpleName();

    private V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    /**
     * The attached view, or null once detached.
     */
    public V getBindView() {
        return mView;
    }

    public <T> LifecycleTransformer<T> bindToLife() {
        return mView.bindToLife();
    }

    public <T> LifecycleTransformer<T> bindUntilLife() {
        return mView.bindUntilLife();
    }

    public void showLoading() {
        mView.showLoading();
    }

    public void hideLoading() {
        mView.hideLoading();
    }
}
