/*
 * Checks the shop and power-up screens: each test seeds shared preferences or marks STORE-prefixed
 * product ids as paid in the billing stub, then calls start(). It then clicks views found by their
 * drawable and asserts on labels, art, visibility, saved preferences and the statics of
 * MainActivity and Home. Only ids marked with setPaid are granted, whether on purchase or on
 * restore.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StoreTest extends GameTestBase {

	/**
	 * Opens the store from the right-hand buttons; the returned buy buttons keep their scroll-view
	 * order, which the tests index directly.
	 */
	private List<View> openStore() {
		click(art(home.rightButtonsView, R.drawable.shop_buttons));
		assertEquals(View.VISIBLE, home.storeView.getVisibility());
		// character 2, character 3, the three jewel packs, Remove Ads, Kids Mode
		return withArt(home.shopScrollView, R.drawable.buy_button);
	}

	@Test
	public void theStoreShowsTheJewelsAndWhichCharactersAreOwned() {
		prefs().edit().putInt("totalJewelsLeft", 1234).putBoolean("heroineCharacter", true).commit();
		start();
		List<View> buy = openStore();
		assertEquals("1234", home.numCoinsLabelStore.getText().toString());
		// Owning character 2 only shows its select button; character 1 keeps the tick as the one
		// selected.
		assertEquals(R.drawable.tick, artOf(home.character1SelectButton));
		assertEquals(View.VISIBLE, home.character2SelectButton.getVisibility());
		assertEquals(R.drawable.select_button, artOf(home.character2SelectButton));
		assertEquals(View.INVISIBLE, home.character2BuyButton.getVisibility());
		// Index 1 is character 3's buy button, still shown since only character 2 was seeded as
		// owned.
		assertEquals(View.VISIBLE, buy.get(1).getVisibility());
	}

	@Test
	public void unpaidPurchasesGrantNothing() {
		start();
		// With nothing marked paid, every purchase is answered as cancelled, and the restore below
		// finds no ids.
		for (View button : openStore()) {
			click(button);
		}
		click(art(home.storeView, R.drawable.restore_button));
		assertEquals(0, MainActivity.getTotalJewels());
		assertFalse(MainActivity.getCharacter(2) || MainActivity.getCharacter(3));
		assertFalse(Home.fullVersion || Home.kidsModeAvailable);
		assertEquals(R.drawable.buy_button, artOf(home.removeAdsBuyButton));
		// The default of 1 also passes when the key was never written, so this only proves no
		// other character was saved.
		assertEquals(1, prefs().getInt("characterType", 1));
	}

	@Test
	public void paidPurchasesAreGrantedSavedAndShown() {
		// Each name becomes a product id with the STORE prefix, so every buy click below is
		// answered as paid.
		for (String product : new String[] {"heroine", "hero2", "jewels1", "jewels2", "jewels3", "removeads", "kidsmode"}) {
			MarketBillingService.setPaid(STORE + product, true);
		}
		start();
		List<View> buy = openStore();
		click(buy.get(2));
		click(buy.get(3));
		click(buy.get(4));
		// The three packs together take the balance from zero to 170000; the label and the saved
		// preference must agree.
		assertEquals("170000", home.numCoinsLabelStore.getText().toString());
		assertEquals(170000, prefs().getInt("totalJewelsLeft", 0));

		click(buy.get(0));
		assertTrue(prefs().getBoolean("heroineCharacter", false));
		// Buying a character also selects it: characterType becomes 2, then 3 after the next buy,
		// when character 2's tick goes back to select_button.
		assertEquals(2, prefs().getInt("characterType", 1));
		assertEquals(R.drawable.tick, artOf(home.character2SelectButton));
		click(buy.get(1));
		assertTrue(prefs().getBoolean("heroCharacter2", false));
		assertEquals(3, prefs().getInt("characterType", 1));
		assertEquals(R.drawable.select_button, artOf(home.character2SelectButton));

		// The first banner stays shown until Remove Ads is bought and is hidden right after.
		assertEquals(View.VISIBLE, banners().get(0).getVisibility());
		click(buy.get(5));
		assertEquals(R.drawable.tick, artOf(home.removeAdsBuyButton));
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
		assertEquals(View.INVISIBLE, banners().get(0).getVisibility());
		click(buy.get(6));
		assertEquals(R.drawable.tick, artOf(home.kidsModeBuyButton));
		assertTrue(prefs().getBoolean("kidsModeAvailable", false));
	}

	@Test
	public void restoreGrantsWhatWasPaidBefore() {
		// Restore replays every paid id as purchased, so these two are granted without pressing
		// their buy buttons.
		MarketBillingService.setPaid(STORE + "removeads", true);
		MarketBillingService.setPaid(STORE + "hero2", true);
		start();
		openStore();
		click(art(home.storeView, R.drawable.restore_button));
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
		assertTrue(prefs().getBoolean("heroCharacter2", false));
		assertEquals(R.drawable.tick, artOf(home.removeAdsBuyButton));
	}

	/**
	 * item is 1-based: item 4 is block 3, whose level is saved as powerUpsStatus3, as the next
	 * test shows.
	 */
	private PowerUpsBlock openPowerUps(int item) {
		click(art(home.rightButtonsView, R.drawable.gun_settings));
		assertEquals(View.VISIBLE, home.powerUpsView.getVisibility());
		return home.powerUpsBlockArray.get(item - 1);
	}

	@Test
	public void plusBuysAPowerUpWithJewels() {
		prefs().edit().putInt("totalJewelsLeft", 5000).commit();
		start();
		PowerUpsBlock magnet = openPowerUps(4);
		assertEquals("5000", home.numCoinsLabelPowerUps.getText().toString());
		assertEquals("1000", ((TextView) field(magnet, PowerUpsBlock.class, "costLabel")).getText().toString());
		click(art(magnet.layout, R.drawable.add_buttons));
		// 5000 - 1000 = 4000 jewels; the level goes from 0 to 1, and the next level's cost rises
		// to 2500.
		assertEquals(4000, prefs().getInt("totalJewelsLeft", 0));
		assertEquals(1, prefs().getInt("powerUpsStatus3", 0));
		assertEquals("4000", home.numCoinsLabelPowerUps.getText().toString());
		assertEquals("2500", ((TextView) field(magnet, PowerUpsBlock.class, "costLabel")).getText().toString());

		PowerUpsBlock headstart = home.powerUpsBlockArray.get(1);
		// Block 1 costs 2000 (4000 down to 2000), and its countLabel then reads 1.
		click(art(headstart.layout, R.drawable.add_buttons));
		assertEquals(2000, prefs().getInt("totalJewelsLeft", 0));
		assertEquals("1", ((TextView) field(headstart, PowerUpsBlock.class, "countLabel")).getText().toString());
	}

	@Test
	public void withoutEnoughJewelsTheDialogOpensTheStoreAtTheJewelPacks() {
		// 999 is one jewel short of the magnet's 1000 cost, so the plus opens the dialog and
		// spends nothing.
		prefs().edit().putInt("totalJewelsLeft", 999).commit();
		start();
		click(art(openPowerUps(4).layout, R.drawable.add_buttons));
		assertTrue(dialogText().startsWith("Not Enough Jewels"));
		assertEquals(999, MainActivity.getTotalJewels());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, home.storeView.getVisibility());
		// The store is expected to be scrolled to 180, the jewel packs' position according to the
		// test's name, still showing the unchanged balance.
		assertEquals(180, ((View) home.shopScrollView.getParent()).getScrollY());
		assertEquals("999", home.numCoinsLabelStore.getText().toString());
		click(art(home.storeView, R.drawable.buttons_close));
		assertEquals(View.VISIBLE, home.powerUpsView.getVisibility());
	}

	@Test
	public void fullyUpgradedItemsHideTheirPlusButCountedOnesStayBuyable() {
		// At level 5, blocks 0 and 3 hide their plus, while block 1, a counted item, keeps it.
		prefs().edit().putInt("powerUpsStatus0", 5).putInt("powerUpsStatus1", 5).putInt("powerUpsStatus3", 5).commit();
		start();
		openPowerUps(1);
		assertEquals(View.INVISIBLE, art(home.powerUpsBlockArray.get(0).layout, R.drawable.add_buttons).getVisibility());
		assertEquals(View.VISIBLE, art(home.powerUpsBlockArray.get(1).layout, R.drawable.add_buttons).getVisibility());
		assertEquals(View.INVISIBLE, art(home.powerUpsBlockArray.get(3).layout, R.drawable.add_buttons).getVisibility());
	}

	@Test
	public void theFreeJewelsCountdownGrants3000AtZero() throws InterruptedException {
		prefs().edit().putInt("freeCoinsTime", 2).commit();
		start();
		// Waits up to 80 × 100 ms of real time, idling the looper at each step, for the free
		// jewels dialog to appear.
		for (int i = 0; i < 80 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(100);
			idle(0);
		}
		// The countdown is saved as 0 once reached, before the grant is confirmed.
		assertEquals(0, prefs().getInt("freeCoinsTime", -1));
		assertTrue(dialogText().contains("Free 3000 jewels"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3000, prefs().getInt("totalJewelsLeft", 0));
		int countdown = prefs().getInt("freeCoinsTime", -1);
		// Accepts only 1791 to 1799, just below 30 * 60 = 1800, which leaves room for ticks that
		// ran after the restart.
		assertTrue("" + countdown, countdown > 30 * 60 - 10 && countdown < 30 * 60);
	}
}
