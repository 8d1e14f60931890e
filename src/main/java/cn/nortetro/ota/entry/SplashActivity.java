/*
 * Shows no layout of its own. It asks for camera, storage, location and phone permissions, then
 * sends the user to the next screen whatever the permission result. That screen is the guide on
 * first install, then the ad screen when AdsActivity.checkAds() reports an ad, and otherwise
 * MainActivity.
 */
package cn.nortetro.ota.entry;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean canSwipeClose() {
        return false;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void initData() {
        init();
    }

    private void init() {
        PermissionHelper.requestPermission(new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                enter();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                enter();
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                enter();
            }
        }, new RxPermissions(this), Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    private void enter() {
        // A single value delivered on the main thread, so the activity starts and finish() run on
        // the UI thread.
        Observable.just(1)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // The flag defaults to true, so the guide is shown until some other code
                        // stores false under "first_install".
                        if (SPUtils.getBoolean("first_install", true)) {
                            GuideActivity.start(SplashActivity.this);
                        } else {
                            if (AdsActivity.checkAds()) {
                                AdsActivity.start(SplashActivity.this);
                            } else {
                                MainActivity.startMainActivity(SplashActivity.this);
                            }
                        }
                        // Finishing the splash removes it from the back stack in every branch.
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
    }
}
