/*
 * An empty activity with no layout and no setup. When it is destroyed, it starts the app's own
 * launch activity again, before its own destruction finishes.
 */
package cn.nortetro.ota.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

public class TranslucentAcitivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    // Relaunches the app's launcher activity when this one is destroyed
    @Override
    protected void onDestroy() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Clearing the package leaves the launch intent resolving by its component and launcher
        // category, not by package name.
        launchIntent.setPackage(null);
        if (!(TranslucentAcitivity.this instanceof Activity)) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Started before super.onDestroy(), while this activity is still a valid context for
        // startActivity.
        startActivity(launchIntent);
        super.onDestroy();
    }
}
