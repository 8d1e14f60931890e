package cn.nortetro.ota.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * What a presenter may ask of its screen: loading states and lifecycle binding.
 */
public interface IBaseView {

    void showLoading();

    void hideLoading();

    void errLoading();

    /**
     * Ends the stream when the screen stops.
     */
    <T> LifecycleTransformer<T> bindToLife();

    /**
     * Ends the stream when the screen is destroyed.
     */
    <T> LifecycleTransformer<T> bindUntilLife();
}
