/*
 * Builds a centered progress dialog from the progress_dialog layout and keeps one shared instance
 * for the static showLoading and hideLoading calls.
 */
package com.belbedex.taiyang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbedex.taiyang.R;

public class LoadingDialog extends Dialog {
	private ProgressBar progressBar;
	/**
	 * Shared by showLoading and hideLoading; it is kept after dismiss, so the next show from the
	 * same context reuses it.
	 */
	private static LoadingDialog progressDialog = null;
	private Context context = null;

	public interface setOnProgressListener {
		public void setProgress(int progress);
	}

	/**
	 * Unlike the one-argument constructor, this one loads no layout and leaves context and
	 * progressBar null.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context) {
		super(context, R.style.proDialog);
		this.context = context;
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}

	/**
	 * Looks up the platform message id inside the loaded layout, so that layout must contain a
	 * TextView with that id.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(android.R.id.message)).setText(message);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * The dialog is built for the context given, and reused while later calls come from the same
	 * one; another screen gets a dialog of its own.
	 */
	public static void showLoading(Context context) {
		if (progressDialog == null || progressDialog.context != context) {
			progressDialog = new LoadingDialog(context);
		}
		progressDialog.show();
	}

	public static void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
