/*
 * Builds a bottom-anchored dialog with three buttons for choosing a photo source. The Builder
 * collects an optional text and listener per button. create() inflates the layout, binds each
 * button to its listener with a DialogInterface button code, and sets the window width to the
 * screen width less 30 dp. A tap calls only the listener; the dialog does not close itself.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.utils.DimensUtils;

/**
 * Bottom sheet for a new photo: camera, album or cancel. Each button hands the dialog to its
 * listener, which closes it.
 */
public class ModifyPhotoDialog extends Dialog {

    /**
     * style is the dialog theme; create() passes DownToUp.
     */
    public ModifyPhotoDialog(Context context, int style) {
        super(context, style);
    }

    public static class Builder {
        /**
         * Activity that inflates the layout and owns the dialog window.
         */
        private final Activity context;
        private String cameraText;
        private String albumText;
        private String negativeText;
        private DialogInterface.OnClickListener cameraListener;
        private DialogInterface.OnClickListener albumListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * Setters only store values, so they can come in any order and a later call replaces an
         * earlier one; nothing is built until create().
         */
        public Builder setCameraButton(String text, DialogInterface.OnClickListener listener) {
            cameraText = text;
            cameraListener = listener;
            return this;
        }

        public Builder setAlbumButton(String text, DialogInterface.OnClickListener listener) {
            albumText = text;
            albumListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public ModifyPhotoDialog create() {
            final ModifyPhotoDialog dialog = new ModifyPhotoDialog(context, R.style.DownToUp);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_modify_photo, null);
            // Added with full width and wrapped height; the window itself is narrowed below.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The codes let one listener tell the buttons apart: camera is BUTTON_POSITIVE, album
            // BUTTON_NEUTRAL, and cancel BUTTON_NEGATIVE.
            bind(dialog, layout.findViewById(R.id.dialog_photo_camera), cameraText, cameraListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, layout.findViewById(R.id.dialog_photo_album), albumText, albumListener, DialogInterface.BUTTON_NEUTRAL);
            bind(dialog, layout.findViewById(R.id.dialog_photo_cancel), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);

            Window win = dialog.getWindow();
            // BOTTOM pins the sheet to the screen bottom, and the DownToUp animation slides it in
            // and out.
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.DownToUp);
            WindowManager.LayoutParams lp = win.getAttributes();
            // The window is 30 dp narrower than the screen, e.g. at 3x density 1080 - 90 = 990 px.
            lp.width = DimensUtils.getScreenWidth() - (int) DimensUtils.dp2px(context, 30f);
            win.setAttributes(lp);
            return dialog;
        }

        /**
         * A button with no text keeps the layout's; one with no listener does nothing.
         */
        private void bind(Dialog dialog, TextView button, String text, DialogInterface.OnClickListener listener, int which) {
            if (text != null) {
                button.setText(text);
            }
            if (listener != null) {
                // The listener gets the dialog and the button code, so it can close the dialog and
                // know which button fired.
                button.setOnClickListener(v -> listener.onClick(dialog, which));
            }
        }
    }
}
