/*
 * Shows the payment page for one order and lets the user pay with WeChat Pay or Alipay, leaving
 * network and SDK work to PayPresenter. The order id arrives in the launching intent and is handed
 * to the presenter, and each onStart reloads the page, whose data fills the amount, the stay
 * details and a countdown. The server trade number kept in shared preferences is the state shared
 * with the presenter: it is cleared on entry and on destroy, set by the presenter when a payment
 * starts, and while it is non-empty onResume asks the presenter to confirm WeChat payments. The
 * exit paths go through dealFinish, which posts an order event and returns RESULT_OK to the
 * caller.
 */
package cn.nortetro.ota.entry.pay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.PayPageBean;
import cn.nortetro.ota.api.bean.PayResultBean;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.PayPageDetailDialog;
import cn.nortetro.ota.wxapi.WXPayResultReceiver;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseActivity<PayPresenter> implements IPayContract.IView {
    @BindView(R.id.pay_back)
    ImageView payBack;
    @BindView(R.id.pay_min)
    TextView payMin;
    @BindView(R.id.pay_s)
    TextView payS;
    @BindView(R.id.paymoney_tv)
    TextView paymoneyTv;
    @BindView(R.id.pay_detail_tv)
    TextView payDetailTv;
    @BindView(R.id.pay_rlv)
    RecyclerView payRlv;
    /**
     * Set in getPresenter from the launching intent, so it stays null until the presenter has been
     * created.
     */
    private String order_id;
    private PayWayAdapter payWayAdapter;
    /**
     * Payment method code picked in the list (32 or 16, from loadData). It stays 0 until the
     * adapter listener reports a selection, and pay() sends every value except 16 to WeChat Pay.
     */
    private int mPayWay;
    private PayPageBean payPageBean;
    /**
     * Request code used by start(); the caller later receives RESULT_OK with a boolean "data"
     * extra from dealFinish.
     */
    public static final int CODE = 222;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PayPresenter getPresenter() {
        // Read here because the presenter needs the id at construction; the same id is later used
        // to open the order detail page.
        order_id = getIntent().getStringExtra("data");
        return new PayPresenter(order_id);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        // Clears a trade number left over from an earlier visit, so onResume cannot start a
        // payment check before this page has begun a payment.
        SPUtils.put("out_trade_no", "");
        // When true, leaving just closes this page instead of opening the order detail first.
        onlyFinish = getIntent().getBooleanExtra(ONLY_FINISH, false);
    }

    public static void start(FragmentActivity context, String order_id) {
        start(context, order_id, false);
    }

    /**
     * Launched for a result so the caller gets RESULT_OK when the page closes; onlyFinish decides
     * whether backing out opens the order detail.
     */
    public static void start(FragmentActivity context, String order_id, boolean onlyFinish) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", order_id);
        intent.putExtra(ONLY_FINISH, onlyFinish);
        context.startActivityForResult(intent, CODE);
    }

    @Override
    public boolean canSwipeClose() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the page each time it becomes visible, which also restarts the countdown from
        // the server's remaining time.
        mPresenter.loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 32 = WeChat Pay
        if (!TextUtils.isEmpty(SPUtils.getString("out_trade_no")) && mPayWay == 32) {
            // Returning from the WeChat app resumes this page; a stored trade number means wxPay
            // got an order from the server, so the presenter polls checkPay until the server
            // confirms. Alipay is left out because its result arrives through the presenter's
            // handler.
            mPresenter.payCallBack();
        }
    }

    @OnClick({R.id.pay_back, R.id.pay_detail_tv, R.id.pay_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_pay:
                pay();
                break;
            case R.id.pay_back:
                onBackPressed();
                break;
            case R.id.pay_detail_tv:
                showDetail();
                break;
        }
    }

    private void showDetail() {
        // Stays null until the first page load arrives, so the detail dialog cannot open before
        // then.
        if (payPageBean == null) {
            return;
        }
        if (PayPageDetailDialog.canShow()) {
            new PayPageDetailDialog.Builder(this)
                    .setData(payPageBean)
                    .build().show();

        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly: it only asks for confirmation, and only the confirm
        // answer leads to onBack. If canShow returns false, nothing happens.
        if (ConfirmTipsDialog.canShow()) {
            new ConfirmTipsDialog.Builder(this)
                    .setTitle("支付尚未完成,确认要离开?")
                    .setListener(confirm -> {
                        if (confirm) {
                            onBack();
                        }
                    })
                    .setNoText("继续支付")
                    .setYesText("离 开")
                    .build().show();
        }
    }

    private void pay() {
        // 16 = Alipay, otherwise WeChat Pay
        if (mPayWay == 16) {
            mPresenter.aliPay();
        } else {
            // The earlier receiver is unregistered first, so repeated taps never leave two
            // receivers registered for the same action.
            if (mWxPayResultReceiver != null) {
                unregisterReceiver(mWxPayResultReceiver);
                mWxPayResultReceiver = null;
            }
            // Handles one WeChat result broadcast. A value of 0 only shows a toast, because
            // confirmation comes from the onResume polling; -1 and -2 stop polling and clear the
            // trade number so later onResume calls do nothing; any other value only unregisters
            // the receiver.
            mWxPayResultReceiver = new WXPayResultReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.i("WXPayResultReceiver", "mills " + System.currentTimeMillis());
                    switch (intent.getExtras().getInt("payResult")) {
                        case 0:
                            ToastUtils.show("支付成功");
                            break;
                        case -1:
                            ToastUtils.show("支付失败");
                            mPresenter.cancelCallBack();
                            SPUtils.put("out_trade_no", "");
                            break;
                        case -2:
                            ToastUtils.show("支付取消");
                            mPresenter.cancelCallBack();
                            SPUtils.put("out_trade_no", "");
                            break;
                        default:
                            break;
                    }

                    // Stops the broadcast from reaching lower-priority receivers when it is sent
                    // as an ordered broadcast.
                    abortBroadcast();

                    // The receiver removes itself after its first result, so each pay tap handles
                    // at most one broadcast.
                    if (mWxPayResultReceiver != null) {
                        unregisterReceiver(mWxPayResultReceiver);
                        mWxPayResultReceiver = null;
                    }
                }
            };
            // Registered before wxPay is called, so the result cannot arrive while nothing is
            // listening.
            IntentFilter intentFilter = new IntentFilter("WXPAYRESULT");
            registerReceiver(mWxPayResultReceiver, intentFilter);

            mPresenter.wxPay();
        }
    }

    private boolean onlyFinish;

    @Override
    public void countDown(String min, String s) {
        payMin.setText(min);
        payS.setText(s);
    }

    @Override
    public void deathLine() {
        // Called when the countdown reaches zero; the reload lets the server answer, and an error
        // code accepted by checkOrderStatus sends the user out through onBack.
        mPresenter.loadData();
    }

    @Override
    public void loadData(PayPageBean payPageBean) {
        this.payPageBean = payPageBean;
        // The adapter and its two payment rows are built only on the first load; later reloads
        // update just the texts and the countdown.
        if (payWayAdapter == null) {
            List<PayWayBean> dataList = new ArrayList<>();
            dataList.add(new PayWayBean(R.mipmap.weixinzhifu_icon, "微信支付", 32));
            dataList.add(new PayWayBean(R.mipmap.zhifubao_icon, "支付宝", 16));
            payRlv.setLayoutManager(new LinearLayoutManager(this));
            payWayAdapter = new PayWayAdapter(R.layout.item_payway, dataList);
            payRlv.setAdapter(payWayAdapter);

            payWayAdapter.setSelectListener(payWay -> {
                mPayWay = payWay;
            });
        }
        paymoneyTv.setText(Tool.formatMoney(this, payPageBean.pay_money, 14));
        payDetailTv.setText(String.format("%s  |  %s\n%s至%s   共%s晚",
                payPageBean.hotel_name, payPageBean.room_name,
                payPageBean.check_in, payPageBean.check_out,
                payPageBean.check_in_day));
        // A remain_time that parses to zero or less starts no countdown, so deathLine never fires
        // for that load.
        int count = StringUtils.toInt(payPageBean.remain_time);
        if (count > 0) {
            mPresenter.countDown(count);
        }
    }

    private void toOrderDetail() {
        OrderDetailActivity.start(this, order_id);
        dealFinish(true);
    }

    @Override
    public void toNextPage(PayResultBean bean) {
        PayResultActivity.start(this, bean);
        dealFinish(true);
    }

    @Override
    public void onBack() {
        // With onlyFinish the page just closes back to the caller; otherwise the order detail for
        // this order opens first.
        if (onlyFinish) {
            dealFinish(true);
        } else {
            toOrderDetail();
        }
    }

    private void dealFinish(boolean refresh) {
        // Notifies OrderEvent subscribers with an empty payload, then returns RESULT_OK with the
        // refresh flag; every caller here passes true.
        EventBus.getDefault().post(new OrderEvent(""));

        Intent intent = new Intent();
        intent.putExtra("data", refresh);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the trade number so a later payCallBack returns without a request, unregisters a
        // WeChat receiver that is still waiting, and dismisses both dialogs through their static
        // dismiss_ calls.
        SPUtils.put("out_trade_no", "");
        if (mWxPayResultReceiver != null) {
            unregisterReceiver(mWxPayResultReceiver);
            mWxPayResultReceiver = null;
        }
        PayPageDetailDialog.dismiss_();
        ConfirmTipsDialog.dismiss_();
        super.onDestroy();
    }

    public static final String ONLY_FINISH = "only_finish";
    private WXPayResultReceiver mWxPayResultReceiver;
    /**
     * Preference key for the server trade number, shared with PayPresenter and equal to the
     * literal used in initData, onResume and onDestroy.
     */
    public static final String OUT_TRADE_NO = "out_trade_no";
}
