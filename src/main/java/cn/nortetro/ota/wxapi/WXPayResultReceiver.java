package cn.nortetro.ota.wxapi;

import android.content.BroadcastReceiver;

/**
 * Receives the WeChat Pay result: action "WXPAYRESULT", int extra "payResult" (0 paid, -1 failed,
 * -2 cancelled), sent as an ordered broadcast.
 */
public abstract class WXPayResultReceiver extends BroadcastReceiver {
}
