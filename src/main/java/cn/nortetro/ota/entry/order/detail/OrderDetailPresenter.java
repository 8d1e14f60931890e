/*
 * Fetches one order's detail for the bound view and runs a countdown that ticks each second and
 * fetches again when it reaches zero. The countdown's subscription lives in the disposable field.
 * cancelCountDown clears that field, and a successful fetch calls it to stop the old timer. Result
 * errors show a dialog that leaves the screen.
 */
package cn.nortetro.ota.entry.order.detail;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.OrderDetailBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.widget.dialog.TipsDialog;

import com.nortetro.library.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailPresenter extends IOrderDetailContract.Presenter {

    /**
     * Sent with each fetch and with the order event posted on result errors.
     */
    String order_id;

    /**
     * Set in onSubscribe and cleared by cancelCountDown. countDown cancels first, so at most one
     * timer it starts is running.
     */
    Disposable disposable;

    public OrderDetailPresenter(String order_id) {
        super();
        this.order_id = order_id;
    }

    @Override
    void loadDetail() {
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService()
                .getOrderDetail(order_id))
                .compose(bindToLife())
                .subscribe(new ApiObserver<OrderDetailBean>() {
                    @Override
                    public void onNext(OrderDetailBean bean) {
                        hideLoading();
                        // The old timer stops before the view gets the new data, so any further
                        // countdown must be started again.
                        cancelCountDown();
                        getBindView().loadDetail(bean);
                    }

                    @Override
                    public boolean dealResultException(ResultException e) {
                        // Only the dialog's finish listener backs out of the screen and passes the
                        // error to the inherited handling. If canShow is false, neither happens.
                        // The bound view must be a BaseActivity for these casts.
                        if (TipsDialog.canShow()) {
                            new TipsDialog.Builder((BaseActivity) getBindView())
                                    .setFinishListener(dialog -> {
                                        ((BaseActivity) getBindView()).onBackPressed();
                                        super.dealResultException(e);
                                    })
                                    .setCancelable(false)
                                    .setTitle(e.getMessage())
                                    .build()
                                    .show();
                        }

                        // The event is posted and true is returned whether or not the dialog
                        // appeared.
                        EventBus.getDefault().post(new OrderEvent(order_id));
                        return true;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Other failures only switch the view to its error state.
                        getBindView().errLoading();
                    }
                });
    }

    /**
     * Does nothing when no timer exists or it has already ended.
     */
    final void cancelCountDown() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    void countDown(int count) {
        cancelCountDown();
        // Counts from count down to 0, one value per second. For example, count 3 gives 3, 2, 1,
        // and then 0 triggers a reload; count 0 reloads at once.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(aLong -> count - aLong.intValue())
                .take(count + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer time) {
                        LogUtils.d(TAG,"count down "+time);
                        // At zero the detail is fetched again instead of the text being updated.
                        // take ends the stream after this item.
                        if (time <= 0) {
                            // 刷新订单状态
                            loadDetail();
                            return;
                        }

                        // For example, 125 gives min 2 and sec 5, so the text is (还剩2分5秒). 45
                        // gives min 0, so the minutes part is omitted: (还剩45秒).
                        int min = time / 60;
                        int sec = time % 60;
                        StringBuffer sb = new StringBuffer("(还剩");
                        if (min > 0) {
                            sb.append(min + "分");
                        }
                        sb.append(sec + "秒)");
                        getBindView().countDown(sb.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
