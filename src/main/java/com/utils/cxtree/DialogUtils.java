/*
 * Builds and dismisses one loading dialog, a progress spinner kept in a static field; creating a
 * new dialog first closes the earlier one, so the field holds at most one.
 */
package com.utils.cxtree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.example.cxtree.R;

/**
 * 加载中对话框
 */
public class DialogUtils {
	private static Dialog loadingDialog;

	public static Dialog createLoadingDialog(Context context) {
		closeLoadingDialog();
		// 标签页里的界面没有自己的窗口，对话框挂在其父界面上
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		loadingDialog = new Dialog(context, R.style.customDialog);
		loadingDialog.setContentView(new ProgressBar(context));
		return loadingDialog;
	}

	public static void closeLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a second close finds nothing to
		// dismiss.
		loadingDialog = null;
	}
}
