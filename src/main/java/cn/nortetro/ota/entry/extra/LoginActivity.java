/*
 * Signs a user in with a phone number and an SMS verification code. initData wires text watchers
 * that enable the login button only when both fields look filled. It also turns the two agreement
 * titles in the rule text into links that fetch a URL and open it in H5Activity. getLoginCode asks
 * the server for a code and starts a 60-second countdown on its button. login sends the phone,
 * code and device details, stores the returned tokens and the IS_LOGIN flag in SPUtils, posts
 * login events and finishes with RESULT_OK, which callers such as H5Activity use to continue the
 * action that needed a login.
 */
package cn.nortetro.ota.entry.extra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.HomeCoupon;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.bean.WebUrlBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.AppManager;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.event.LoginEvent;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.utils.PhoneUilts;
import cn.nortetro.ota.widget.dialog.CouponDialog;

import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.SoftInputUtils;
import com.nortetro.library.utils.SoftKeyBoardListener;
import com.nortetro.library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    /**
     * The running countdown's subscription, kept so countDown can cancel an older one before
     * starting another.
     */
    private Disposable countDownDisposable;
    @BindView(R.id.login_rootview)
    View rootView;
    @BindView(R.id.login_inputphone)
    EditText loginInputphone;
    @BindView(R.id.login_inputcode)
    EditText loginInputcode;
    @BindView(R.id.login_getcode)
    TextView loginGetcode;
    @BindView(R.id.login_go)
    TextView loginGo;
    @BindView(R.id.login_three)
    LinearLayout loginThree;
    @BindView(R.id.login_rule)
    TextView loginRuleView;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity to the top instead of stacking
     * another one. NEW_TASK is added only for a non-Activity context, which cannot start an
     * activity without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(context instanceof Activity ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The result goes back to the fragment's onActivityResult, and RESULT_OK is set only after a
     * login that returns a token.
     */
    public static void startForResult(Fragment frag, int requestCode) {
        frag.startActivityForResult(new Intent(frag.getContext(), LoginActivity.class), requestCode);
    }

    public static void startForResult(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void initData() {
        // The button starts disabled because both fields begin empty.
        setLoginViewStatus(false);
        loginInputphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Also reads the code field, so the button state follows whichever field changed last.
            // With an 11-character phone and a 1-character code the button turns on, and once the
            // code has 6 characters the keyboard closes.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 11 && loginInputcode.getText().length() > 0) {
                    setLoginViewStatus(true);
                    if (loginInputcode.length() >= 6) {
                        SoftInputUtils.closeSoftInput(loginInputcode);
                    }
                } else {
                    setLoginViewStatus(false);
                }
            }
        });
        loginInputcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mirrors the phone watcher: a non-empty code plus at least 11 phone characters
            // enables the button, and a 6-character code closes the keyboard.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && loginInputphone.getText().length() >= 11) {
                    setLoginViewStatus(true);
                    if (s.length() >= 6) {
                        SoftInputUtils.closeSoftInput(loginInputcode);
                    }
                } else {
                    setLoginViewStatus(false);
                }
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // Clearing focus when the keyboard hides removes the cursor from the field that had
            // it.
            @Override
            public void keyBoardHide(int height) {
                View view = getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
            }
        });
        // Indices 12 to 18 cover the first bracketed title after the 12-character lead-in, and
        // length - 6 to length covers the last six characters, the second bracketed title. If the
        // text changes, these offsets must change too, or the underline, red colour and tap areas
        // land on the wrong characters.
        SpannableString spannableString = new SpannableString("登录即代表您已同意我们的《服务协议》和《隐私政策》");
        spannableString.setSpan(new UnderlineSpan(), 12, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 12, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each tap asks the server for the page URL by key and opens it in H5Activity; the request
        // is tied to this activity's lifecycle.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                HttpHelper.convert(HttpHelper.getUserCenterService().getWebUrl("fuwu"))
                        .compose(LoginActivity.this.bindUntilLife())
                        .subscribe(new ApiObserver<WebUrlBean>() {
                            @Override
                            public void onNext(WebUrlBean webUrlBean) {
                                H5Activity.start(LoginActivity.this, webUrlBean.webUrl, "服务协议");
                            }
                        });
            }
        }, 12, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                HttpHelper.convert(HttpHelper.getUserCenterService().getWebUrl("yinsi"))
                        .compose(LoginActivity.this.bindUntilLife())
                        .subscribe(new ApiObserver<WebUrlBean>() {
                            @Override
                            public void onNext(WebUrlBean webUrlBean) {
                                H5Activity.start(LoginActivity.this, webUrlBean.webUrl, "隐私政策");
                            }
                        });
            }
        }, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpans; without it the
        // titles only look like links.
        loginRuleView.setMovementMethod(LinkMovementMethod.getInstance());
        loginRuleView.setText(spannableString);
    }

    /**
     * Setting clickable to false keeps taps on the login button from reaching login(), and the
     * background shows which state the button is in.
     */
    private void setLoginViewStatus(boolean isLogin) {
        if (isLogin) {
            loginGo.setClickable(true);
            loginGo.setBackgroundResource(R.drawable.shape_orange_allcorner);
        } else {
            loginGo.setClickable(false);
            loginGo.setBackgroundResource(R.drawable.shape_grayline_allcorner);
        }
    }

    /**
     * Ids without a case fall through the switch with no action.
     */
    @OnClick({R.id.iv_close, R.id.login_getcode, R.id.login_go, R.id.login_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close: {
                finish();
                break;
            }
            case R.id.login_getcode: {
                getLoginCode();
                break;
            }
            case R.id.login_go: {
                login();
                break;
            }
        }
    }

    /**
     * The button is made unclickable and relabelled before the request, so it cannot be pressed
     * again while the code is being sent. The phone number and the Wi-Fi MAC address from
     * getConnectionInfo are sent together. On success the countdown keeps the button disabled; on
     * error it becomes clickable again at once.
     */
    private void getLoginCode() {
        String phone = loginInputphone.getText().toString().trim();
        if (!PhoneUilts.isPhoneNums(phone)) {
            ToastUtils.show("请输入有效的手机号");
            return;
        }
        showLoading();
        loginGetcode.setClickable(false);
        loginGetcode.setText("验证码发送中");
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        HttpHelper.convert(HttpHelper.getUserCenterService().getSmsMsg(phone, mac))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        ToastUtils.show(resultBean.message);
                        hideLoading();
                        countDown(60);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        loginGetcode.setClickable(true);
                        loginGetcode.setText("重新获取验证码");
                    }
                });
    }

    /**
     * Emits max, max-1, ... down to 0, once per second, starting at once. interval gives
     * 0,1,2,..., map turns tick t into max - t, and take(max + 1) stops after the 0, so max 60
     * gives 61 values over 60 seconds. At 0 the button is re-enabled, and bindUntilLife also cuts
     * the subscription when the activity's lifecycle ends.
     */
    void countDown(int max) {
        // Disposing the old timer stops two countdowns from writing to the button at the same
        // time.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(aLong -> max - aLong.intValue())
                .take(max + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilLife())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer <= 0) {
                            loginGetcode.setText("重新获取验证码");
                            loginGetcode.setClickable(true);
                        } else {
                            loginGetcode.setText(String.format("%sS后重新获取", integer));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Checks the phone format and that the code is non-empty before anything is sent; each failure
     * shows a toast and returns.
     */
    private void login() {
        String phone = loginInputphone.getText().toString().trim();
        if (!PhoneUilts.isPhoneNums(phone)) {
            ToastUtils.show("请输入有效的手机号");
            return;
        }
        String code = loginInputcode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        // The single_point id is written before the request is sent: a random UUID with its dashes
        // removed, giving 32 hex characters.
        showLoading();

        //生成SSId，
        SPUtils.put("single_point", UUID.randomUUID().toString().replace("-", ""));
        SoftInputUtils.closeSoftInput(loginInputcode);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("verificationCode", code);
        // Device details sent with the login: a fixed os value of "1", the Android release, the
        // brand and the model.
        params.put("os", "1");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();
        // mark is a JSON array string holding one object of type "mac". An empty or null MAC gives
        // a value of "" rather than the text null that String.format would produce.
        params.put("mark", String.format("[{\"type\":\"mac\",\"value\":\"%s\"}]", TextUtils.isEmpty(mac) ? "" : mac));
        HttpHelper.convert(HttpHelper.getUserCenterService().login(params))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        ToastUtils.show("登录成功");
                        hideLoading();
                        // Tokens, the IS_LOGIN flag, the events and RESULT_OK are set only when
                        // the server returned a token; otherwise the activity stays open. IS_LOGIN
                        // is the flag H5Activity reads before its coupon actions.
                        if (!TextUtils.isEmpty(userInfo.oauth_token)) {
                            SPUtils.put("oauth_token", userInfo.oauth_token);
                            SPUtils.put("oauth_token_secret", userInfo.oauth_token_secret);
                            SPUtils.put("IS_LOGIN", true);
                            // Posts an OrderEvent carrying an empty string and a LoginEvent
                            // carrying true to EventBus subscribers.
                            EventBus.getDefault().post(new OrderEvent(""));
                            EventBus.getDefault().post(new LoginEvent(true));
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        // Shown after finish(), so it opens over the screen below this one; without
                        // a token it shows here.
                        showCouponDialog(userInfo.coupon_list);
                    }
                });
    }

    /**
     * Static, and it shows the dialog over AppManager's last activity rather than one passed in,
     * so it still works after this activity has finished. It shows only when have_grant is "1", a
     * last activity exists and CouponDialog.canShow allows it. The dialog's next action opens the
     * hotel list with no filter.
     */
    public static void showCouponDialog(HomeCoupon couponBean) {
        if(couponBean == null)return;
        if (TextUtils.equals("1",couponBean.have_grant)){
            Activity activity = AppManager.INSTANCE.getLastActivity();
            if (activity != null &&CouponDialog.canShow()){
                new CouponDialog.Builder(activity)
                        .setData(couponBean.list)
                        .setNextListener(next -> HotellistActivity.start(activity,null))
                        .create()
                        .show();
            }
        }
    }

    private void wxLogin() {
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return false;
    }

    @Override
    public boolean canSwipeClose() {
        return false;
    }

}
