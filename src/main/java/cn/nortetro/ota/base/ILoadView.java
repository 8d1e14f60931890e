package cn.nortetro.ota.base;

/**
 * A screen showing a paged list.
 */
public interface ILoadView extends IBaseView {

    void loadSuccess(boolean noMore);

    void loadFail(Exception e, boolean isRefresh);
}
