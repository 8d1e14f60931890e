/*
 * Builds a permission prompt dialog. Builder collects an icon resource, a title, a description and
 * a select listener. create() inflates dialog_permissiontips into a new PermissionTipDialog themed
 * with CommenDialog and fills in only the values that were set. The open button hands the dialog
 * to the listener, and the close button only dismisses it. create() returns the dialog without
 * showing it, so the caller must call show(); the Activity is held through a WeakReference that is
 * cleared once the dialog is dismissed.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.widget.SelectedListener;

import java.lang.ref.WeakReference;

public class PermissionTipDialog extends Dialog {

    public PermissionTipDialog(Context context) {
        super(context);
    }

    public PermissionTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private int iconRes;
        private CharSequence title;
        private String desc;
        private SelectedListener<Dialog> selectedListener;
        /**
         * Weak so the builder does not keep the Activity alive; create() calls reference.get()
         * directly, so the Activity must still exist and no earlier dialog from this builder may
         * have been dismissed when create() runs.
         */
        private WeakReference<Activity> reference;

        public Builder setSelectListener(SelectedListener<Dialog> selectedListener) {
            this.selectedListener = selectedListener;
            return this;
        }

        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        public Builder setTilte(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        @SuppressLint("InflateParams")
        public PermissionTipDialog create() {
            LayoutInflater inflater = (LayoutInflater) reference.get()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PermissionTipDialog mDialog = new PermissionTipDialog(reference.get(), R.style
                    .CommenDialog);
            View layout = inflater.inflate(R.layout.dialog_permissiontips, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The open button does not dismiss the dialog itself; the listener receives the dialog
            // and decides whether to close it.
            layout.findViewById(R.id.dialog_permissions_open)
                    .setOnClickListener(v -> {
                        if (selectedListener != null) {
                            selectedListener.select(mDialog);
                        }
                    });
            layout.findViewById(R.id.dialog_permissions_close).setOnClickListener(v -> mDialog.dismiss());
            // Zero means no icon was set, so the layout's own image stays; likewise an empty title
            // or desc below leaves the layout's text untouched.
            if (iconRes != 0) {
                ImageView icon = (ImageView) layout.findViewById(R.id.dialog_permissions_icon);
                icon.setImageResource(iconRes);
            }
            if (!TextUtils.isEmpty(title)) {
                TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_permissions_title);
                dialogTitle.setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                TextView dialogDesc = (TextView) layout.findViewById(R.id.dialog_permissions_desc);
                dialogDesc.setText(desc);
            }
            // Clearing the reference on dismiss releases the Activity; afterwards reference.get()
            // returns null, so this Builder cannot build another dialog.
            mDialog.setOnDismissListener(dialog -> {
                if (reference != null) {
                    reference.clear();
                }
            });
            // Outside touches never close the prompt; only the buttons or the back key do.
            mDialog.setCanceledOnTouchOutside(false);

            Window win = mDialog.getWindow();
            win.setWindowAnimations(R.style.CommenDialog);// 添加动画
            // 设置窗口宽度为充满全屏
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();
            // The window is set to the full display width in pixels, so the MATCH_PARENT content
            // spans the screen instead of the theme's default dialog width.
            lp.width = d.getWidth();
            win.setAttributes(lp);
            return mDialog;
        }
    }
}
