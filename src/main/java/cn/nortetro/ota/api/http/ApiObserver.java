/*
 * Base RxJava observer for API calls that turns any failure into an ApiException with a code and a
 * user-facing message. onSubscribe stores the Disposable so forceComplete can cancel the call.
 * onError unwraps the cause chain, classifies the error, runs session reset for token result codes
 * and logs the result. It then calls the overridable onError(ApiException) and hides the shared
 * loading dialog. Subclasses implement onNext and may override onError(ApiException), which shows
 * a toast by default.
 */
package cn.nortetro.ota.api.http;

import android.net.ParseException;

import cn.nortetro.ota.App;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.event.LoginEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.ToastUtils;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 翻译异常
 */
public abstract class ApiObserver<T> implements Observer<T> {
    /**
     * Uses the runtime subclass name, so an anonymous subclass logs with an empty tag.
     */
    public final String TAG = this.getClass().getSimpleName();
    private Disposable mDisposable;

    /**
     * Does nothing before onSubscribe or once the stream is already disposed. After disposal
     * RxJava delivers no further callbacks, so neither onError nor the dialog dismissal runs for
     * that call.
     */
    public void forceComplete(){
        if (mDisposable!=null&&(!mDisposable.isDisposed())){
            mDisposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onComplete() {
    }

    /**
     * 判断异常类型
     */
    @Override
    public final void onError(Throwable throwable) {
        // 取最内层异常的直接包装者（无 cause 时即为自身）
        Throwable realT = throwable;
        // Example: for A caused by B caused by C, the loop ends with current C and realT B, so B
        // is what gets classified. A throwable with no cause is classified as itself.
        Throwable current = throwable;
        while (current.getCause() != null) {
            realT = current;
            current = current.getCause();
        }
        ApiException apiException;
        if (realT instanceof SocketTimeoutException) {
            // A socket timeout gets code NOT_FOUND (404) and the generic server message.
            apiException = new ApiException(realT, NOT_FOUND);
            apiException.setMsg("服务器异常,请稍后再试");
        } else if (realT instanceof HttpException) {
            HttpException httpException = (HttpException) realT;
            apiException = new ApiException(realT, httpException.code());
            // 401 and 403 keep the HTTP code but set no message here. 504 asks the user to check
            // the network, and every other status gets the generic server message.
            switch (httpException.code()) {
                case UNAUTHORIZED://认证失败
                case FORBIDDEN:
                    break;
                case GATEWAY_TIMEOUT://超时
                    apiException.setMsg("请检查网络状况");
                    break;
                default:
                    apiException.setMsg("服务器异常,请稍后再试");
                    break;
            }
        } else if (realT instanceof ResultException) {
            ResultException resultException = (ResultException) realT;
            apiException = new ApiException(resultException, resultException.getErrCode());
            apiException.setMsg(resultException.getMessage());
            // Runs before onError(ApiException), so the login reset happens even when a subclass
            // overrides that method.
            dealResultException(resultException);
        } else if (realT instanceof JsonParseException
                || realT instanceof JSONException
                || realT instanceof ParseException) {
            //均视为解析错误
            apiException = new ApiException(realT, PARSE_ERROR);
            apiException.setMsg("JSON解析出错");
        } else {
            //未知错误
            apiException = new ApiException(realT, UNKNOW);
            // For unknown errors the message is the exception's own toString text.
            apiException.setMsg(apiException.toString());
        }
        LogUtils.e(TAG, String.format("%s(code=%s)", apiException.getMessage(), apiException.getCode()));
        // Calls the protected overload. The public onError is final, so subclasses cannot skip the
        // classification above.
        onError(apiException);
        // Dismisses the shared loading dialog on every error path, after the subclass handler has
        // run.
        LoadingTrAnimDialog.dismissLoadingAnimDialog();
    }

    /**
     * 错误码处理
     */
    public boolean dealResultException(ResultException e) {
        // Returns true only for the token codes 10010, 10003 and 10002, after resetting the
        // session. Any other code returns false and changes nothing. onError ignores the return
        // value.
        switch (e.getErrCode()) {
            case ApiErrCode.LOGIN_EXPIRE:
            case ApiErrCode.TOKEN_ERR:
            case ApiErrCode.NO_TOKEN:
                // Clears stored user data first, then opens the main and login screens from the
                // application context. Finally it posts LoginEvent(false) to EventBus subscribers.
                Tool.clearUserInfo();
                MainActivity.startMainActivity(App.getApplication());
                LoginActivity.start(App.getApplication());
                EventBus.getDefault().post(new LoginEvent(false));
                return true;
        }
        return false;
    }

    protected void onError(ApiException e) {
        // Default reaction shows the message as a toast; override it to handle errors differently.
        ToastUtils.show(e.getMsg());
    }

    /**
     * Internal codes 1000 and 1001 lie outside the HTTP status range, so they cannot clash with a
     * real status. The constants below mirror HTTP status codes.
     */
    private static final int UNKNOW = 1000;
    private static final int PARSE_ERROR = 1001;//解析错误

    private static final int UNAUTHORIZED = 401;//请求要求身份验证
    private static final int FORBIDDEN = 403;//服务器拒绝请求
    private static final int NOT_FOUND = 404;//服务器无法根据客户端的请求找到资源

    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;//服务器内部错误
    private static final int BAD_GATEWAY = 502;//错误网关
    private static final int SERVICE_UNAVAILABLE = 503;//为服务端正忙或者因为宕机等原因不能响应客户端的请求
    private static final int GATEWAY_TIMEOUT = 504;

}
