/*
 * Drives the payment page: it loads the page data, runs the payment countdown, starts WeChat Pay
 * or Alipay for the order and then asks the server whether the payment went through. Both payment
 * paths store the server's trade number in shared preferences; payCallBack reads it, queries
 * checkPay and retries every two seconds on error until the server confirms, the number is cleared
 * or the presenter detaches. The handler, bound to the thread that creates the presenter, carries
 * delayed work and the Alipay SDK result, and the two Disposable fields keep at most one payment
 * check and one countdown running. Certain server error codes on the page, WeChat or Alipay
 * request make the view leave the page.
 */
package cn.nortetro.ota.entry.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.AliPayBean;
import cn.nortetro.ota.api.bean.PayPageBean;
import cn.nortetro.ota.api.bean.PayResult;
import cn.nortetro.ota.api.bean.PayResultBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.wxapi.UnifiedOrder;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PayPresenter extends IPayContract.Presenter {
    /**
     * Subscription of the current checkPay request; cancelCallBack disposes it so a new check
     * never overlaps an old one.
     */
    Disposable callBackDisposable;
    private String aliPayMode = "1";
    String order_id;
    /**
     * Subscription of the running countdown, disposed before a new countdown starts.
     */
    private Disposable disposable;

    public PayPresenter(String order_id) {
        this.order_id = order_id;
    }

    @Override
    void loadData() {
        showLoading();
        HttpHelper.convert(HttpHelper.getBookingService().initPaypage(order_id))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<PayPageBean>(){
                    @Override
                    public void onNext(PayPageBean bean) {
                        hideLoading();
                        getBindView().loadData(bean);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // For the codes accepted by checkOrderStatus the view leaves the page
                        // through onBack; other errors keep it open.
                        if (checkOrderStatus(e.getCode())) {
                            getBindView().onBack();
                        }
                    }
                });
    }

    @Override
    void wxPay() {
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().wxPay(order_id))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<UnifiedOrder>() {
                    @Override
                    public void onNext(final UnifiedOrder weChatModel) {
                        if (weChatModel != null) {
                            // put out_trade_no
                            SPUtils.put(PayActivity.OUT_TRADE_NO, weChatModel.out_trade_no);

                            // Copies the server's signed order fields into the WeChat request
                            // unchanged; the trade number was saved first so PayActivity.onResume
                            // can poll once the user comes back from WeChat.
                            PayReq req = new PayReq();
                            req.appId = weChatModel.appid;
                            req.partnerId = weChatModel.partnerid;
                            req.prepayId = weChatModel.prepayid;
                            req.packageValue = weChatModel.package_;
                            req.nonceStr = weChatModel.noncestr;
                            req.timeStamp = weChatModel.timestamp;
                            req.sign = weChatModel.sign;

                            IWXAPI wxAPI = WXAPIFactory.createWXAPI((BaseActivity) getBindView(), weChatModel.appid);
                            // When WeChat is missing the trade number stays saved, so a later
                            // onResume can still start a payment check.
                            if (!wxAPI.isWXAppInstalled()) {
                                //提醒用户没有安装微信
                                ToastUtils.show("您还没有安装微信");
                            } else {
                                wxAPI.registerApp(weChatModel.appid);
                                wxAPI.sendReq(req);
                            }
                        }
                        // Loading stays up for two more seconds while WeChat opens, even when the
                        // response was null; the delayed call runs on the handler and is dropped
                        // by detach.
                        handler.postDelayed(() -> hideLoading(), 2000);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        if (checkOrderStatus(e.getCode())) {
                            hideLoading();
                            getBindView().onBack();
                        }
                    }
                });
    }

    @Override
    void aliPay() {
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().aliPay(order_id, aliPayMode))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<AliPayBean>() {
                    @Override
                    public void onNext(AliPayBean apiModel) {
                        //put out_trade_no
                        SPUtils.put(PayActivity.OUT_TRADE_NO, apiModel.out_trade_no);

                        // Example: "a=1&amp;b=2" becomes "a=1&b=2" before it is passed to the SDK.
                        final String payInfo = apiModel.string.replaceAll("&amp;", "&");
                        // payV2 blocks until the user finishes in the Alipay screens, so it runs
                        // on a new thread and hands its result map to the handler to be processed
                        // on the handler's thread.
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask((BaseActivity) getBindView());
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // Hidden as soon as the thread starts, without waiting for the Alipay
                        // result.
                        hideLoading();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        if (checkOrderStatus(e.getCode())) {
                            hideLoading();
                            getBindView().onBack();
                        }
                    }
                });
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.d(TAG, "PayPresenter resultInfo " + resultInfo + "\nstatus: " + resultStatus);
                    // Only 9000 leads to a server check through payCallBack; every other status,
                    // including 8000, clears the trade number so no check runs for this attempt.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");
                        payCallBack();
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.show("取消支付");
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show("支付结果确认中...");
                        } else {
                            ToastUtils.show("支付失败");
                        }
                        //清空out_trade_no
                        SPUtils.put(PayActivity.OUT_TRADE_NO, "");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void cancelCallBack() {
        if (callBackDisposable != null && !callBackDisposable.isDisposed()) {
            callBackDisposable.dispose();
            callBackDisposable = null;
        }
    }

    @Override
    void payCallBack() {
        // Cancels a check still in flight, so at most one checkPay request runs at a time.
        cancelCallBack();
        final String out_trade_no = SPUtils.getString(PayActivity.OUT_TRADE_NO);
        // An empty trade number ends the retry loop: clearing it in PayActivity or in the Alipay
        // handler stops polling at the next attempt.
        if (TextUtils.isEmpty(out_trade_no)) {
            return;
        }
        HttpHelper.convert(HttpHelper.getOrderService().checkPay(out_trade_no))
                .compose(bindToLife())
                .subscribe(new ApiObserver<PayResultBean>() {
                    @Override
                    public void onSubscribe(Disposable value) {
                        super.onSubscribe(value);
                        // Kept so cancelCallBack can dispose this request.
                        callBackDisposable = value;
                    }

                    @Override
                    public void onNext(PayResultBean bean) {
                        ToastUtils.show("支付成功");
                        // The result page gets this presenter's order id, set on the bean before
                        // navigation.
                        bean.order_id = PayPresenter.this.order_id;
                        getBindView().toNextPage(bean);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Every error schedules another check after two seconds; the loop ends on
                        // success, on an empty trade number, or when detach removes the pending
                        // callbacks.
                        LogUtils.d(TAG, e.getMsg());
                        // retry the payment check after a delay
                        handler.postDelayed(() -> payCallBack(), 2000);
                    }

                    @Override
                    public boolean dealResultException(ResultException e) {
                        return false;
                    }
                });
    }

    void countDown(int count) {
        // Only one countdown runs; a reload from onStart or deathLine replaces the old one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Example with count 125: interval emits 0, 1, 2 and map turns them into 125, 124, 123,
        // and take(126) stops after the value 0, so the view shows 02:05 first and 00:00 last.
        // Ticks are produced on the io scheduler and delivered on the main thread.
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
                    public void onNext(Integer aLong) {
                        LogUtils.d(TAG, "count down " + aLong);
                        int min = aLong / 60;
                        int s = aLong % 60;
                        getBindView().countDown(formatToXX(min), formatToXX(s));

                        // The final value 0 triggers deathLine, which reloads the page.
                        if (aLong <= 0) {
                            getBindView().deathLine();
                        }
                    }

                    // Errors and completion are ignored; the view keeps the last time it was
                    // shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pads to at least two digits: 5 becomes "05", 12 stays "12" and 125 stays "125".
     */
    private String formatToXX(int s) {
        StringBuffer sb = new StringBuffer();
        if (s < 10) {
            sb.append("0");
        }
        sb.append(s);
        return sb.toString();
    }

    @Override
    public void detach() {
        // Stops the payment check and removes every pending handler task, including retries, the
        // delayed hideLoading and an Alipay result not yet handled, before the view is released.
        cancelCallBack();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.detach();
    }

    final boolean checkOrderStatus(int code) {
        // Returns true for exactly three server error codes; loadData, wxPay and aliPay then send
        // the view out through onBack.
        return code == 10011 || code == 20212 ||
                code == 20902;
    }
}
