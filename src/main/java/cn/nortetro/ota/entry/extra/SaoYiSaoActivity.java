/*
 * Runs a QR-code scanner and sends each decoded text to the server as a coupon code through
 * giveCoupon. On success it closes and passes the coupon to LoginActivity to show. The
 * coupon-missing and already-given server errors each open a confirm dialog. Other server or
 * network errors show a toast and restart scanning. The activity registers itself with AppManager
 * in onCreate and removes itself in onDestroy.
 */
package cn.nortetro.ota.entry.extra;

import android.content.Intent;
import android.os.Bundle;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.HomeCoupon;
import cn.nortetro.ota.api.http.ApiErrCode;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.base.AppManager;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.mine.coupon.CouponActivity;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.ToastUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;

public class SaoYiSaoActivity extends CaptureActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppManager.INSTANCE.addActivity(this);
  }

  @Override public boolean handle(String result) {
    LogUtils.d("SaoYiSaoActivity", "result: " + result);
    // The raw scanned text goes to the server unchanged.
    dealErWeiMa(result);
    return true;
  }

  //处理二维码
  private void dealErWeiMa(String result) {
    HttpHelper.convert(HttpHelper.getUserCenterService().giveCoupon(result))
        .subscribe(new ApiObserver<HomeCoupon>() {
          // The server's own errors are handled in dealResultException.
          @Override protected void onError(ApiException e) {
            if (!(e.getCause() instanceof ResultException)) {
              ToastUtils.show(e.getMsg());
              // Scanning resumes so the user can try another code after a failure that is not a
              // server result.
              restartScan();
            }
          }

          @Override public boolean dealResultException(ResultException e) {
            // The base handling runs first, before the code-specific branches below.
            super.dealResultException(e);
            if (e.getErrCode() == ApiErrCode.NO_THIS_COUNPON) {
              // In this case "yes" opens the coupon centre and closes the scanner, while "cancel"
              // or the close button resumes scanning.
              if (ConfirmTipsDialog.canShow()) {
                new ConfirmTipsDialog.Builder(SaoYiSaoActivity.this).setTitle(e.getMessage()).setListener(aBoolean -> {
                  if (aBoolean) {
                    startActivity(new Intent(SaoYiSaoActivity.this, CouponActivity.class));
                    finish();
                  } else {
                    restartScan();
                  }
                }).setClickXListener(aBoolean -> {
                  restartScan();
                }).setNoText("取消").setYesText("去优惠券中心").setChangeViewStatus(true).build().show();
              }
            } else if (e.getErrCode() == ApiErrCode.HAS_GIVE_COUNPON) {
              if (ConfirmTipsDialog.canShow()) {
                new ConfirmTipsDialog.Builder(SaoYiSaoActivity.this).setTitle(e.getMessage()).setListener(aBoolean -> {
                  if (aBoolean) {
                    startActivity(new Intent(SaoYiSaoActivity.this, CouponActivity.class));
                  } else {
                    HotellistActivity.start(SaoYiSaoActivity.this, null);
                  }
                  finish();
                }).setClickXListener(aBoolean -> {
                  restartScan();
                }).setNoText("去使用").setYesText("去优惠券中心").build().show();
              }
            } else {
              ToastUtils.show(e.getMessage());
              restartScan();
            }
            return true;
          }

          // On success the scanner closes and the coupon dialog is shown, through LoginActivity, over
          // the screen below.
          @Override public void onNext(HomeCoupon value) {
            finish();
            LoginActivity.showCouponDialog(value);
          }
        });
  }

  @Override protected void onDestroy() {
    // The activity is removed from AppManager before the base teardown.
    AppManager.INSTANCE.removeActivity(this);
    super.onDestroy();
  }
}
