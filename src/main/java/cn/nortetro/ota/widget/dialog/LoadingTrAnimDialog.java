/*
 * Shows one translucent loading dialog at a time, tracked in a static field, with an animated GIF
 * loaded by Glide. showLoadingAnimDialog does nothing while a dialog is visible; otherwise it
 * creates and shows a new one. dismissLoadingAnimDialog closes it and clears the field. Pressing
 * back closes the dialog and finishes the calling activity.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nortetro.ota.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadingTrAnimDialog extends Dialog {

	private static LoadingTrAnimDialog dialog = null;

	public LoadingTrAnimDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void showLoadingAnimDialog(final Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new LoadingTrAnimDialog.Builder(activity).create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Reacts only to the first back key event. The parameter shadows the static field,
				// hence the qualified name. Returning false passes the event on to default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
					LoadingTrAnimDialog.dialog = null;
					if (activity != null) {
						activity.finish();
					}
				}
				return false;
			}
		});
		dialog.show();
	}

	public static void dismissLoadingAnimDialog() {
		// Exceptions from dismiss are swallowed, and the static field is cleared regardless, so a
		// later show starts fresh.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		dialog = null;
	}

	public static class Builder {
		private Activity activity;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		@SuppressLint("InflateParams")
		public LoadingTrAnimDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LoadingTrAnimDialog dialog = new LoadingTrAnimDialog(activity, R.style.LoadingAnimDialog_translucent);
			View layout = inflater.inflate(R.layout.dialog_loading, null);
			// Fills the width, while the height wraps the layout's content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Plays R.drawable.loading as a GIF in the loading image view. AUTOMATIC lets Glide
			// choose which form of the resource to keep in its disk cache.
			Glide.with(activity).asGif().load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into((ImageView) layout.findViewById(R.id.loading));
			dialog.setCanceledOnTouchOutside(false);
			// Clearing the builder's activity on dismiss releases its hold on the activity once
			// the dialog closes.
			dialog.setOnDismissListener(di -> activity = null);
			return dialog;
		}
	}

}
