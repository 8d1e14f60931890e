/*
 * Builds a confirmation dialog that shows a description text above confirm and cancel buttons. The
 * Builder keeps a context and an optional description; create inflates the layout, wires both
 * buttons, sets the window width and returns the dialog without showing it. The confirm button
 * hands the dialog to the caller's OnClickListener, which decides whether and when to dismiss it;
 * with no listener, confirm only dismisses.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class CallDialog extends Dialog {

    public CallDialog(Context context) {
        super(context);
    }

    public CallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CallDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;

        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDesc(String title) {
            this.title = title;

            return this;
        }

        @SuppressLint("InflateParams")
        public CallDialog create(OnClickListener listener) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CallDialog dialog = new CallDialog(context,
                    R.style.CommenDialog);

            View layout = inflater.inflate(R.layout.dialog_callphone, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View okView = layout.findViewById(R.id.dialog_confirm_ok);
            View cancelview = layout.findViewById(R.id.dialog_confirm_cancel);


            // With a listener set, the dialog stays open until the listener dismisses it.
            okView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.select(dialog);
                } else {
                    dialog.dismiss();
                }
            });

            cancelview.setOnClickListener(v -> {
                dialog.dismiss();
            });

            TextView textView = (TextView) layout.findViewById(R.id.dialog_callphone_desc);
            // A null or empty description keeps the layout's default text.
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }

            Window window = dialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams p = window.getAttributes();

            // The window is 56dp narrower than the display; for example, a 1080px display at
            // density 3 gives 1080 - 168 = 912px.
            p.width = d.getWidth() - (int)DimensUtils.dp2px(context,56);

            window.setAttributes(p);


            // Touches outside do not close it; only the buttons or the back key do.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }
    }

    /**
     * Receives the dialog so the handler can dismiss it after acting.
     */
    public interface OnClickListener {
        void select(Dialog dialog);
    }
}
