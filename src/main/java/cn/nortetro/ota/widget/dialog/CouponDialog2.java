/*
 * Shows a dialog with one remote image, loaded with Glide and sized to the screen; it closes from
 * its close button or when the image is tapped. Builder.setData stores the image bean, and create
 * inflates the layout and calls initView, which reads that bean, so setData must come first.
 * resizePic chooses the image size, and the dialog window's width follows that width. create does
 * not show the dialog; a static mDialog holds the latest one for canShow and is cleared on
 * dismissal.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.ImageBean;
import cn.nortetro.ota.utils.Tool;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.SelectedListener;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class CouponDialog2 extends Dialog {
    public CouponDialog2(Context context) {
        super(context);
    }

    public CouponDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CouponDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private static CouponDialog2 mDialog;

    public static boolean canShow() {
        return (mDialog == null || !mDialog.isShowing());
    }

    public static class Builder {
        private WeakReference<Activity> reference;
        private SelectedListener<String> nextListener;

        public Builder(Activity context) {
            reference = new WeakReference(context);
        }

        private ImageBean mImageBean;

        public Builder setData(ImageBean imageBean) {
            mImageBean = imageBean;
            return this;
        }

        @SuppressLint("InflateParams")
        public CouponDialog2 create() {
            View layout;
            LayoutInflater inflater = (LayoutInflater) reference.get()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new CouponDialog2(reference.get(), R.style.CommenDialog);
            layout = inflater.inflate(R.layout.dialog_coupon2, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initView(layout);
            mDialog.setCanceledOnTouchOutside(false);
            // Dismissal clears the activity reference, so each new dialog needs a new Builder; it
            // also resets mDialog for canShow.
            mDialog.setOnDismissListener(di -> {
                if (reference != null) {
                    reference.clear();
                }
                mDialog = null;
            });

            return mDialog;
        }

        public Builder setNextListener(SelectedListener<String> listener) {
            this.nextListener = listener;
            return this;
        }

        private void initView(View view) {
            view.findViewById(R.id.coupondialog_close).setOnClickListener(v -> mDialog.dismiss());
            ImageView imageView = view.findViewById(R.id.coupondialog_image);
            Glide.with(reference.get()).load(mImageBean.url).into(imageView);
            // The size comes from the bean's width and height, not from the loaded bitmap, so the
            // layout does not wait for Glide.
            resizePic(mImageBean.width, mImageBean.height, imageView);
            // Tapping the image runs the login check and then closes the dialog in every case.
            imageView.setOnClickListener(v -> {
                // Opens the login screen only for a logged-out user.
                Tool.isLogin(reference.get());
                mDialog.dismiss();
            });
        }

        // Fits the image into the screen (keeping its aspect ratio) and sizes the dialog to match
        private void resizePic(int w, int h, View mImageView) {
            int mScreenWidth = DimensUtils.getScreenWidth();
            // 200 px of the screen height is kept free; e.g. a 1920 px screen leaves 1720 px.
            int mScreenHeight = DimensUtils.getScreenHeight() - 200;
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            // Images smaller than that area in both directions keep their own pixel size.
            if (w < mScreenWidth && h < mScreenHeight) {
                layoutParams.width = w;
                layoutParams.height = h;
            } else {
                // Width is the limiting side when it overflows and either the height fits or the
                // width overflows by the larger ratio; e.g. on a 1080x1720 area, a 2160x1000 image
                // becomes 864 wide and 400 high.
                if (w >= mScreenWidth &&
                        (h < mScreenHeight || (w * 1.0f / mScreenWidth) > (h * 1.0f / mScreenHeight))) {
                    layoutParams.width = (int) (mScreenWidth * 0.8f);
                    layoutParams.height = (int) (1.0f * layoutParams.width / w * h);
                } else {
                    // Otherwise the height is limited to 80% of the area; e.g. an 800x3440 image
                    // becomes 1376 high and 320 wide.
                    layoutParams.height = (int) (mScreenHeight * 0.8f);
                    layoutParams.width = (int) (1.0f * layoutParams.height / h * w);
                }
            }

            mImageView.setLayoutParams(layoutParams);
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Only the window width is matched to the image; the window height is left unchanged.
            attrs.width = layoutParams.width;
            window.setAttributes(attrs);
        }
    }
}
