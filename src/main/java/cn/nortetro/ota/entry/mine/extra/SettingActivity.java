/*
 * Runs the settings screen: it shows the combined size of the app's internal and external cache
 * folders and can clear them. It opens an "about us" web page whose URL comes from the server, and
 * checks for updates using version JSON already cached in shared preferences. It also logs out.
 * The about-us URL is fetched once in initData() and held in aboutUsUrl, so a later tap can open
 * the page straight away. Update prompts go through VersionUpdateHelper, and logout ends with a
 * LoginEvent broadcast before the screen closes.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.VersionBean;
import cn.nortetro.ota.api.bean.WebUrlBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.event.LoginEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.utils.DataCleanManager;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SwitchButton;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


    @BindView(R.id.setting_hasnewversion)
    TextView settingHasnewversion;
    @BindView(R.id.setting_cachesize)
    TextView settingCachesize;
    @BindView(R.id.setting_aboutus)
    RelativeLayout settingAboutus;
    @BindView(R.id.setting_message_on_off)
    SwitchButton settingMessageOnOff;
    @BindView(R.id.setting_exit)
    TextView settingExit;

    @Override
    protected void initData() {
        // The cache label is computed synchronously on the UI thread by walking every file in both
        // cache folders.
        settingCachesize.setText(getTotalCacheSize());
        // Prefetch only; passing false stores the URL without opening the page.
        getAboutUsUrl(false);
    }

    //Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
    public String getTotalCacheSize() {
        long cacheSize = 0;
        try {
            // The internal cache is always counted. The external cache is added only while shared
            // storage is mounted, because getExternalCacheDir() is unusable otherwise.
            cacheSize = getFolderSize(getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the size in parentheses, e.g. "(5.00M)". If an exception occurs, the size counted
        // up to that point is shown instead.
        return String.format("(%s)", getFormatSize(cacheSize));
    }

    /**
     * Sums file lengths recursively, descending into subdirectories. A null listFiles() result,
     * for a plain file or an unreadable folder, adds nothing. Any exception is printed and the
     * partial sum returned, so callers never actually see the declared exception.
     */
    public long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public String getFormatSize(double size) {
        // Example: 5,242,880 bytes gives 5120 KB, then 5.0 MB, then about 0.0049 GB. Because that
        // is below 1 GB, the result is "5.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Anything under 1024 bytes, including an empty cache, is reported as zero megabytes
            // rather than in kilobytes.
            return "0.00M";
        }
        double megaByte = kiloByte / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // Building the BigDecimal from Double.toString rounds the decimal text of the double,
            // so half-up rounding to two places behaves as the displayed digits suggest.
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }
        BigDecimal result3 = new BigDecimal(teraBytes);
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    @OnClick({R.id.setting_checkvertion, R.id.setting_aboutus, R.id.setting_back, R.id.setting_exit,
            R.id.setting_clearcache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_clearcache: //清除缓存
                clearCache();
                break;
            case R.id.setting_checkvertion: // 检查更新
                checkVersion();
                break;
            case R.id.setting_aboutus: // 关于我们
                // If the prefetch has not returned yet or failed, this fetches the URL again and
                // opens the page once it arrives.
                if (TextUtils.isEmpty(aboutUsUrl)) {
                    getAboutUsUrl(true);
                } else {
                    toAboutUsPage();
                }
                break;
            case R.id.setting_exit: // 退出登录
                loginOut();
                break;
        }
    }

    private void checkVersion(){
        // Reads version info saved earlier under "versionJson". If nothing is stored or the JSON
        // does not parse, the tap does nothing and no toast appears.
        String versionJson = SPUtils.getString("versionJson");
        if (!TextUtils.isEmpty(versionJson)) {
            VersionBean versionInfoBean = JsonUtils.jsonToBean(versionJson, VersionBean.class);
            if (versionInfoBean != null) {
                // alwaysShow=true bypasses the "don't remind again" choice, and the up-to-date
                // toast appears only when no dialog was shown.
                if (!new VersionUpdateHelper(SettingActivity.this).showVersionUpdateTips(versionInfoBean, true))
                    ToastUtils.show("已经更新到最新版本");
            }
        }
    }

    private String aboutUsUrl;

    /**
     * tiao decides whether a successful response also opens the about-us page; in both cases the
     * URL is cached in aboutUsUrl.
     */
    private void getAboutUsUrl(boolean tiao){
        HttpHelper.convert(HttpHelper.getUserCenterService().getWebUrl("aboutUs"))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<WebUrlBean>() {
                    @Override
                    public void onNext(WebUrlBean bean) {
                        aboutUsUrl = bean.webUrl;
                        if(tiao){
                            toAboutUsPage();
                        }
                    }
                });
    }

    private void toAboutUsPage(){
        H5Activity.start(this, aboutUsUrl, "关于我们");
    }

    // 请求登出接口,网络请求完成后返回
    private void loginOut() {

        // 显示全屏等待网络加载
        LoadingTrAnimDialog.showLoadingAnimDialog(SettingActivity.this);

        // The full-screen loading dialog shown above is dismissed only in onNext, after the local
        // user data has been cleared.
        HttpHelper.convert(HttpHelper.getUserCenterService().loginOut("1"))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {

                    @Override
                    public void onNext(ResultBean resultBean) {

                        ToastUtils.show(resultBean.message);
                        // 清除个人信息存储
                        Tool.clearUserInfo();
                        EventBus.getDefault().post(new LoginEvent(false));
                        LoadingTrAnimDialog.dismissLoadingAnimDialog();
                        finish();
                    }

                });
    }


    private void clearCache() {
        DataCleanManager.clearAllCache(SettingActivity.this);
        ToastUtils.show("清除成功");
        // The size is recomputed after clearing rather than set to zero, so anything left behind
        // still shows up.
        settingCachesize.setText(getTotalCacheSize());
    }
}
