/*
 * Declares the order detail contract: the view shows a loaded detail bean and countdown text, and
 * the presenter loads the detail and counts down from given hours.
 */
package cn.nortetro.ota.entry.order.detail;

import cn.nortetro.ota.api.bean.OrderDetailBean;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

public interface IOrderDetailContract {

    interface IView extends IBaseView {
        void loadDetail(OrderDetailBean bean);

        void countDown(String time);
    }

    abstract class Presenter extends BasePresenter<IView> {
        abstract void loadDetail();

        abstract void countDown(int hours);
    }
}
