/*
 * Shows a web page in a WebView with a title bar and an optional share button, and turns certain
 * in-page links into native app actions instead of loading them. initData reads the intent extras,
 * loads the URL and installs a WebViewClient whose shouldOverrideUrlLoading hands each link to
 * deal. deal matches URL substrings and calls the DealUrlListener methods. Actions that need a
 * signed-in user check the IS_LOGIN preference; when it is false they open LoginActivity for a
 * result, and onActivityResult repeats the coupon action once login returns RESULT_OK. The coupon
 * id waiting for that login is kept in a field between the two calls.
 */
package cn.nortetro.ota.entry.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.mine.coupon.CouponActivity;
import cn.nortetro.ota.extra.DealUrlListener;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.bean.BaseData;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.NetUtil;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.ProgressedWebView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class H5Activity extends ShareActivity implements DealUrlListener {

    /**
     * Intent extra keys shared by start and initData; both must use the same names, or the extras
     * read back as null.
     */
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String SHARE = "share";
    private static final String MODEL = "model";
    @BindView(R.id.h5_title)
    TextView h5Title;
    @BindView(R.id.h5_share)
    View h5Share;
    @BindView(R.id.h5_content)
    ProgressedWebView h5Content;
    /**
     * The WebView inside h5Content, set in initData. It is null until then, which is why
     * onBackPressed checks it.
     */
    WebView webView;
    /**
     * Share id from the intent. A non-empty value shows the share button and lets the share/app
     * link open the dialog.
     */
    private String share_id;
    private String shareModel;
    /**
     * Coupon id saved by getCoupon when the user is not logged in, and used again by
     * onActivityResult after a GET_COUPON login.
     */
    private String coupon_id;

    @OnClick(R.id.h5_back)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Steps back through the page history first, so the back key and h5_back leave the activity
     * only when the WebView has no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A Context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added
     * for it. share and model may be null; the share button then stays hidden.
     */
    public static void start(Context context, String url, String title, String share, String model) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(SHARE, share);
        intent.putExtra(MODEL, model);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a page without the share button, since share is passed as null.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, null, null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_h5;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            h5Title.setText(title);
        }
        webView = h5Content.getWebView();

        // An empty or missing URL leaves the WebView blank rather than loading anything.
        String url = intent.getStringExtra(URL);
        LogUtils.d(TAG, "url:" + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        Log.d(TAG, "url: " + url);
        // model is read only when a share id exists, and it goes to the share dialog together with
        // the id.
        share_id = intent.getStringExtra(SHARE);
        if (!TextUtils.isEmpty(share_id)) {
            shareModel = intent.getStringExtra(MODEL);
            h5Share.setVisibility(View.VISIBLE);
            h5Share.setOnClickListener(view -> Tool.showShareDialog(this, share_id, shareModel));
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            // Returning true stops the WebView from loading the link itself. Offline or empty
            // links are swallowed this way; any other link loads only when deal returns false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(TAG, "url: " + url);
                boolean deal = false;
                if (!NetUtil.isNetworkAvailable(H5Activity.this)) {
                    return true;
                }
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                deal = deal(url);
                if (deal) {
                    return true;
                }
                return deal;
            }
        });
    }

    /**
     * Checks substrings in order and the first match wins, so a URL containing both "Hotel/detail"
     * and "share/app" opens the hotel page. Every matched pattern returns true so the WebView does
     * not navigate to it. An empty url also returns true, and an unmatched one returns false so it
     * loads normally.
     */
    private boolean deal(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("Index/getCoupon")) {
                // The c_id query parameter. For example, "...Index/getCoupon?c_id=42" gives "42".
                getCoupon(Uri.parse(url).getQueryParameter("c_id"));
                return true;
            }
            if (url.contains("Hotel/detail")) {
                // The hotel_id query parameter. For example, "...Hotel/detail?hotel_id=7" gives
                // "7".
                toHotelDetail(Uri.parse(url).getQueryParameter("hotel_id"));
                return true;
            }
            if (url.contains("UserCenter/coupon")) {
                toCouponList();
                return true;
            }
            if (url.contains("Hotel/select_hotel")) {
                toHotelList(getFilter(url));
                return true;
            }
            if (url.contains("app_login")) {
                appLogin();
                return true;
            }
            // The share link is consumed even when no share id was passed; the dialog is then not
            // shown.
            if (url.contains("share/app")) {
                if (!TextUtils.isEmpty(share_id)) {
                    Tool.showShareDialog(this,share_id,shareModel);
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Splits the query after "Hotel/select_hotel?" (19 characters, hence the +19) into key=value
     * pairs, and passes the value first and the key second to FilterKeyValue. For example
     * "...Hotel/select_hotel?city=5&star=3" gives ("5","city") and ("3","star"). A piece such as
     * "star=" or "star" splits into one part and is skipped, and "a=b=c" keeps only "a" and "b".
     */
    private ArrayList<FilterKeyValue> getFilter(String url) {
        ArrayList<FilterKeyValue> filter = null;
        String[] strs = url.substring(url.indexOf("Hotel/select_hotel?") + 19).split("&");
        if (strs != null && strs.length > 0) {
            filter = new ArrayList<>();
            String[] keyValue;
            for (String str : strs) {
                keyValue = str.split("=");
                if (keyValue != null && keyValue.length > 1) {
                    filter.add(new FilterKeyValue(keyValue[1], keyValue[0]));
                }
            }
        }
        return filter;
    }

    /**
     * Request code for a login started from getCoupon; onActivityResult matches it to retry the
     * coupon.
     */
    private final int GET_COUPON = 1231;


    @Override
    public void toHotelDetail(String hotel_id) {
        HotelDetailActivity.start(this, hotel_id);
    }

    /**
     * Request code for a login started from toCouponList.
     */
    private final int TO_COUPON_LIST = 1232;

    /**
     * Without a login, the id is stored and LoginActivity is opened, so the request is sent only
     * after a successful login comes back. The loading dialog is dismissed in onNext, and the
     * subscription ends when the activity is destroyed.
     */
    @Override
    public void getCoupon(String coupon_id) {
        if (TextUtils.isEmpty(coupon_id)) {
            LogUtils.d(TAG, "getCoupon(); coupon_id isEmpty");
            return;
        }
        // IS_LOGIN is the flag LoginActivity sets to true after a login that returns a token.
        if (SPUtils.getBoolean("IS_LOGIN")) {
            LoadingTrAnimDialog.showLoadingAnimDialog(this);
            HttpHelper.getInitService().getCoupon(coupon_id)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiObserver<BaseData<ResultBean>>() {
                        @Override
                        public void onNext(BaseData<ResultBean> resultBeanBaseData) {
                            ToastUtils.show(resultBeanBaseData.msg);
                            LoadingTrAnimDialog.dismissLoadingAnimDialog();
                        }
                    });
        } else {
            this.coupon_id = coupon_id;
            LoginActivity.startForResult(this, GET_COUPON);
        }
    }

    /**
     * Opens the coupon list directly when logged in; otherwise it asks for a login first.
     * onActivityResult then calls this again, and the now-true flag opens the list.
     */
    @Override
    public void toCouponList() {
        if (SPUtils.getBoolean("IS_LOGIN")) {
            startActivity(new Intent(this, CouponActivity.class));
        } else {
            LoginActivity.startForResult(this, TO_COUPON_LIST);
        }
    }

    @Override
    public void toHotelList(ArrayList<FilterKeyValue> filter) {
        HotellistActivity.start(this, filter);
    }

    /**
     * Does nothing when the user is already logged in.
     */
    @Override
    public void appLogin() {
        if (!SPUtils.getBoolean("IS_LOGIN")) {
            LoginActivity.startForResult(this, REGISTER_CODE);
        }
    }

    /**
     * Request code for the app_login link. onActivityResult has no branch for it, so a successful
     * login just returns to this page.
     */
    private final int REGISTER_CODE = 1233;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginActivity sets RESULT_OK only after a login that returns a token, so a closed or
        // failed login does not retry the action.
        if (resultCode == RESULT_OK) {
            if (TO_COUPON_LIST == requestCode) {//登录之前点击优惠券列表
                toCouponList();
            } else if (GET_COUPON == requestCode) {//登录之前点击领取优惠券
                getCoupon(coupon_id);
            }
        }
    }
}
