package com.nortetro.library.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base activity: sets the layout and colours the status bar, or lays the content under a transparent one.
 */
public abstract class BActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = View.SYSTEM_UI_FLAG_VISIBLE;
            if (isFullScreenMode()) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if (isUserDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(getStatusBarColor());
        }
    }

    /**
     * The layout to set, or 0 for none.
     */
    protected abstract int getLayoutRes();

    protected void initView() {
    }

    /**
     * Whether this screen wants its content drawn under a transparent status bar.
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * Whether the content is really drawn under the status bar (needs Android 5.0).
     */
    public boolean isFullScreenMode() {
        return isUseFullScreenMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Transparent in full-screen mode, white otherwise.
     */
    protected int getStatusBarColor() {
        return isFullScreenMode() ? Color.TRANSPARENT : Color.WHITE;
    }

    /**
     * Whether the status bar icons are dark (Android 6.0 and later).
     */
    protected boolean isUserDarkMode() {
        return true;
    }
}
