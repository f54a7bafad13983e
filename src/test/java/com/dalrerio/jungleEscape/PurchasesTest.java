/*
 * Checks the app's in-app purchase paths. PurchasingManager reports entitlements before launch and
 * purchases after it. PurchaseOneItem goes through SamsungIAPHelper, starting screens for results
 * that the test must build and answer itself. Grants are checked in the saved preferences rather
 * than in the views, and one test serves verification from a local HttpServer.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.sec.android.iap.sample.helper.AccountActivity;
import com.sec.android.iap.sample.helper.SamsungIAPHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PurchasesTest extends GameTestBase {

	@Test
	public void amazonEntitlementsAreGrantedAndRevokedOnesTakenBack() {
		// heroCharacter2 starts saved as true, so taking back the revoked hero2 sku is visible as
		// false after launch.
		prefs().edit().putBoolean("heroCharacter2", true).commit();
		for (String sku : new String[] {"heroine", "removeads", "kidsmode"}) {
			PurchasingManager.giveReceipt(STORE + sku, Receipt.ItemType.ENTITLED);
		}
		PurchasingManager.revokeSku(STORE + "hero2");
		start();
		assertEquals("sandbox-user", activity.getCurrentUser());
		assertTrue(prefs().getBoolean("heroineCharacter", false));
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
		assertTrue(prefs().getBoolean("kidsModeAvailable", false));
		assertTrue(Home.kidsModeEnabled);
		assertFalse(prefs().getBoolean("heroCharacter2", true));
		assertFalse(MainActivity.getCharacter(3));

		PurchasingManager.revokeSku(STORE + "removeads");
		PurchasingManager.revokeSku(STORE + "kidsmode");
		// Asks for updates again after revoking two skus; the answer, run during the idle, must
		// clear both saved flags and fullVersion.
		PurchasingManager.initiatePurchaseUpdatesRequest(null);
		idle(50);
		assertFalse(prefs().getBoolean("isProUpgradePurchased", true));
		assertFalse(prefs().getBoolean("kidsModeAvailable", true));
		assertFalse(Home.fullVersion);
	}

	@Test
	public void amazonPurchasesAddJewelsAndUnlockItems() {
		start();
		PurchasingManager.reportPurchase(STORE + "jewels2", Receipt.ItemType.CONSUMABLE);
		PurchasingManager.reportPurchase(STORE + "heroine", Receipt.ItemType.CONSUMABLE);
		PurchasingManager.reportPurchase(STORE + "removeads", Receipt.ItemType.CONSUMABLE);
		idle(50);
		assertEquals(50000, prefs().getInt("totalJewelsLeft", 0));
		assertTrue(prefs().getBoolean("heroineCharacter", false));
		assertEquals(2, prefs().getInt("characterType", 1));
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
	}

	private ActivityController<PurchaseOneItem> buy(String itemId) {
		// Item group and item id travel as intent extras named ItemGroupId and ItemId.
		Intent intent = new Intent(activity, PurchaseOneItem.class).putExtra("ItemGroupId", "100000102345").putExtra("ItemId", itemId);
		return Robolectric.buildActivity(PurchaseOneItem.class, intent).setup();
	}

	/** Runs the stand-in screen that the purchase started for a result, and hands its answer back. */
	private static Class<?> answerWithStandIn(Activity purchase) throws Exception {
		ShadowActivity.IntentForResult request = null;
		// The request can appear late, so this polls up to 250 times at 20 ms, about 5 s, idling
		// the looper each time; if nothing was started, request stays null and the next line
		// throws.
		for (int i = 0; i < 250 && request == null; i++) {
			Thread.sleep(20);
			idle(0);
			request = shadowOf(purchase).getNextStartedActivityForResult();
		}
		Class<?> screen = Class.forName(request.intent.getComponent().getClassName());
		// Builds the requested screen with the same intent, runs it through setup, and feeds its
		// result code and result intent back to the purchase.
		Activity standIn = Robolectric.buildActivity(screen.asSubclass(Activity.class), request.intent).setup().get();
		shadowOf(purchase).receiveResult(request.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
		return screen;
	}

	private static void waitFor(Activity purchase, boolean finished) throws InterruptedException {
		// Polls up to 500 times at 20 ms until isFinishing equals finished; on timeout it returns
		// quietly and leaves the caller's assertion to fail.
		for (int i = 0; i < 500 && purchase.isFinishing() != finished; i++) {
			Thread.sleep(20);
			idle(0);
		}
	}

	@Test
	public void aSamsungPaymentCancelledShowsItsDialog() throws Exception {
		start();
		PurchaseOneItem purchase = buy("000001011195").get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The first screen is asked for with request code 2 and is answered by AccountActivity;
		// the second answer ends in the cancel dialog with no jewels added.
		assertEquals(2, shadowOf(purchase).peekNextStartedActivityForResult().requestCode);
		assertEquals(AccountActivity.class, answerWithStandIn(purchase));
		answerWithStandIn(purchase);
		idle(50);
		assertEquals("Payment Cancelled", shadowOf(dialog()).getTitle().toString());
		assertEquals(0, MainActivity.getTotalJewels());
	}

	@Test
	public void aPaidSamsungPaymentIsVerifiedAndGranted() throws Exception {
		// Port 0 lets the system choose a free loopback port, read back through getAddress to
		// build the verify link.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/verify", exchange -> {
			// The greedy pattern keeps only the text after the last purchaseID=; the reply is
			// status true with that id, where purchase is replaced by payment.
			String purchaseId = exchange.getRequestURI().getQuery().replaceAll(".*purchaseID=", "");
			byte[] body = ("{\"status\":\"true\",\"paymentId\":\"" + purchaseId.replace("purchase", "payment") + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			// The exact body length is sent, so the client reads a fixed-length reply.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			start();
			// Code 0 with this verify link is expected to end in verification and 20000 saved
			// jewels.
			SamsungIAPHelper.answerPaid(0, "http://localhost:" + server.getAddress().getPort() + "/verify?app=jungleEscape");
			PurchaseOneItem purchase = buy("000001011195").get();
			answerWithStandIn(purchase);
			answerWithStandIn(purchase);
			waitFor(purchase, true);
			idle(50);
			assertTrue(purchase.isFinishing());
			assertEquals(20000, prefs().getInt("totalJewelsLeft", 0));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}

	@Test
	public void anItemAlreadyOwnedIsGrantedWithoutVerification() throws Exception {
		start();
		// Code -1003 with no verify link: the item must be granted without any server call, while
		// an error dialog is still shown.
		SamsungIAPHelper.answerPaid(-1003, null);
		PurchaseOneItem purchase = buy("000001011193").get();
		answerWithStandIn(purchase);
		answerWithStandIn(purchase);
		idle(50);
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
		assertEquals("Payment Error", shadowOf(dialog()).getTitle().toString());
	}
}
