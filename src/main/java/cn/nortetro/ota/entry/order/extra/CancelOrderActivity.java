/*
 * Loads the cancel explanation and reason list for the order id passed in the "data" extra, lets
 * the user mark one reason, and submits it. The reason field is shared state: the adapter reads it
 * to draw each check mark and writes it when a row is tapped. submit() sends the reason with the
 * order id; on success it shows the server message, posts an OrderEvent and finishes.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CancelOrderBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.event.OrderEvent;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Cancels an order: lists the reasons from Order/cancelOrderPage, submits the chosen one, then
 * posts an OrderEvent so the order screens reload.
 */
public class CancelOrderActivity extends BaseActivity {
    /**
     * Read from the "data" extra in initData and sent with both requests.
     */
    private String orderId;
    /**
     * Null until a row is tapped, and submit refuses to send while it is null.
     */
    private String reason;
    private AbsRlvAdapter<String> adapter;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, CancelOrderActivity.class);
        intent.putExtra("data", orderId);
        // A non-Activity context has no task to join, so startActivity needs the new-task flag
        // from there.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("data");
        findViewById(R.id.cancel_order_back).setOnClickListener(v -> finish());
        findViewById(R.id.cancel_order_submit).setOnClickListener(v -> submit());
        RecyclerView rlv = findViewById(R.id.cancel_order_rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no items; loadReasons fills it once the server answers.
        adapter = new AbsRlvAdapter<String>(this, null) {
            @Override
            public int getLayoutRes() {
                return R.layout.item_cancel_reason;
            }

            @Override
            public void convert(ViewHolder holder, String item) {
                // Rows are matched by text, so two reasons with the same text would both show as
                // checked.
                holder.setText(R.id.item_reason_text, item)
                        .setImageResource(R.id.item_reason_check, item.equals(reason) ? R.mipmap.check : R.mipmap.uncheck)
                        .getConvertView().setOnClickListener(v -> {
                            reason = item;
                            // Redraws every row so the old check clears and the new one shows,
                            // which keeps a single reason checked.
                            notifyDataSetChanged();
                        });
            }
        };
        rlv.setAdapter(adapter);
        loadReasons();
    }

    private void loadReasons() {
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().cancelOrderPage(orderId))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<CancelOrderBean>() {
                    @Override
                    public void onNext(CancelOrderBean bean) {
                        ((TextView) findViewById(R.id.cancel_order_explain)).setText(bean.explain);
                        // Replaces whatever the list held with the reasons from the server.
                        adapter.updateList(bean.cancel_reason, false);
                        hideLoading();
                    }
                });
    }

    private void submit() {
        // With no reason chosen, submit only shows a toast and sends nothing.
        if (reason == null) {
            ToastUtils.show("请选择取消原因");
            return;
        }
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().cancelOrder(orderId, reason))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean bean) {
                        ToastUtils.show(bean.message);
                        hideLoading();
                        // Posted before finish, carrying the order id, so the order screens can
                        // reload it.
                        EventBus.getDefault().post(new OrderEvent(orderId));
                        finish();
                    }
                });
    }
}
