/*
 * A headless fragment that decides whether to offer an app update and drives the dialogs for it.
 * showVersionUpdateTips() compares the installed versionCode with the server's minimum and target
 * codes. It stores the version and download path in fields, then calls showUpdateDialog(). The
 * dialog either installs an APK already in the cache or downloads it first, then hands the file to
 * the system installer. After the installer returns, a forced update shows the dialog again, so a
 * below-minimum install cannot be dismissed for good.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import cn.nortetro.ota.api.bean.VersionBean;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.DownloadDialog;
import cn.nortetro.ota.widget.dialog.UpdateDialog;

import com.nortetro.library.utils.FileUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;

import java.io.File;

public class VersionUpdateFragment extends Fragment {

    public String TAG = getClass().getSimpleName();

    public VersionUpdateFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mVersion, downLoadPath and forceUpdate across configuration
        // changes, which the dialog callbacks and onActivityResult depend on.
        setRetainInstance(true);
    }

    public boolean showVersionUpdateTips(VersionBean versionInfoBean, boolean alwaysShow) {
        // Returns false with no dialog unless there is a URL that ends in ".apk", compared
        // case-insensitively.
        if (versionInfoBean == null || TextUtils.isEmpty(versionInfoBean.url) || !versionInfoBean.url.toLowerCase().endsWith(".apk")) {
            return false;
        }
        this.alwaysShow = alwaysShow;
        LogUtils.d(TAG, "download path: " + versionInfoBean.url);
        mVersion = versionInfoBean;
        // The file name comes from now_version, so each server version maps to one cached APK, and
        // a file found there counts as already downloaded.
        downLoadPath = FileUtils.getCachePath(getContext(), "ald") + mVersion.now_version + ".apk";
        LogUtils.d(TAG, "downloadPath " + downLoadPath);
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int nowVersionCode = pi.versionCode;
            int newestVersionCode = StringUtils.toInt(mVersion.min_code);
            targetVersionCode = StringUtils.toInt(mVersion.code);
            // Below min_code the update is forced. Example: installed 7 with min_code 8 is forced
            // whatever alwaysShow or the saved preference say.
            if (nowVersionCode < StringUtils.toInt(mVersion.min_code)) {  // 强制更新
                forceUpdate = true;
                showUpdateDialog();
                return true;
            } else if (nowVersionCode >= newestVersionCode && nowVersionCode < targetVersionCode) {
                // Optional case, e.g. installed 10, min_code 8, code 12. The dialog is skipped
                // only when alwaysShow is false and the user earlier chose not to be reminded
                // about code 12. A newer target code prompts again.
                if (alwaysShow || SPUtils.getInt(DONT_TIPS, - 1) != targetVersionCode) {//不提示，在下次更新的时候还会提醒
                    forceUpdate = false;
                    showUpdateDialog();
                    return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the installed version is already at or above the target code, when an
        // optional prompt is suppressed, or when the package lookup fails.
        return false;
    }

    private boolean alwaysShow;


    /**
     * Preference key holding the target code the user asked not to be reminded about; -1 is used
     * when nothing is stored.
     */
    private String DONT_TIPS = "dontTips_version";

    /**
     * 版本信息
     */
    private VersionBean mVersion;
    /**
     * 安装包下载路径
     */
    String downLoadPath;
    boolean forceUpdate;

    private int targetVersionCode;

    private static final int REQUEST_CODE_INSTALL = 101;

    /**
     * Only tests whether a file exists at downLoadPath, not its size or contents.
     */
    private boolean checkPackageExits() {
        File file = new File(downLoadPath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private void showUpdateDialog() {
        // Existence is sampled once when the dialog is built, so the positive button follows the
        // state at that moment.
        final boolean exits = checkPackageExits();

        SpannableString yesTip;
        if (exits) {
            yesTip = new SpannableString("立即安装\n(已下载)");
            // 设置“(已下载)”的字号
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
            // The span covers the last five characters, the parenthesised marker on the second
            // line, and renders them at 12dp.
            yesTip.setSpan(ass, yesTip.length() - 5, yesTip.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            yesTip = new SpannableString("立即下载");
        }

        // 展示app 的更新对话框
        UpdateDialog.Builder updateDialogBuilder = new UpdateDialog.Builder(getActivity(), mVersion)
                .setYesText(yesTip)
                .setNoText(alwaysShow ? "下次再说" : "不再提示")
                .setForceFlag(forceUpdate)
                .setPositiveButton(new DialogInterface.OnClickListener() { // 更新
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An already-downloaded package goes straight to the installer. Otherwise
                        // the download dialog is opened, and its completion callback starts the
                        // install.
                        if (exits) {
                            installApk(new File(downLoadPath));
                            dialog.dismiss();
                        } else {
                            // Without network the dialog stays open and nothing else happens, so
                            // the user can retry.
                            if (Tool.networkAvailable(VersionUpdateFragment.this.getContext())) {
                                DownloadDialog.showDownLoadDialog(VersionUpdateFragment.this.getActivity(), mVersion.url, downLoadPath, new SelectedListener<String>() {
                                    @Override
                                    public void select(String s) {
                                        installApk(new File(downLoadPath));
                                    }
                                });
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only automatic checks record the dismissal; a manual check from
                        // settings, where alwaysShow is true, leaves the stored preference
                        // unchanged.
                        if (!alwaysShow)
                            SPUtils.put(DONT_TIPS, targetVersionCode);
                        dialog.dismiss();
                    }
                });
        updateDialogBuilder.create().show();
    }

    protected void installApk(File apkFile) {
        // 在询问是否安装app的时候，检测一下本地是否存在这个安装包
        if (checkPackageExits()){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    uri = FileProvider.getUriForFile(getContext(), "cn.nortetro.ota.provider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apkFile);
                }

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Started through the fragment so the installer's return comes back to this
                // fragment's onActivityResult under REQUEST_CODE_INSTALL.
                startActivityForResult(intent, REQUEST_CODE_INSTALL);
            } catch (Throwable e) {
                // Any failure to build or launch the install intent is reported as a toast with
                // the exception message.
                ToastUtils.show("安装失败：" + e.getMessage());
            }
        }else {
            showUpdateDialog();
            ToastUtils.show("文件丢失，请重新下载");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE_INSTALL) {
            return;
        }

        // Whatever the installer result, a forced update reopens the dialog; if the install
        // succeeded, the process is normally replaced before this matters.
        if (forceUpdate) { // 强制升级
            showUpdateDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView...");
    }

}
