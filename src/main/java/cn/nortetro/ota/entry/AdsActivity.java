/*
 * Full-screen start-up ad screen. Callers test checkAds, which relies on getAdsFile, before
 * calling start. initData then reads the ad's JSON from SPUtils, shows the image file and runs a
 * three-second countdown on the skip label. The countdown completing, a skip tap, or a tap on the
 * image when the ad has a click URL all go through enter. enter opens the main screen, optionally
 * the ad's page over it, and finishes this screen.
 */
package cn.nortetro.ota.entry;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.App;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.AdsBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.extra.H5Activity;

import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Start-up ad saved by MainActivity: shown for a few seconds or until skipped, then the main screen
 * (and the ad's page when it is tapped).
 */
public class AdsActivity extends BaseActivity {
    private static final int SECONDS = 3;
    private AdsBean adsBean;
    private ApiObserver<Long> countDown;

    /**
     * Whether an ad and its downloaded image are saved.
     */
    public static boolean checkAds() {
        // All three checks must pass: the "/ads.png" flag is set, the "ads" JSON is non-empty, and
        // the image file exists. For example, a set flag with a deleted file returns false.
        return SPUtils.getBoolean("/ads.png") && !TextUtils.isEmpty(SPUtils.getString("ads"))
                && getAdsFile().exists();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AdsActivity.class));
    }

    /**
     * Where the ad image is downloaded to.
     */
    public static File getAdsFile() {
        return new File(App.getApplication().getFilesDir(), "ads.png");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ads;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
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
    protected void initData() {
        adsBean = JsonUtils.jsonToBean(SPUtils.getString("ads"), AdsBean.class);
        ImageView image = findViewById(R.id.ads_image);
        image.setImageBitmap(BitmapFactory.decodeFile(getAdsFile().getAbsolutePath()));
        // The tap does nothing unless the parsed ad has a click URL, so an ad without one can only
        // be skipped or left to time out.
        image.setOnClickListener(v -> {
            if (adsBean != null && !TextUtils.isEmpty(adsBean.click_url)) {
                enter(true);
            }
        });
        TextView skip = findViewById(R.id.ads_skip);
        skip.setOnClickListener(v -> enter(false));
        countDown = new ApiObserver<Long>() {
            @Override
            public void onNext(Long n) {
                // Counts down from the ticks: n runs 0 to 3, so the label reads 跳过 3, 2, 1 and
                // then 0.
                skip.setText("跳过 " + (SECONDS - n));
            }

            @Override
            public void onComplete() {
                enter(false);
            }
        };
        // Emits 0 immediately and then one tick per second up to 3, completing right after the
        // last tick, about three seconds in. bindUntilLife ends the stream if the screen is
        // destroyed first.
        Observable.intervalRange(0, SECONDS + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilLife())
                .subscribe(countDown);
    }

    /**
     * Opens the main screen, with the ad's page on top when openAd is true, and closes the ad.
     */
    private void enter(boolean openAd) {
        // Stops a second entry, such as a skip tap arriving after the screen is already finishing,
        // from opening the main screen again.
        if (isFinishing()) {
            return;
        }
        countDown.forceComplete();
        MainActivity.startMainActivity(this);
        if (openAd) {
            // Started after the main screen so the ad page sits on top of it, and leaving that
            // page returns to the main screen.
            H5Activity.start(this, adsBean.click_url, adsBean.title);
        }
        finish();
    }

    /**
     * Back is swallowed, so the screen can only be left by skip, an image tap or the countdown.
     */
    @Override
    public void onBackPressed() {
    }
}
