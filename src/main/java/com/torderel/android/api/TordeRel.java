/*
 * Starts screens of the app with package com.torderel.sdk from a host Activity, using Intents that
 * name that package and carry a Bill extra. It also reports whether that package is installed at
 * version 1 or later. requestPay(Bill) picks the login or payment screen from a flag in the host
 * app's own private preferences, while requestPay(Bill,int) always opens the payment screen with
 * the caller's request code. billFrom reads a Bill back out of a returned Intent.
 */
package com.torderel.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class TordeRel {
	public enum InstallationStatus {
		MISSING, AVAILABLE, OUTDATED
	}

	/**
	 * Used for every launch, preference read and package lookup, and held for the life of this
	 * object.
	 */
	private final Activity mActivity;

	private static final String REQUEST_PAYMENT = "COM.TORDEREL.SDK.PLUGIN.IBOXPAYSDKORDERCONFIRMACTIVITY";
	private static final String REQUEST_LOGIN = "COM.TORDEREL.SDK.PLUGIN.IBOXPAYSDKLOGINACTIVITY";
	public static final String PREFERENCES_NAME = "torderel_preferences";
	public static final String IS_LOGIN = "is_login";
	static final String PACKAGE = "com.torderel.sdk";
	public static final String BILL_KEY = "bill";
	public static final String BILL_SIGN_KEY = "sign";
	private static final int MIN_VERSION = 1;

	public TordeRel(Activity activity) {
		mActivity = activity;
	}

	public void requestPay(Bill bill) {
		// Reads IS_LOGIN from the host app's own preferences and treats a missing value as false,
		// which sends the user to login. Login is started for a result with request code 0;
		// payment is started without expecting a result.
		if (isLogin()) {
			Intent requestPayIntent = new Intent(REQUEST_PAYMENT);
			requestPayIntent.setPackage(PACKAGE);
			requestPayIntent.putExtra(BILL_KEY, bill);
			mActivity.startActivity(requestPayIntent);
		} else {
			Intent requestLoginIntent = new Intent(REQUEST_LOGIN);
			requestLoginIntent.setPackage(PACKAGE);
			requestLoginIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			requestLoginIntent.putExtra(BILL_KEY, bill);
			mActivity.startActivityForResult(requestLoginIntent, 0);
		}
	}

	public void requestPay(Bill bill, int requestCode) {
		// A negative code would make the platform skip onActivityResult, so it is rejected up
		// front.
		if (requestCode < 0) {
			throw new IllegalArgumentException("requestCode < 0");
		}
		if (bill == null) {
			throw new NullPointerException(BILL_KEY);
		}
		Intent requestPayIntent = new Intent(REQUEST_PAYMENT);
		requestPayIntent.setPackage(PACKAGE);
		requestPayIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		requestPayIntent.putExtra(BILL_KEY, bill);
		mActivity.startActivityForResult(requestPayIntent, requestCode);
	}

	/**
	 * check if tordeRel app is logined.
	 * 
	 * @return true means login statues.false means not
	 */
	public boolean isLogin() {
		return mActivity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_LOGIN, false);
	}

	public void requestInstallation() {
		new InstallationHelper(mActivity).showInstallConfirmDialog();
	}

	public InstallationStatus installationStatus() {
		try {
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(PACKAGE, 0);
			// If the package is missing, NameNotFoundException gives MISSING; versionCode 0 gives
			// OUTDATED, and versionCode 1 or more gives AVAILABLE.
			if (packageInfo.versionCode >= MIN_VERSION) {
				return InstallationStatus.AVAILABLE;
			}
			return InstallationStatus.OUTDATED;
		} catch (PackageManager.NameNotFoundException e) {
			return InstallationStatus.MISSING;
		}
	}

	public static Bill billFrom(Intent result) {
		// Returns null when there are no extras or no "bill" entry. A null result Intent throws
		// NullPointerException, and an entry of another type throws ClassCastException.
		final Bundle extras = result.getExtras();
		return extras == null ? null : (Bill) extras.getSerializable(BILL_KEY);
	}
}
