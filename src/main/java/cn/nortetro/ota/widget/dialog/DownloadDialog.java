/*
 * Shows a progress dialog while xUtils downloads a file from a URL to a given path; the user
 * cannot cancel it. showDownLoadDialog does nothing if a dialog is already showing. Otherwise a
 * Builder inflates the layout and starts the download inside create, before the dialog is shown.
 * Progress callbacks update the bar and the percentage text, and success hands the saved file's
 * absolute path to the listener. On error or when the request finishes, onDestory dismisses the
 * dialog and clears the static dialog and builder.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadDialog extends Dialog {

    /**
     * Current dialog, also assigned by the Builder in create; null when no download dialog exists.
     */
    private static DownloadDialog mDialog;
    private static Builder builder;

    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void showDownLoadDialog(Activity activity, String url, String filePath, SelectedListener<String>
            listener) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        builder = new Builder(activity);
        builder.setListener(listener);
        mDialog = builder.create(url, filePath);
        mDialog.show();
    }

    /**
     * Dismisses the dialog and clears both statics under a class lock; the download callbacks also
     * call it. Any exception thrown during this is ignored.
     */
    public static void onDestory() {
        if (mDialog != null) {
            try {
                synchronized (DownloadDialog.class) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = null;
                    builder = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public static class Builder {
        private Context context;

        private ProgressBar progress;
        private TextView percent;

        private SelectedListener<String> listener;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        public DownloadDialog create(String url, String filePath) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new DownloadDialog(context, R.style.CommenDialog);
            View layout = inflater.inflate(R.layout.dialog_download, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progress = layout.findViewById(R.id.pb_dialog_download_progress);
            percent = layout.findViewById(R.id.tv_dialog_download_percent);
            // Back presses and outside taps cannot close the dialog; only onDestory dismisses it.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            // The request starts before create returns, so before showDownLoadDialog calls show.
            download(url, filePath);
            return mDialog;
        }

        public void setListener(SelectedListener<String> listener) {
            this.listener = listener;
        }

        private void download(String url, String filePath) {
            RequestParams params = new RequestParams(url);
            LogUtils.d("download", "url:  " + url);
            // Any existing file at the target path is deleted first and auto-rename is off, so the
            // download is saved to exactly filePath, with up to five retries.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            params.setSaveFilePath(filePath);
            params.setAutoRename(false);
            params.setMaxRetryCount(5);
            x.http().get(params, new Callback.ProgressCallback<File>() {

                @Override
                public void onSuccess(File downloadedFile) {
                    LogUtils.d("download", "onsuccess ... ");
                    if (listener != null) {
                        listener.select(downloadedFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Logs the error, shows a toast and closes the dialog; the listener is not
                    // called.
                    LogUtils.e("download", "onError ... " + throwable.toString());
                    ToastUtils.show("下载出错了");
                    onDestory();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cancelledException) {
                }

                @Override
                public void onFinished() {
                    // Closes the dialog and clears the static state once the request has ended.
                    onDestory();
                }

                @Override
                public void onStarted() {
                    // The bar runs from 0 to 100 to match the whole-number percentage computed in
                    // onLoading.
                    progress.setMax(100);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // A total of zero or less gives no usable length, so the update is skipped
                    // rather than dividing by it.
                    if (total <= 0) {
                        return;
                    }
                    // For example, 512 of 2048 bytes gives 25, which is used for both the bar and
                    // the text "25".
                    int pro = (int) (current * 100f / total);
                    progress.setProgress(pro);
                    percent.setText(String.valueOf(pro));
                    LogUtils.d("Version", "onLoading ... current：" + current + "，total：" + total);
                }

                @Override
                public void onWaiting() {
                }
            });
        }
    }

}
