/*
 * Stand-in for the WeChat SDK's API, not the real SDK: with no WeChat to pay in, it plays WeChat's
 * part and answers a PayReq by starting the app's wxapi.WXPayEntryActivity with a PayResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiImpl implements IWXAPI {
    private static final String WECHAT = "com.tencent.mm";
    private final Context context;

    WXApiImpl(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Any request other than PayReq gives false here, where the SDK passes other kinds, such
        // as message shares, on to WeChat.
        if (!(req instanceof PayReq) || !isWXAppInstalled()) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.prepayId = ((PayReq) req).prepayId;
        resp.transaction = req.transaction;
        resp.errCode = WXAPIFactory.paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        // Only pay answers reach the handler; the SDK also delivers requests to onReq.
        if (extras == null || extras.getInt(ConstantsAPI.COMMAND_TYPE) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        handler.onResp(new PayResp(extras));
        return true;
    }
}
