/*
 * Shows a confirm dialog on the activity given at construction; its OK button starts a view intent
 * for the market details URI built from TordeRel.PACKAGE, and Cancel starts nothing.
 */
package com.torderel.android.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks whether to install the TordeRel payment app and, on OK, opens its page in the market app.
 * The message is text in the code, because the library ships as a jar without resources.
 */
final class InstallationHelper {
	private final Activity mActivity;

	InstallationHelper(Activity activity) {
		mActivity = activity;
	}

	void showInstallConfirmDialog() {
		new AlertDialog.Builder(mActivity)
				.setMessage("Install the TordeRel payment app?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The intent is started from the activity held since construction, so the
						// dialog needs that activity to still be running when OK is pressed.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + TordeRel.PACKAGE)));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
