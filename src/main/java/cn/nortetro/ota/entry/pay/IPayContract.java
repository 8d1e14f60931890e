/*
 * Defines the two sides of the payment screen: the view receives countdown text, page data, the
 * payment result and a request to leave, while the presenter loads the page, starts WeChat Pay or
 * Alipay, and starts or stops the payment check.
 */
package cn.nortetro.ota.entry.pay;

import cn.nortetro.ota.api.bean.PayPageBean;
import cn.nortetro.ota.api.bean.PayResultBean;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

public interface IPayContract {
    interface IView extends IBaseView {
        void countDown(String min, String s);

        void deathLine();

        void loadData(PayPageBean payPageBean);

        void toNextPage(PayResultBean bean);

        void onBack();
    }

    abstract class Presenter  extends BasePresenter<IView> {
        abstract void loadData();

        abstract void wxPay();

        abstract void aliPay();

        abstract void payCallBack();

        abstract void cancelCallBack();
    }
}
