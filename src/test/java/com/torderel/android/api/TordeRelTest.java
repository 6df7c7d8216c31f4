/*
 * Robolectric tests for TordeRel. They check how a Bill travels in an intent, which activity
 * requestPay starts and with which request code, how installationStatus depends on the installed
 * package's versionCode, and that requestInstallation's dialog opens the market only on OK. Each
 * test gets a fresh activity and TordeRel from setUp. Started activities are read back from the
 * activity's shadow.
 */
package com.torderel.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TordeRelTest {
	private Activity activity;
	private TordeRel tordeRel;

	@Before
	public void setUp() {
		// setup() drives the activity through its lifecycle to the resumed state, so it can start
		// activities and show dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		tordeRel = new TordeRel(activity);
	}

	@Test
	public void billTravelsThroughAParcelledIntent() {
		Bill bill = BillTest.fullBill();
		Parcel parcel = Parcel.obtain();
		// Writing the whole intent to a parcel and creating a new one from it forces the
		// Serializable extra to be copied, which assertNotSame then proves.
		new Intent().putExtra(TordeRel.BILL_KEY, bill).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bill back = TordeRel.billFrom(Intent.CREATOR.createFromParcel(parcel));
		assertNotSame(bill, back);
		// The copy is compared by toString, which labels every field, so equal text means every
		// value survived.
		assertEquals(bill.toString(), back.toString());
		// An intent without the extra gives null rather than an exception.
		assertNull(TordeRel.billFrom(new Intent()));
	}

	@Test
	public void requestPayWithRequestCode() {
		Bill bill = BillTest.fullBill();
		tordeRel.requestPay(bill, 7);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		assertBillIntent("COM.TORDEREL.SDK.PLUGIN.IBOXPAYSDKORDERCONFIRMACTIVITY", bill, started.intent);
		// A negative request code and a null bill are both refused.
		assertThrows(IllegalArgumentException.class, () -> tordeRel.requestPay(bill, -1));
		assertThrows(NullPointerException.class, () -> tordeRel.requestPay(null, 7));
	}

	@Test
	public void requestPayAsksForLoginUntilLoggedIn() {
		Bill bill = BillTest.fullBill();
		tordeRel.requestPay(bill);
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// With no login flag stored yet, requestPay(bill) starts the login activity with request
		// code 0.
		assertEquals(0, login.requestCode);
		assertBillIntent("COM.TORDEREL.SDK.PLUGIN.IBOXPAYSDKLOGINACTIVITY", bill, login.intent);

		// commit() writes the flag at once, so the next requestPay already sees the user as logged
		// in.
		activity.getSharedPreferences(TordeRel.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(TordeRel.IS_LOGIN, true).commit();
		tordeRel.requestPay(bill);
		IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		// Once logged in, the order-confirm activity is started with request code -1.
		assertEquals(-1, pay.requestCode);
		assertEquals("COM.TORDEREL.SDK.PLUGIN.IBOXPAYSDKORDERCONFIRMACTIVITY", pay.intent.getAction());
		// No parcelling happens here, so the extra is the same bill object that was passed in.
		assertEquals(bill, pay.intent.getSerializableExtra(TordeRel.BILL_KEY));
	}

	@Test
	public void installationStatusFollowsVersionCode() {
		assertEquals(TordeRel.InstallationStatus.MISSING, tordeRel.installationStatus());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.torderel.sdk";
		shadowOf(activity.getPackageManager()).installPackage(info);
		// The package now exists, but its default versionCode of 0 reports OUTDATED.
		assertEquals(TordeRel.InstallationStatus.OUTDATED, tordeRel.installationStatus());
		info.versionCode = 1;
		shadowOf(activity.getPackageManager()).installPackage(info);
		// Reinstalling the same package with versionCode 1 is enough for AVAILABLE.
		assertEquals(TordeRel.InstallationStatus.AVAILABLE, tordeRel.installationStatus());
	}

	@Test
	public void requestInstallationOpensMarketOnOkOnly() {
		tordeRel.requestInstallation();
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		// Cancel must start nothing, so the next started activity is null.
		assertNull(shadowOf(activity).getNextStartedActivity());

		tordeRel.requestInstallation();
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.torderel.sdk", market.getDataString());
	}

	private static void clickLatestDialog(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		// Dismissal is posted to the main looper, so the looper is idled before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private static void assertBillIntent(String action, Bill bill, Intent intent) {
		assertEquals(action, intent.getAction());
		assertEquals("com.torderel.sdk", intent.getPackage());
		// FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS is tested as one bit, so any other flags may also be
		// set.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0);
		assertEquals(bill, intent.getSerializableExtra(TordeRel.BILL_KEY));
	}
}
