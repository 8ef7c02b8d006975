// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API, a jar no registry serves): not served here. The stand-in fragment gives it only when
// initialize(...) gets an empty developer key; getErrorDialog gives a plain Arabic message dialog.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public enum YouTubeInitializationResult {

	INVALID_DEVELOPER_KEY;

	public Dialog getErrorDialog(Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage("تعذّر تشغيل الفيديو")
				.create();
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}
}
