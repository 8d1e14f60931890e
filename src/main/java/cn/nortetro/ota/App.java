package cn.nortetro.ota;

import android.os.Process;

import cn.nortetro.ota.db.DaoMaster;
import cn.nortetro.ota.db.DaoSession;

import com.nortetro.library.base.BApplication;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

/**
 * The application: sets up xUtils, Umeng analytics and the search-history database.
 */
public class App extends BApplication {
    private static final String UMENG_APP_KEY = "umeng-app-key-placeholder";
    private static App sApp;
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        x.Ext.init(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UMENG_APP_KEY, "official"));
        sDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "ota.db").getWritableDb()).newSession();
    }

    public static App getApplication() {
        return sApp;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    /**
     * Called when the main screen is destroyed: saves the analytics session, and ends the process
     * when kill is true.
     */
    public void onDestory(boolean kill) {
        MobclickAgent.onKillProcess(this);
        if (kill) {
            Process.killProcess(Process.myPid());
        }
    }
}
