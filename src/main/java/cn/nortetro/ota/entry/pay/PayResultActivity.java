/*
 * Shows the outcome of a payment from a PayResultBean passed in by start(): the order number and,
 * when the bean grants a positive reward count, a row showing that amount with a smaller unit
 * suffix. initData fills the views once and keeps the order id. The see-order button and the back
 * key both use that id to open MainActivity and then OrderDetailActivity before closing. The
 * go-home button opens MainActivity only.
 */
package cn.nortetro.ota.entry.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.PayResultBean;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;

import com.nortetro.library.utils.StringUtils;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.payresult_tip)
    TextView payresultTip;
    @BindView(R.id.payresult_dingbi)
    TextView payresultDingbi;
    @BindView(R.id.payresult_dingbi_root)
    View dingBRootView;
    @BindView(R.id.payresult_ordernumber)
    TextView payresultOrdernumber;

    private String order_id;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, such as an application context, so the flag is added only in that case.
     */
    public static void start(Context context, PayResultBean bean) {
        Intent intent = new Intent(context, PayResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payresult;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        PayResultBean payResultBean = (PayResultBean) getIntent().getSerializableExtra("data");
        // The reward row is shown only when the parsed count is above zero; otherwise GONE removes
        // it from the layout.
        if (StringUtils.toInt(payResultBean.give_integral_num) > 0) {
            SpannableString ss = new SpannableString(payResultBean.give_integral_num + "丁币");
            AbsoluteSizeSpan ageSpan = new AbsoluteSizeSpan(11, true);
            // The span covers just the last two characters, the unit suffix, at 11dp; for "30"
            // plus the suffix it spans indices 2 to 4.
            ss.setSpan(ageSpan, ss.length() - 2, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            payresultDingbi.setText(ss);
            dingBRootView.setVisibility(View.VISIBLE);
        } else {
            dingBRootView.setVisibility(View.GONE);
        }

        payresultOrdernumber.setText(payResultBean.order_id);

        order_id = payResultBean.order_id;
    }

    @OnClick({R.id.payresult_seeorder, R.id.payresult_gohome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.payresult_seeorder:
                toOrderDetail();
                break;
            case R.id.payresult_gohome:
                toHomePage();
                break;

        }
    }

    /**
     * Does nothing when no order id was received, so a back press then leaves the screen open.
     * MainActivity is started first so that the detail screen sits above it.
     */
    private void toOrderDetail() {
        if (!TextUtils.isEmpty(order_id)) {
            MainActivity.startMainActivity(this, true);

            OrderDetailActivity.start(this, order_id);

            finish();
        }
    }

    private void toHomePage() {
        MainActivity.startMainActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        toOrderDetail();
    }

    @Override
    public boolean canSwipeClose() {
        return false;
    }
}
