/*
 * Shows one full-screen loading dialog at a time, tracked in a static field. showLoadingAnimDialog
 * creates and shows it unless one is already visible, and dismissLoadingAnimDialog closes it and
 * forgets it. Pressing back while it shows closes it and also finishes the calling activity.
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

import cn.nortetro.ota.R;

public class LoadingAnimDialog extends Dialog {

	private static LoadingAnimDialog dialog = null;

	public LoadingAnimDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void showLoadingAnimDialog(final Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new LoadingAnimDialog.Builder(activity).create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// A repeat count of 0 reacts only to the first key event, not to held-key repeats.
				// The parameter named dialog shadows the static field, so the field is cleared by
				// its qualified name. Returning false lets the event continue to default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
					LoadingAnimDialog.dialog = null;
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
		// Any exception from dismiss is ignored. The static reference is cleared either way, so
		// the next show creates a fresh dialog.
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
		public LoadingAnimDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LoadingAnimDialog dialog = new LoadingAnimDialog(activity, R.style.LoadingAnimDialog);
			View layout = inflater.inflate(R.layout.dialog_loading, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Touching outside does not close it; only the back key or dismissLoadingAnimDialog
			// does.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}

}
