/*
 * Robolectric tests of the ads and the rating prompt, driven through GameTestBase's helpers. The
 * banner follows the screen, and a bought remove-ads flag removes it. The game-over panel counts
 * down to Skip and Remove, and a failed panel ad falls through to the game-over view. AppRater
 * asks for a rating on the third game over.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends GameTestBase {

	@Test
	public void theBannerShowsAtHomePauseAndGameOverUntilRemoveAdsIsBought() {
		start();
		assertEquals(View.VISIBLE, banners().get(0).getVisibility());
		click(home.newGame);
		assertEquals(View.INVISIBLE, banners().get(0).getVisibility());
		click(home.pauseButton);
		assertEquals(View.VISIBLE, banners().get(0).getVisibility());
		click(art(home.pauseView, R.drawable.play_buttons));
		// Enough idle time for the run to end, so the last checks are made on the game-over
		// screen.
		idle(1500);
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
		assertEquals(View.VISIBLE, banners().get(0).getVisibility());
	}

	@Test
	public void withRemoveAdsBoughtThereIsNoBannerNorPanel() {
		// Saved before start, so loadSavedState reads it as Home.fullVersion.
		prefs().edit().putBoolean("isProUpgradePurchased", true).commit();
		// Tests that set this are the ones where the game-over panel appears;
		// withoutThePanelTheInterstitialIsAskedFor leaves it unset and sees an interstitial
		// instead.
		ShadowHomeDraw.draw = 24;
		start();
		assertTrue(banners().isEmpty());
		playUntilGameOver();
		assertEquals(View.INVISIBLE, home.skipRemoveAdPanel.getVisibility());
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
	}

	@Test
	public void theAdPanelOffersSkipAndRemoveAfterItsAdLoads() {
		ShadowHomeDraw.draw = 24;
		// Marks the remove-ads product as paid, so the Remove button's purchase succeeds.
		MarketBillingService.setPaid(STORE + "removeads", true);
		start();
		playUntilGameOver();
		assertEquals(View.VISIBLE, home.skipRemoveAdPanel.getVisibility());
		assertEquals(60, home.skipRemoveAdPanel.getChildAt(0).getTop());
		assertEquals(View.INVISIBLE, home.gameOverView.getVisibility());
		// The buttons appear between 2 and 3 seconds after the panel: they are hidden at 2000 ms
		// and shown at 3000 ms.
		idle(2000);
		assertEquals(View.INVISIBLE, home.skipButton.getVisibility());
		idle(1000);
		assertEquals(View.VISIBLE, home.skipButton.getVisibility());
		assertEquals(View.VISIBLE, home.removeButton.getVisibility());
		click(home.skipButton);
		assertEquals(View.INVISIBLE, home.skipRemoveAdPanel.getVisibility());
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());

		click(art(home.gameOverView, R.drawable.reset_buttons));
		// A second game, waited through until the panel's buttons show, so Remove can be pressed.
		idle(4500);
		click(home.removeButton);
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
		assertTrue(prefs().getBoolean("isProUpgradePurchased", false));
	}

	@Test
	public void aFailedPanelAdSkipsToTheGameOverViewAtOnce() {
		ShadowHomeDraw.draw = 24;
		AdView.setLoadsFail(true);
		start();
		playUntilGameOver();
		assertEquals(View.INVISIBLE, home.skipRemoveAdPanel.getVisibility());
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
	}

	@Test
	public void withoutThePanelTheInterstitialIsAskedFor() {
		start();
		int shown = activity.cb.getInterstitialsShown();
		playUntilGameOver();
		assertEquals(shown + 1, activity.cb.getInterstitialsShown());
		assertEquals(View.INVISIBLE, home.skipRemoveAdPanel.getVisibility());
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
	}

	@Test
	public void theThirdGameOverAsksForARating() {
		start();
		playUntilGameOver();
		click(art(home.gameOverView, R.drawable.reset_buttons));
		idle(1500);
		// The first two game overs bring the count to 1 and 2, both below 3, so no dialog appears;
		// the third brings it to 3.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(art(home.gameOverView, R.drawable.reset_buttons));
		idle(1500);
		assertEquals("Rate", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.dalrerio.jungleEscape", intent.getDataString());
	}

	@Test
	public void laterAsksAgainAfterThreeMoreAndNoThanksIsRemembered() {
		start();
		for (int i = 0; i < 3; i++) {
			AppRater.app_launched(activity);
		}
		// Later resets the count to 0, so the fourth and fifth calls bring it to 1 and 2 with no
		// dialog, and the sixth asks again.
		answer(AlertDialog.BUTTON_NEUTRAL);
		// Clears the latest dialog, so the null check sees only a new one.
		ShadowAlertDialog.reset();
		AppRater.app_launched(activity);
		AppRater.app_launched(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppRater.app_launched(activity);
		answer(AlertDialog.BUTTON_NEGATIVE);
		ShadowAlertDialog.reset();
		// No thanks set the stop flag, so this call returns before counting.
		AppRater.app_launched(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
