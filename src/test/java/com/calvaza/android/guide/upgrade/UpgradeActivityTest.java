/*
 * Drives the upgrade screen under Robolectric: a click on MainActivity's menu item yields the
 * Intent, and the screen is built from it. Each test presses one button of the dialog the screen
 * shows on start, then checks the latest toast and BackupManager.checkUpgrade. Billing always
 * reports unavailable, so only the restore test, which adds a test purchase, ends upgraded. The
 * promo test points WebManager's stored server URL at a local PromoCodeServer. clearPurchases runs
 * after every test, so a test purchase never leaks into the next one.
 */
package com.calvaza.android.guide.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.calvaza.android.guide.main.MainActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.web.WebManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.BackupManager;
import app.database.ProductIds;
import promoserver.PromoCodeServer;

/** The upgrade screen: purchase, restore, promo code, cancel (billing and server stand-ins answer unpaid). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

	private UpgradeActivity activity;

	@After
	public void clearPurchases() {
		BillingClient.clearTestPurchases();
	}

	/** Opens the screen as the app does: the upgrade item of MainActivity's options menu. */
	private UpgradeActivity openUpgradeScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menuUpgrade);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
	}

	/** Opens the screen and clicks a button of its upgrade dialog. */
	private Dialog clickInUpgradeDialog(int buttonId) {
		activity = openUpgradeScreen();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(buttonId).performClick();
		// BillingClient answers only through posts to the main handler, so the looper must be
		// idled before the dialog and toasts are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private static boolean upgraded() {
		return BackupManager.getInstance().checkUpgrade();
	}

	private void enterPromoCode(String code) {
		clickInUpgradeDialog(R.id.promoCodeButt);
		Dialog promoDialog = ShadowDialog.getLatestDialog();
		((EditText) promoDialog.findViewById(R.id.promoCodeEditText)).setText(code);
		promoDialog.findViewById(R.id.doneButt).performClick();
		assertFalse(promoDialog.isShowing());
	}

	@Test
	public void purchaseIsAnsweredUnpaid() {
		clickInUpgradeDialog(R.id.purchaseButt);
		// No toast appears: no SKU details are found, so no purchase flow starts and nothing is
		// reported to the user.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(upgraded());
	}

	@Test
	public void restoreWithoutPurchases() {
		clickInUpgradeDialog(R.id.restoreButt);
		assertEquals("Purchases not found.", ShadowToast.getTextOfLatestToast());
		assertFalse(upgraded());
	}

	@Test
	public void restoreRecordsTheTestPurchase() {
		activity = openUpgradeScreen();
		assertFalse(upgraded());
		// The purchase is added after the screen opened and upgraded() was false, so only the
		// later restore click can have recorded it.
		BillingClient.addTestPurchase(ProductIds.upgradeProductId);
		ShadowDialog.getLatestDialog().findViewById(R.id.restoreButt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(upgraded());
		assertEquals(activity.getString(R.string.upgrade_done),
				((TextView) activity.findViewById(R.id.upgradeStatusTextView)).getText().toString());
	}

	@Test
	public void promoCodeIsRefusedByTheServer() throws Exception {
		PromoCodeServer server = PromoCodeServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			// commit writes at once, so the URL is stored before the promo dialog sends the code.
			context.getSharedPreferences(WebManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(WebManager.KEY_UPGRADE_SERVER_URL, server.getUrl()).commit();
			enterPromoCode("SPRING24");
			assertEquals("SPRING24", activity.promoCode);
			// The server's answer comes asynchronously, so the loop waits up to 250 × 20 ms = 5 s,
			// idling the main looper each turn until a toast shows up.
			for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(PromoCodeServer.REFUSAL, ShadowToast.getTextOfLatestToast());
			assertFalse(upgraded());
		} finally {
			server.stop();
		}
	}

	@Test
	public void emptyPromoCodeAsksForOne() {
		// Two spaces are treated as no code at all, so the input is trimmed before the emptiness
		// check.
		enterPromoCode("  ");
		assertEquals(activity.getString(R.string.enter_promo_code), ShadowToast.getTextOfLatestToast());
		assertFalse(upgraded());
	}

	@Test
	public void cancelClosesTheDialog() {
		clickInUpgradeDialog(R.id.cancelButt);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(upgraded());
	}
}
