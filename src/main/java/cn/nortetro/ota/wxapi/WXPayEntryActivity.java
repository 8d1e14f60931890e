/*
 * Receives WeChat's callback intents, lets the SDK's IWXAPI dispatch them to onReq or onResp, and
 * turns a payment response into the ordered broadcast WXPAYRESULT before finishing. A fresh launch
 * through onCreate and a relaunch on the running instance through onNewIntent both go through
 * handle, so the api built in onCreate must exist before any intent is handled.
 */
package cn.nortetro.ota.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Where WeChat hands back a payment's answer: sends it on as the ordered broadcast "WXPAYRESULT"
 * with int "payResult" (0 paid, -1 failed, -2 cancelled), then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_APP_ID = "wx-app-id-placeholder";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback rather than the
        // launch one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When handleIntent reports the intent was not handled, no onReq or onResp will come to
        // close the screen, so it is closed here.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are broadcast; other types just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent("WXPAYRESULT");
            result.putExtra("payResult", resp.errCode);
            sendOrderedBroadcast(result, null);
        }
        finish();
    }
}
