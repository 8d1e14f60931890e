/*
 * Lets the user edit a phone number, filled in from the intent, and ask the server to resend an
 * order's message to it. start packs the order id and the phone into the intent, and initData
 * reads them back. A text watcher enables the orange send button only while the trimmed input has
 * 11 characters. Sending checks the number with PhoneUilts, closes the keyboard, calls
 * reSendMessage and closes the screen after the reply.
 */
package cn.nortetro.ota.entry.order.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.utils.PhoneUilts;

import com.nortetro.library.utils.SoftInputUtils;
import com.nortetro.library.utils.ToastUtils;

public class EditAndSendSmsActivity extends BaseActivity {

    @BindView(R.id.editsendsms_input)
    EditText editsendsmsInput;
    @BindView(R.id.editsendsms_send)
    View sendView;
    private String order_id;
    /**
     * Intent extra keys shared by start and initData.
     */
    private static final String orderid = "orderid";
    private static final String PHONE = "phone";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_editsendsms;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Starts the screen for one order; phone fills the input and can be edited before sending.
     */
    public static void start(Context context, String orderid, String phone) {
        Intent intent = new Intent(context, EditAndSendSmsActivity.class);
        intent.putExtra(EditAndSendSmsActivity.orderid, orderid);
        intent.putExtra(PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        order_id = getIntent().getStringExtra(orderid);
        // The watcher is added before setText so that the prefilled phone already sets the send
        // button state.
        editsendsmsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked here; the digits and format are checked by PhoneUilts
                // when sending.
                if (s.toString().trim().length() == 11) {
                    setSendViewStatus(true);
                } else {
                    setSendViewStatus(false);
                }
            }
        });
        editsendsmsInput.setText(getIntent().getStringExtra(PHONE));
    }

    private void setSendViewStatus(boolean canSend) {
        if (canSend) {
            sendView.setClickable(true);
            sendView.setBackgroundResource(R.drawable.shape_orange_allcorner);
        } else {
            // The button is not clickable and grey while the input has the wrong length, so taps
            // never reach sendSms.
            sendView.setClickable(false);
            sendView.setBackgroundResource(R.drawable.shape_grayline_allcorner);
        }
    }

    private void sendSms() {
        //获取输入
        String phones = editsendsmsInput.getText().toString().trim();
        // Invalid input gets a toast and no request is sent.
        if (PhoneUilts.isPhoneNums(phones)) {
            SoftInputUtils.closeSoftInput(editsendsmsInput);
            showLoading();
            HttpHelper.convert(HttpHelper.getOrderService().reSendMessage(order_id, phones))
                    .compose(bindUntilLife())
                    .subscribe(new ApiObserver<ResultBean>() {
                        @Override
                        public void onNext(ResultBean resultBean) {
                            ToastUtils.show(resultBean.message);
                            hideLoading();
                            // The screen closes after the message from the server reply is shown.
                            finish();
                        }
                    });
        } else {
            ToastUtils.show("请输入有效的手机号");
        }

    }

    /**
     * Both the back view and the send view arrive here and are told apart by id.
     */
    @OnClick({R.id.editsendsms_back, R.id.editsendsms_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editsendsms_back:
                finish();
                break;
            case R.id.editsendsms_send:
                sendSms();
                break;
        }
    }

}
