/*
 * Builds a confirmation dialog with a message, a yes button, a no button and a close button, and
 * reports which one was pressed. Builder setters only store text, flags and listeners; build
 * inflates the layout, and initView then reads the stored values, so setters only take effect when
 * called before build. build does not show the dialog; the caller must show it. One static mDialog
 * is shared by all builders; canShow and dismiss_ read it, and dismissal resets it to null.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.SelectedListener;

import java.lang.ref.WeakReference;

public class ConfirmTipsDialog extends Dialog {
    public ConfirmTipsDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Latest dialog built by any Builder; each new build replaces it, and dismissal sets it back
     * to null.
     */
    private static ConfirmTipsDialog mDialog;

    public static boolean canShow() {
        // True when no dialog has been built or the last one is hidden, so callers can avoid
        // stacking a second dialog.
        return (mDialog == null || !mDialog.isShowing());
    }

    /**
     * Closes whichever dialog mDialog currently holds; does nothing when none is showing.
     */
    public static void dismiss_() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static class Builder {
        private WeakReference<Activity> reference;
        private SelectedListener<Boolean> listener;
        /**
         * When true, initView swaps the button styles so that the yes button becomes the filled,
         * highlighted one.
         */
        private boolean changeViewStatus;
        private SelectedListener<Boolean> clickXListener;
        private String title;
        private String yesDesc;
        private String noDesc;
        /**
         * Defaults to false, so a touch outside does not cancel the dialog unless the setter turns
         * it on.
         */
        private boolean canceledOnTouchOutside;
        private View layout;

        public ConfirmTipsDialog build() {
            return create();
        }

        public Builder(Activity context) {
            reference = new WeakReference(context);
        }

        @SuppressLint("InflateParams")
        private ConfirmTipsDialog create() {
            mDialog = new ConfirmTipsDialog(reference.get(), R.style.CommenDialog);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_canceltips, null);
            initView();
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.CommenDialog);

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    // After dismissal this builder's activity reference is empty, so another
                    // dialog needs a new Builder.
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });

            Display mDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is the display width minus 75 dp as converted by dp2px; if that conversion
            // gives 225 px, a 1080 px display yields an 855 px dialog.
            layoutParams.width = mDisplay.getWidth() - (int) DimensUtils.dp2px(reference.get(), 75);
            window.setAttributes(layoutParams);
            return mDialog;
        }

        public Builder setcanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(SelectedListener<Boolean> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setChangeViewStatus(boolean changeViewStatus) {
            this.changeViewStatus = changeViewStatus;
            return this;
        }

        public Builder setClickXListener(SelectedListener<Boolean> clickXListener) {
            this.clickXListener = clickXListener;
            return this;
        }

        public Builder setYesText(String text) {
            this.yesDesc = text;
            return this;
        }

        public Builder setNoText(String text) {
            this.noDesc = text;
            return this;
        }

        private void initView() {
            layout.findViewById(R.id.dialog_canceltips_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before each listener runs; the close button notifies
                    // clickXListener with true and never calls listener.
                    close();
                    if (clickXListener != null) {
                        clickXListener.select(true);
                    }
                }
            });
            TextView ok = layout.findViewById(R.id.dialog_cancel_yes);
            // An empty or null text keeps whatever text the layout defines for the button.
            if (!TextUtils.isEmpty(yesDesc)) {
                ok.setText(yesDesc);
            }
            ok.setOnClickListener(v -> {
                close();
                if (listener != null) {
                    // listener receives true for the yes button and false for the no button, so
                    // one callback tells the two apart.
                    listener.select(true);
                }
            });
            TextView no = layout.findViewById(R.id.dialog_cancel_no);
            if (!TextUtils.isEmpty(noDesc)) {
                no.setText(noDesc);
            }
            no.setOnClickListener(v -> {
                close();
                if (listener != null) {
                    listener.select(false);
                }
            });
            TextView tips = layout.findViewById(R.id.dialog_cancel_tips);
            if (!TextUtils.isEmpty(title)) {
                tips.setText(title);
            }

            if (changeViewStatus) {
                no.setBackgroundResource(R.drawable.shape_allcorner_stoke_solid_w);
                no.setTextColor(Color.parseColor("#999999"));
                ok.setBackgroundResource(R.drawable.shape_orange_allcorner);
                ok.setTextColor(Color.WHITE);
            }

        }

        /**
         * Checks the showing state, so a tap that arrives after dismissal does not dismiss again.
         */
        private void close() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
