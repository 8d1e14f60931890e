package cn.nortetro.ota.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A fragment that loads its data once per view, the first time the view exists, the presenter is
 * attached, the page is visible to the user and fliter() allows it.
 */
public abstract class BaseLazyLoadFragment<P extends BasePresenter> extends BaseFragment<P> {
    private boolean viewReady;
    private boolean dataLoaded;

    protected abstract void lazyLoadData();

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        if (viewReady && !dataLoaded && isVisibleToUser() && fliter()) {
            dataLoaded = true;
            lazyLoadData();
        }
    }

    /**
     * Whether the lazy load may run now; subclasses narrow it (e.g. to logged-in users).
     */
    public boolean fliter() {
        return true;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }
}
