/*
 * Shows the first-install guide full screen with no presenter. Its enter button stores
 * first_install as false, opens the main screen, and finishes the guide.
 */
package cn.nortetro.ota.entry;

import android.content.Context;
import android.content.Intent;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.utils.SPUtils;

/**
 * First-install guide; entering the app clears "first_install" so later starts skip this screen.
 */
public class GuideActivity extends BaseActivity {

    /**
     * No new-task flag is added, so the context must be an Activity for startActivity to succeed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guide;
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
        findViewById(R.id.guide_enter).setOnClickListener(v -> {
            SPUtils.put("first_install", false);
            MainActivity.startMainActivity(this);
            // Finishing drops the guide from the back stack, so pressing back on the main screen
            // does not return here.
            finish();
        });
    }
}
