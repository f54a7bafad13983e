/*
 * Builds the game's Android overlay UI on top of the GL surface and drives every non-gameplay
 * screen: the play button, the side menu, the shop, power-ups, objectives, options, stats, pause
 * and game-over panels, plus ads, leaderboard scores and a free-jewel countdown. One lazily
 * created instance builds every panel once in setHomeScreen, and the show and close methods then
 * only toggle visibility, using pauseViewVisible and gameOverViewVisible to know which base screen
 * to bring back. Shop buttons go through buyAction to the BillingService, and confirmed purchases
 * come back through DungeonsPurchaseObserver, which credits the player and refreshes the shop. A
 * finished run reaches showGameOverInternal, which posts a runnable that calls showGameOver; that
 * may show the ad panel before showGameOverFinal. Many static fields hold stats and settings that
 * other classes read and write.
 */
package com.dalrerio.jungleEscape;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Singleton holder of all overlay views; it is also the AdListener for both the banner view and
 * the skip/remove ad view, so a failure on either one arrives in onFailedToReceiveAd.
 */
@SuppressLint("ParserError")
public class Home implements AdListener {

	/**
	 * The only instance; getInstance creates it on first use and cleanup clears it so the next
	 * getInstance rebuilds every view.
	 */
	private static Home homeInstance;
	public Button newGame;
	/**
	 * Scale factor for text sizes, set once in setHomeScreen and multiplied with each base size
	 * (15, 18, 20 and so on) before setTextSize in dip units.
	 */
	public static double fontsizeratio;
	public static Typeface font;
	/**
	 * Becomes true only after the first getInstance call has finished setHomeScreen.
	 */
	public static boolean isInitialized=false;
	public static boolean isMuteMode=false;
	/**
	 * Read by displayAdView to choose how often the ad panel appears, and shown on the stats
	 * panel.
	 */
	public static int totalGamesPlayed=0;
	
	public static final boolean isAmazonMarket = false;
	public static final boolean isSamsumgMarket = false;
	public static final boolean isAdhubSupported = false;
	
	public static final boolean isOtherMarket = false;
	public static final String samsungAdCode = "YOUR_SAMSUNG_AD_CODE";
	
	/**
	 * Static, so every reference to Home sees the same flag; when it is true the ad paths in
	 * showPause, displayAds and showGameOver are skipped.
	 */
	public static boolean fullVersion=false;
	
	/**
	 * Full-screen splash that swallows every touch while visible, so views beneath it cannot be
	 * pressed during loading.
	 */
	public RelativeLayout loadingPage;
	public RelativeLayout layout;
	public RelativeLayout rightButtonsView;
	public Button pauseButton;

	public RelativeLayout statsView;
	public Button sound;
	
	public RelativeLayout storeView;
	public RelativeLayout objectivesView;
	public RelativeLayout powerUpsView;
	public RelativeLayout powerUpsScrollView;
	private ScrollView powerUpsScrollViewW;
	public RelativeLayout optionsView;
	TextView globalRank;


	public TextView bestScoreLabel;
	public TextView bestJewelsLabel;
	public TextView enemiesKilledGameOverStatsLabel;
	public TextView distanceGameOverStatsLabel;

	public TextView maximumRopesLabel;	
	public TextView ropeSwingsGameOverStatsLabel;
	public TextView numCoinsLabel;
	public TextView multiplierLabel;
	public TextView multiplierLabelObjectives;


	public TextView longestDistanceLabel;
	public TextView totalGamesPlayedLabel;
	public TextView totalEnemiesKilledLabel;
	public TextView totalJewelsCollectedLabel;
	public Button tutorialButton;
	public Button kidsModeButton;
	/**
	 * Stays null unless MainActivity.shouldDisplayAds() was true when setHomeScreen ran;
	 * addNewGLview checks the same call before touching it.
	 */
	private RelativeLayout adViewContainer = null;
	public RelativeLayout gameOverView;
	public RelativeLayout gameOverStatsView;
	
	/**
	 * Full-screen panel shown between the end of a run and the game-over screen; it holds its own
	 * ad view and the skip and remove buttons.
	 */
	public RelativeLayout skipRemoveAdPanel;
	private AdView skipRemoveAdView;
	/**
	 * True once the countdown in freeCoinsTime has reached zero and the gift dialog is due;
	 * cleared again when the dialog's Ok is handled.
	 */
	public boolean freeCoinsAvailable;
	
	public TextView freeCoinsGameOverTimeLabel;
	/**
	 * Seconds left until the next free-jewel gift; stored in preferences under "freeCoinsTime" and
	 * shown as mm:ss on the game-over panel.
	 */
	public int freeCoinsTime;
	
	public TextView numCoinsGameOverStatsLabel;
	public Button skipButton;
	public Button removeButton;
	
	/**
	 * Level number passed to the GL view's onReset when a new game starts.
	 */
	public static int CurrentLevel;
	
	/**
	 * Background timer that ticks once per second; startFreeCoinsTimer replaces it and
	 * stopFreeCoinsTimer cancels it.
	 */
	private Timer freeCoinsTimer;
	
	/**
	 * Score of the current run; startNewGame sets it to zero and showGameOver submits it to the
	 * leaderboard.
	 */
	public static int score=0;
	public static int highScore=0;
	
	public TextView bestScoreGameOverLabel;
	
	
	public TextView bestScoreGameOverStatsLabel;
	private RelativeLayout gameOverFreeCoinsView;
	public TextView numCoinsGameOverLabel;

	/**
	 * Created lazily by the first buyAction call, so it stays null until the player presses a
	 * store button.
	 */
	private BillingService mBillingService;
	public DungeonsPurchaseObserver mDungeonsPurchaseObserver;

	/**
	 * One row of purchase identifiers; boughtInApp matches its argument against fixed column
	 * indexes 2 to 8 of this row.
	 */
	private String[][] inapppurchasenumbers = {{"100000102345","000001000484","000001011191","000001011195","000001011196","000001011197","000001011193","000001011194","000001011192"}};


	/**
	 * Gives the observer and buyAction access to the lazily created billing service; returns null
	 * before the first buyAction.
	 */
	public BillingService getmBillingService() {
		return mBillingService;
	}

	/**
	 * Private so that getInstance is the only way to create the object and run setHomeScreen.
	 */
	private Home() {}

	/**
	 * Receives billing results and turns each completed purchase into its game effect, then
	 * refreshes the shop buttons so the store shows the new state.
	 */
	public class DungeonsPurchaseObserver extends PurchaseObserver {

		/**
		 * Binds the observer to the main activity and to the handler whose thread receives the
		 * callbacks.
		 */
		public DungeonsPurchaseObserver(Handler handler) {
			super(AppObjects.getInstance().getMainActivity(), handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {

		}

		/**
		 * Maps each product id to its reward: the three jewel packs add 20000, 50000 or 100000
		 * jewels, the two characters are marked owned and selected at once, and remove-ads and
		 * kids-mode unlock their features.
		 */
		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
			// Only PURCHASED is acted on; any other purchase state leaves the game unchanged.
			if(purchaseState==Consts.PurchaseState.PURCHASED) {
				if(itemId.equals("com.dalrerio.jungleescapade.jewels1")) {
					MainActivity.setAddToTotalJewels(20000);
					getInstance().updateShopButtons();
				}
				else if(itemId.equals("com.dalrerio.jungleescapade.jewels2")) {
					MainActivity.setAddToTotalJewels(50000);
					getInstance().updateShopButtons();
				}
				else if(itemId.equals("com.dalrerio.jungleescapade.jewels3")) {
					MainActivity.setAddToTotalJewels(100000);
					getInstance().updateShopButtons();
				}
				else if(itemId.equals("com.dalrerio.jungleescapade.heroine")) {
					// Marking the character as owned and also making it the current type means the
					// player uses the new character at once.
					MainActivity.setCharacterBoughtOrNot(2, true);
					MainActivity.setCharacterType(2);
					getInstance().updateShopButtons();
				}
				else if(itemId.equals("com.dalrerio.jungleescapade.hero2")) {
					MainActivity.setCharacterBoughtOrNot(3, true);
					MainActivity.setCharacterType(3);
					getInstance().updateShopButtons();
				}
				else if(itemId.equals("com.dalrerio.jungleescapade.removeads")) {
					// The fullVersion check makes a repeated remove-ads notification a no-op, so
					// the ads and shop buttons are changed only once.
					if(getInstance()!=null && !getInstance().isFullVersion()) {
						getInstance().setFullVersion(true);
						MainActivity.setRemoveAds(true);
						getInstance().displayAds();
						getInstance().updateShopButtons();
					}
				}
				else if(itemId.equals("com.dalrerio.jungleescapade.kidsmode")) {
					// Unlocks kids mode as available; turning it on is still done through
					// toggleKidsMode on the options panel.
					MainActivity.setKidsModeAvailble(true);
					getInstance().updateShopButtons();
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if (responseCode != Consts.ResponseCode.RESULT_OK) {
				Consts.ResponseCode.RESULT_USER_CANCELED.toString();
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			Consts.ResponseCode.RESULT_OK.toString();
		}
	}



	/**
	 * @return the fullVersion
	 */
	public boolean isFullVersion() {
		return fullVersion;
	}

	/**
	 * @param fullVersion the fullVersion to set
	 */
	public void setFullVersion(boolean fullVersion) {
		// Writes the static field, so the setter changes the state for the whole class and not
		// only for this instance.
		Home.fullVersion = fullVersion;
	}

	/**
	 * Synchronized lazy creation; the first call must come after AppObjects holds the main
	 * activity, because setHomeScreen reads it to build every view.
	 */
	public static synchronized Home getInstance() {
		if (homeInstance == null) {
			// homeInstance is assigned before setHomeScreen runs, so code reached during setup
			// that calls getInstance gets this instance and does not start a second build.
			homeInstance = new Home();
			homeInstance.setHomeScreen();
			// Set only after all views exist, so isInitialized tells other classes that the
			// overlay is complete.
			isInitialized=true;
		}
		return homeInstance;
	}

	/**
	 * Builds a new root layout around the current GL view and moves every existing overlay into
	 * it. Each view is first detached from its old parent, because Android will not add a view
	 * that still has a parent. It then re-adds them in their usual stacking order.
	 */
	public void addNewGLview() {
		MainActivity activity = AppObjects.getInstance().getMainActivity();
		layout = new RelativeLayout(activity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.addView(AppObjects.getInstance().getmGLView());
		// The container exists only when ads were enabled at setup, so the same shouldDisplayAds
		// check guards it here and again when it is re-added.
		if (MainActivity.shouldDisplayAds()) {
			if (adViewContainer.getParent() != null) {
				RelativeLayout rl = (RelativeLayout) adViewContainer
						.getParent();
				rl.removeView(adViewContainer);
			}
		}
		// Each block removes one overlay from whatever layout held it; without this the addView
		// calls below would throw because the view already has a parent.
		if (loadingPage.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) loadingPage.getParent();
			rl.removeView(loadingPage);
		}
	
		if (storeView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) storeView.getParent();
			rl.removeView(storeView);
		}
		if (powerUpsView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) powerUpsView.getParent();
			rl.removeView(powerUpsView);
		}
		if (optionsView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) optionsView.getParent();
			rl.removeView(optionsView);
		}
		if (objectivesView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) objectivesView.getParent();
			rl.removeView(objectivesView);
		}
		if (statsView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) statsView.getParent();
			rl.removeView(statsView);
		}
		if (pauseView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) pauseView.getParent();
			rl.removeView(pauseView);
		}
		if (gameOverView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) gameOverView.getParent();
			rl.removeView(gameOverView);
		}
		if (skipRemoveAdPanel.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) skipRemoveAdPanel.getParent();
			rl.removeView(skipRemoveAdPanel);
		}
		if (rightButtonsView.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) rightButtonsView.getParent();
			rl.removeView(rightButtonsView);
		}
		if (pauseButton.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) pauseButton.getParent();
			rl.removeView(pauseButton);
		}
		if (newGame.getParent() != null) {
			RelativeLayout rl = (RelativeLayout) newGame.getParent();
			rl.removeView(newGame);
		}
	
		// Later addView calls draw above earlier ones, so this order keeps panels under the
		// buttons and the ad container above them, as in setHomeScreen.
		layout.addView(storeView);
		layout.addView(powerUpsView);
		layout.addView(optionsView);
		layout.addView(objectivesView);
		layout.addView(statsView);
		layout.addView(pauseView);
		layout.addView(gameOverView);
		layout.addView(skipRemoveAdPanel);
		layout.addView(rightButtonsView);
		layout.addView(pauseButton);
		layout.addView(newGame);
		if (MainActivity.shouldDisplayAds()) {
			layout.addView(adViewContainer);
		}
		// The loading page is added last and brought to the front so it covers everything until it
		// is hidden.
		layout.addView(loadingPage);
		layout.bringChildToFront(loadingPage);
		layout.requestLayout();
	}


	/**
	 * Builds the whole overlay once. It creates the root layout, adds the GL view, computes the
	 * font scale, then calls every create method. The order matters: each create method adds its
	 * panel to layout and styles text with font and fontsizeratio, so both must exist first, and
	 * later panels stack above earlier ones.
	 */
	private void setHomeScreen() {

		MainActivity activity = AppObjects.getInstance().getMainActivity();
		layout = new RelativeLayout(activity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// fullVersion is loaded before the shop is built, because createShopView calls
		// updateShopButtons, which reads it to show the remove-ads tick.
		fullVersion=AppObjects.getInstance().getMainActivity().getFullVersion();
		layout.addView(AppObjects.getInstance().getmGLView());
		// Shared typeface applied to most labels in the create methods.
		font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = AppObjects.getInstance().getMainActivity().getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);

		float window_width = metrics.widthPixels;
		float window_height = metrics.heightPixels;

		// Scale is the smaller of width/(480*scaledDensity) and height/(320*scaledDensity). For an
		// 800x480 screen with scaledDensity 1.5: 800/720 is about 1.11 and 480/480 is 1.0, so
		// fontsizeratio becomes 1.0 and a base size of 15 stays 15 dip.
		fontsizeratio = (window_width / (480.0 * metrics.scaledDensity));
		double fontsizeratioY = (window_height / (320.0 * metrics.scaledDensity));
		
		// Using the smaller ratio keeps scaled text inside its box on screens whose aspect differs
		// from 480 by 320.
		if(fontsizeratioY<fontsizeratio) {
			fontsizeratio=fontsizeratioY;
		}

		
		loadingPage = AppObjects.createRelativeLayout(480, 320, 0, 0,
				R.drawable.loading);
		layout.addView(loadingPage);
		// Returning true consumes every touch, so nothing under the loading page reacts while it
		// is shown.
		loadingPage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;

			}
		});


		loadingPage.setVisibility(View.VISIBLE);
		
		//in_app billing code
		mBillingService = null;

		
		
		// Each create method adds its hidden panel to layout in turn; the shop ends up lowest and
		// the skip/remove ad panel highest among these panels.
		createShopView();
		createPowerUpsView();
		createOptionsView();
		createObjectivesView();
		createStatsView();
		createPauseView();
		createGameOverView();
		createSkipRemoveAdView();

		
		// Neither flag means that a panel is on screen; they record which panel closeShop should
		// reopen after a shop visit started from it.
		optionsViewVisible = false;
		powerUpsViewVisible = false;

		// Column of five menu buttons placed 45 units apart at offsets 0, 45, 90, 135 and 180;
		// hidden during play and shown again on pause and game over.
		rightButtonsView=AppObjects.createRelativeLayout(35,250,440,5, -1);
		layout.addView(rightButtonsView);
		
		Button storeButton = AppObjects.createButton(35,35,0,0, R.drawable.shop_buttons);
		// Every click handler in this class wraps its work in try/catch and only prints "Error in
		// click", so a failing action never ends the activity but also reports nothing to the
		// player.
		storeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					showShop();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		rightButtonsView.addView(storeButton);
		
		
		Button objectivesButton = AppObjects.createButton(35,35,0,45, R.drawable.objective2);
		objectivesButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					showObjectives();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		rightButtonsView.addView(objectivesButton);
				

		Button powerUpsButton = AppObjects.createButton(35,35,0,90, R.drawable.gun_settings);
		powerUpsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					showPowerUps();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		rightButtonsView.addView(powerUpsButton);
		

		Button optionsButton = AppObjects.createButton(35,35, 0,135, R.drawable.settings_buttons);
		optionsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					showOptions();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		rightButtonsView.addView(optionsButton);
		
		
		
		Button statsButton = AppObjects.createButton(35, 35, 0, 180, R.drawable.stats);
		statsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					showStats();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		rightButtonsView.addView(statsButton);
		
		
		// Sits at the same spot as rightButtonsView; startNewGame and resumeGame show the pause
		// button and hide the column, while showPause and showGameOverFinal do the reverse.
		pauseButton = AppObjects.createButton(35,35,440,5, R.drawable.pause_buttons);
		pauseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					showPause();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		pauseButton.setVisibility(View.INVISIBLE);
		layout.addView(pauseButton);
		
		// The play button in the middle of the home screen; it starts a new run through
		// startNewGame.
		newGame = AppObjects.createButton(80,80,200,180, R.drawable.play_buttons);		
		newGame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					startNewGame();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});

		layout.addView(newGame);

		pauseViewVisible = false;
		gameOverViewVisible = false;

		// Panels added after the loading page would draw over it, so it is brought back to the
		// front here.
		layout.bringChildToFront(loadingPage);

		// The banner is created only when ads are enabled at startup; adView stays null otherwise,
		// and every later ad call checks for null first.
		if (MainActivity.shouldDisplayAds()) {
			adViewContainer = AppObjects
					.createRelativeLayout(
							480,
							65, 0,
							255, -1);
			layout.addView(adViewContainer);
			adView = AppObjects.getInstance().createAdView(0, 0);
			// Registering this class lets it react when an ad fails to load.
			adView.setAdListener(this);
			adViewContainer.addView(adView);
		}

		// Leaderboard helper used for showing the leaderboard, submitting scores and fetching
		// friends' scores.
		myScoreloop = new ActionResolverAndroid(AppObjects.getInstance().getMainActivity());
	}
	
	/**
	 * Builds the hidden between-runs ad panel: a faint full-screen layer with its own ad view and
	 * two buttons that stay hidden until displayAdView shows them after a delay.
	 */
	private void createSkipRemoveAdView() {
		
		skipRemoveAdPanel = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		// In ARGB the alpha byte is 0x10, so the panel is an almost transparent white layer.
		skipRemoveAdPanel.setBackgroundColor(0x10FFFFFF);
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
		layout.addView(skipRemoveAdPanel);
		
		skipRemoveAdView = AppObjects.getInstance().createAdView(0, 60);
		skipRemoveAdView.setAdListener(this);
		skipRemoveAdPanel.addView(skipRemoveAdView);
		
		// Leaves the ad panel and goes on to the game-over screen.
		skipButton = AppObjects.createButton(100, 40, 85, 130, R.drawable.skip_button);
		skipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					skipAds();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		skipRemoveAdPanel.addView(skipButton);
		// Hidden at creation; displayAdView makes it visible 2800 ms after the panel appears.
		skipButton.setVisibility(View.INVISIBLE);
		
	
		// Starts the remove-ads purchase and then calls skipAds at once, so the game-over screen
		// appears without waiting for the purchase result.
		removeButton  = AppObjects.createButton(100, 40, 295, 130, R.drawable.remove_button);
		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					buyAction(BUTTON_REMOVE_ADS_ID);
					skipAds();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		skipRemoveAdPanel.addView(removeButton);
		removeButton.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Builds the game-over panel: a full-screen layer with a narrower inner layout holding the
	 * free-coins row, the run stats and the friends' scores, plus home, save-me and reset buttons
	 * on the outer layer.
	 */
	private void createGameOverView() {
		gameOverView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(gameOverView);
		gameOverView.setVisibility(View.INVISIBLE);
		
		// gameOverViewI is kept as a field because showGameOverFinal moves gameOverStatsView back
		// into it after showPause has borrowed it.
		gameOverViewI = AppObjects.createRelativeLayout(340, 320, 70, 0,-1);
		gameOverView.addView(gameOverViewI);
		// createGameOverFreeCoinsView also reads the stored countdown and starts the free-coins
		// timer, so the timer starts as part of building this panel.
		createGameOverFreeCoinsView();
		createGameOverStatsView();
		createWeeklyScoresView();

			Button home = AppObjects.createButton(45, 45, 50, 212, R.drawable.home_buttons);
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						backToHome();
					} catch (Exception e) {
						System.err.println("Error in click");
					}
				}
			});
			gameOverView.addView(home);

			// Uses up one stored save-me to continue the finished run; see saveMeFn.
			Button resume = AppObjects.createButton(55, 24, 210, 232, R.drawable.saveme_button);
			resume.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						saveMeFn();
					} catch (Exception e) {
						System.err.println("Error in click");
					}
				}
			});
			gameOverView.addView(resume);


			Button reset = AppObjects.createButton(45, 45, 380, 212, R.drawable.reset_buttons);
			reset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						resetGame();
					} catch (Exception e) {
						System.err.println("Error in click");
					}
				}
			});
			gameOverView.addView(reset);
		
		}
	/**
	 * Builds the friends-score area of the game-over panel: a heading, a rank label, a scrolling
	 * list of five rank rows, a message line and two buttons that open the leaderboard UI.
	 */
	private void createWeeklyScoresView() {
		
		RelativeLayout weeklyScoresView = AppObjects.createRelativeLayout(320, 120, 10, 140, -1);
		gameOverViewI.addView(weeklyScoresView);
		
		TextView heading = AppObjects.createText(240, 25, 5, 0, "Friends Score");
		heading.setTextColor(MY_YELLOW_COLOR);
		heading.setTypeface(font);
		heading.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		heading.setGravity(Gravity.LEFT);
		
		weeklyScoresView.addView(heading);
	
		// Created with "0" and then given its label text; it is not updated anywhere else in this
		// class.
		globalRank = AppObjects.createText(70, 30, 150, 0, "0");
		globalRank.setTextColor(MY_YELLOW_COLOR);
		globalRank.setTypeface(font);
		globalRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		globalRank.setGravity(Gravity.RIGHT);
		globalRank.setText("Global Rank :");


		weeklyScoresView.addView(globalRank);

		// inScaled false stops density scaling while decoding, so the pixel coordinates in the
		// createBitmap crops below refer to the image as stored.
		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.enclosed_texture, opts);
		// Only the top-left 64x128 region of the texture is used as the background of the framed
		// box.
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);

		
		RelativeLayout v = AppObjects.createRelativeLayout(
				260, 72, 30.0, 20.0, vBackImg);
		
		
		weeklyScoresView.addView(v);
		
		ScrollView weeklyScoreScrollViewW = AppObjects
				.createVerticalScrollView(260, 72, 30, 20, -1);
		weeklyScoresView.addView(weeklyScoreScrollViewW);
		
		weeklyScoreScrollView = AppObjects
				.createRelativeLayout(
						260, 150, 0, 0, -1);
		weeklyScoreScrollViewW.addView(weeklyScoreScrollView);
		

		// Five rows 30 units tall at y = 0, 30, ..., 120 fill the 150-unit scroll content exactly;
		// displayScores and setupScores show and hide them by index 0 to 4.
		rankBlockArray = new Vector<RankBlock>();
		for (int i = 0; i < 5; i++) {
			RankBlock rankBlock = new RankBlock();
			rankBlock.initBlock(10, i*30, 320, 30);
			rankBlockArray.add(rankBlock);
			rankBlock.layout.setVisibility(View.INVISIBLE);
			weeklyScoreScrollView.addView(rankBlock.layout);

		}

		// Shared status line for "No Scores Submitted!", "Fetching Scores ...." and "No scores
		// found"; hidden while rank rows are shown.
		ScoresMessage=AppObjects.createText(250, 80, 15, 40, "0");
		ScoresMessage.setTextColor(MY_WHITE_COLOR);
		ScoresMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		ScoresMessage.setGravity(Gravity.CENTER);

		ScoresMessage.setText("No Scores Submitted!");
		weeklyScoresView.addView(ScoresMessage);
		ScoresMessage.setVisibility(View.INVISIBLE);


		// Opens the leaderboard UI and, when a session exists and its terms are accepted, submits
		// the current score as well.
		Button scoreLoopButton = AppObjects.createButton(21,13,108,4, R.drawable.sl_icon_badge_mdpi);
		scoreLoopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					myScoreloop.showScoreloop();
					layout.requestLayout();
					if (Session.getCurrentSession() != null) {
						if (myScoreloop.getTOS() == TermsOfService.Status.ACCEPTED) {
							myScoreloop.submitScore(0, score);
						}
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});
			weeklyScoresView.addView(scoreLoopButton);


			// Shown by setupScores only when there is no session or the terms are not accepted,
			// and hidden once scores are being fetched.
			enableFriendsScoreButton = AppObjects.createButton(55, 24, 35, 25, R.drawable.enable);
			enableFriendsScoreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
				
					myScoreloop.showScoreloop();
					layout.requestLayout();
					if (Session.getCurrentSession() != null) {
						if (myScoreloop.getTOS() == TermsOfService.Status.ACCEPTED) {
							myScoreloop.submitScore(0, score);
						}
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
			});
			weeklyScoresView.addView(enableFriendsScoreButton);
			
			
	}
	
	/**
	 * Builds the run-stats box that shows score, jewels, distance, kills and rope swings. The same
	 * view is moved between the game-over panel and the pause panel, since a view can have only
	 * one parent at a time.
	 */
	private void createGameOverStatsView() {
		gameOverStatsView = AppObjects.createRelativeLayout(320, 100, 10, 45, -1);
		gameOverViewI.addView(gameOverStatsView);
		
		TextView heading = AppObjects.createText(320, 100, 5, 0, "Game Stats");
		heading.setTextColor(MY_YELLOW_COLOR);
		heading.setTypeface(font);
		heading.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		heading.setGravity(Gravity.LEFT);
		
		gameOverStatsView.addView(heading);
		

		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.enclosed_texture, opts);
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);

		RelativeLayout v = AppObjects.createRelativeLayout(
				260, 75, 30.0, 20.0, vBackImg);
		gameOverStatsView.addView(v);

		ScrollView gameOVerStatsScrollViewW = AppObjects
				.createVerticalScrollView(260, 75, 30, 20, -1);
		gameOverStatsView.addView(gameOVerStatsScrollViewW);

		// Content is 200 units tall inside a 75-unit scroll window; the last row sits at y 150
		// with height 25 and ends at 175, so it fits.
		RelativeLayout gameOVerStatsScrollView = AppObjects
				.createRelativeLayout(
						260, 200, 0, 0, -1);
		gameOVerStatsScrollViewW.addView(gameOVerStatsScrollView);
		TextView bestScoreText = AppObjects.createText(200, 25, 15, 10, "Score ");
		bestScoreText.setTextColor(MY_WHITE_COLOR);
		bestScoreText.setTypeface(font);
		bestScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestScoreText.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(bestScoreText);

		bestScoreGameOverStatsLabel = AppObjects.createText(100, 25, 180, 10, "1234");
		bestScoreGameOverStatsLabel.setTextColor(MY_WHITE_COLOR);
		bestScoreGameOverStatsLabel.setTypeface(font);
		bestScoreGameOverStatsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestScoreGameOverStatsLabel.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(bestScoreGameOverStatsLabel);


		TextView coinsEarnedText = AppObjects.createText(200, 25, 15, 40, "Collected ");
		coinsEarnedText.setTextColor(MY_WHITE_COLOR);
		coinsEarnedText.setTypeface(font);
		coinsEarnedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		coinsEarnedText.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(coinsEarnedText);

		
		//Coins Image for stats 
		
		bitmap = BitmapFactory.decodeResource(AppObjects.getInstance()
				.getMainActivity().getResources(), R.drawable.screen, opts);
		
		// The coin icon is a fixed 187x205 crop at (1, 48) of the screen image; the same crop is
		// repeated in the shop, power-ups and stats panels.
		Bitmap coinImg = Bitmap.createBitmap(bitmap, 1, 48, 187, 205);
		ImageView coinImageView = AppObjects.createImageView(15, 15, 80, 45, coinImg);
		gameOVerStatsScrollView.addView(coinImageView);
		
		numCoinsGameOverStatsLabel = AppObjects.createText(100, 25, 180, 45, "456");
		numCoinsGameOverStatsLabel.setTextColor(MY_WHITE_COLOR);
		numCoinsGameOverStatsLabel.setTypeface(font);
		numCoinsGameOverStatsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		numCoinsGameOverStatsLabel.setGravity(Gravity.LEFT);
		
		gameOVerStatsScrollView.addView(numCoinsGameOverStatsLabel);


		TextView distanceText = AppObjects.createText(200, 25, 15, 80, "Distance ");
		distanceText.setTextColor(MY_WHITE_COLOR);
		distanceText.setTypeface(font);
		distanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		distanceText.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(distanceText);

		distanceGameOverStatsLabel = AppObjects.createText(100, 25, 180, 80, "1234");
		distanceGameOverStatsLabel.setTextColor(MY_WHITE_COLOR);
		distanceGameOverStatsLabel.setTypeface(font);
		distanceGameOverStatsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		distanceGameOverStatsLabel.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(distanceGameOverStatsLabel);

		
		TextView enemiesKilledText = AppObjects.createText(200, 25, 15, 115, "Enemies Killed ");
		enemiesKilledText.setTextColor(MY_WHITE_COLOR);
		enemiesKilledText.setTypeface(font);
		enemiesKilledText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		enemiesKilledText.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(enemiesKilledText);

		enemiesKilledGameOverStatsLabel = AppObjects.createText(100, 25, 180, 115, "1234");
		enemiesKilledGameOverStatsLabel.setTextColor(MY_WHITE_COLOR);
		enemiesKilledGameOverStatsLabel.setTypeface(font);
		enemiesKilledGameOverStatsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		enemiesKilledGameOverStatsLabel.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(enemiesKilledGameOverStatsLabel);

		TextView ropeSwingsText = AppObjects.createText(200, 25, 15, 150, "Rope Swings ");
		ropeSwingsText.setTextColor(MY_WHITE_COLOR);
		ropeSwingsText.setTypeface(font);
		ropeSwingsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		ropeSwingsText.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(ropeSwingsText);

		ropeSwingsGameOverStatsLabel = AppObjects.createText(100,
				25, 180, 150, "100");
		ropeSwingsGameOverStatsLabel.setTextColor(MY_WHITE_COLOR);
		ropeSwingsGameOverStatsLabel.setTypeface(font);
		ropeSwingsGameOverStatsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		ropeSwingsGameOverStatsLabel.setGravity(Gravity.LEFT);
		gameOVerStatsScrollView.addView(ropeSwingsGameOverStatsLabel);

	}

	/**
	 * Builds the top row of the game-over panel with best score, free-gift countdown and jewel
	 * total. It then loads the stored countdown and starts the one-second timer that drives
	 * updateFreeCoinsTime.
	 */
	private void createGameOverFreeCoinsView() {
		gameOverFreeCoinsView = AppObjects.createRelativeLayout(320, 30, 10, -2, -1);
		gameOverViewI.addView(gameOverFreeCoinsView);
		
		TextView bestScore = AppObjects.createText(240, 20, 5, 0, "Best");
		bestScore.setTextColor(MY_YELLOW_COLOR);
		bestScore.setTypeface(font);
		bestScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestScore.setGravity(Gravity.LEFT);
		gameOverFreeCoinsView.addView(bestScore);

		bestScoreGameOverLabel = AppObjects.createText(240, 25, 5, 12, "10000");
		bestScoreGameOverLabel.setTextColor(MY_YELLOW_COLOR);
		bestScoreGameOverLabel.setTypeface(font);
		bestScoreGameOverLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestScoreGameOverLabel.setGravity(Gravity.LEFT);
		gameOverFreeCoinsView.addView(bestScoreGameOverLabel);

		TextView freeCoinsLabel = AppObjects.createText(150, 20, 120, 0, "Free Coins Gift In");
		freeCoinsLabel.setTextColor(MY_YELLOW_COLOR);
		freeCoinsLabel.setTypeface(font);
		freeCoinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		freeCoinsLabel.setGravity(Gravity.LEFT);
		gameOverFreeCoinsView.addView(freeCoinsLabel);
		
		freeCoinsGameOverTimeLabel = AppObjects.createText(150, 20, 150, 12, "10:00");
		freeCoinsGameOverTimeLabel.setTextColor(MY_YELLOW_COLOR);
		freeCoinsGameOverTimeLabel.setTypeface(font);
		freeCoinsGameOverTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		freeCoinsGameOverTimeLabel.setGravity(Gravity.LEFT);
		gameOverFreeCoinsView.addView(freeCoinsGameOverTimeLabel);
		

		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		
		//Coins Image for stats 
		
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects.getInstance()
				.getMainActivity().getResources(), R.drawable.screen, opts);
		
		Bitmap coinImg = Bitmap.createBitmap(bitmap, 1, 48, 187, 205);
		ImageView coinImageView = AppObjects.createImageView(16, 16, 300, 0, coinImg);
		gameOverFreeCoinsView.addView(coinImageView);
		
		
		numCoinsGameOverLabel = AppObjects.createTextRightMargin(8, 25, 240, 12, "1123");
		numCoinsGameOverLabel.setTextColor(MY_YELLOW_COLOR);
		numCoinsGameOverLabel.setTypeface(font);
		numCoinsGameOverLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		numCoinsGameOverLabel.setGravity(Gravity.RIGHT);
		gameOverFreeCoinsView.addView(numCoinsGameOverLabel);
	
		// Activity-private preferences, the same store updateFreeCoinsTime and alertDismiss write
		// the countdown to.
		SharedPreferences prefs = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE); 
		
		// Without a stored value the countdown starts at 10 seconds, so on a fresh install the
		// first gift becomes due about ten seconds after startup.
		freeCoinsTime =  prefs.getInt("freeCoinsTime", 10);
		if(freeCoinsTime == 0){
			freeCoinsAvailable = true;
		}else{
			freeCoinsAvailable = false;
		}
		// The timer starts even when the gift is already due, because its ticks are what bring up
		// the gift dialog.
		startFreeCoinsTimer();
	}

	/**
	 * Builds the pause panel: a title, a box with the next unmet objective on two lines, and home,
	 * resume and reset buttons. gameOverStatsView is added into pauseViewI later by showPause.
	 */
	private void createPauseView() {
		pauseView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(pauseView);
		pauseView.setVisibility(View.INVISIBLE);

		pauseViewI = AppObjects.createRelativeLayout(340, 320, 70, 0,-1);
		pauseView.addView(pauseViewI);


		TextView label = AppObjects.createText(340, 25, 0, 5, "PAUSED");
		label.setTextColor(MY_YELLOW_COLOR);
		label.setTypeface(font);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (20 * Home.fontsizeratio));
		label.setGravity(Gravity.CENTER);
		pauseViewI.addView(label);
		
		
		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.enclosed_texture, opts);
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);

		TextView currentObjectiveLabel = AppObjects.createText(300, 20, 10, 145, "Objective For Next Multiplier");
		currentObjectiveLabel.setTextColor(MY_YELLOW_COLOR);
		currentObjectiveLabel.setTypeface(font);
		currentObjectiveLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		currentObjectiveLabel.setGravity(Gravity.LEFT);
		pauseViewI.addView(currentObjectiveLabel);
		
		// The box is 50 units tall starting at y 165; the objective lines sit at 170 and 190, and
		// showPause moves a single line down to 180 so it is centred in the box.
		RelativeLayout v = AppObjects
				.createRelativeLayout(260, 50,
						40.0, 165, vBackImg);
		
		pauseViewI.addView(v);
		
		pauseViewObjectiveLine1Label = AppObjects.createText(300, 20, 45, 170, "objective line 1");
		pauseViewObjectiveLine1Label.setTextColor(MY_WHITE_COLOR);
		pauseViewObjectiveLine1Label.setTypeface(font);
		pauseViewObjectiveLine1Label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		pauseViewObjectiveLine1Label.setGravity(Gravity.LEFT);
		pauseViewI.addView(pauseViewObjectiveLine1Label);

		pauseViewObjectiveLine2Label = AppObjects.createText(300, 20, 45, 190, "objective line 2");
		pauseViewObjectiveLine2Label.setTextColor(MY_WHITE_COLOR);
		pauseViewObjectiveLine2Label.setTypeface(font);
		pauseViewObjectiveLine2Label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		pauseViewObjectiveLine2Label.setGravity(Gravity.LEFT);
		pauseViewI.addView(pauseViewObjectiveLine2Label);


		Button home = AppObjects.createButton(45, 45, 50, 212, R.drawable.home_buttons);
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					backToHome();
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});
		pauseView.addView(home);


		Button resume = AppObjects.createButton(45, 45, 210, 214, R.drawable.play_buttons);
		resume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				try {
					resumeGame();
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});
		pauseView.addView(resume);


		Button reset = AppObjects.createButton(45, 45, 380, 212, R.drawable.reset_buttons);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resetGame();
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});
		pauseView.addView(reset);

	}

	/**
	 * Fields for the pause panel; showPause writes the objective text into the two labels.
	 */
	public RelativeLayout pauseView;
	private RelativeLayout pauseViewI;
	public TextView pauseViewObjectiveLine1Label;
	public TextView pauseViewObjectiveLine2Label;

	/**
	 * Builds the stats panel with nine framed rows, each with a caption and a value label.
	 * showStats fills the values from the static counters every time it opens the panel.
	 */
	private void createStatsView() {
		statsView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(statsView);
		statsView.setVisibility(View.INVISIBLE);

		RelativeLayout statsViewI = AppObjects.createRelativeLayout(340, 320, 70, 0,-1);
		statsView.addView(statsViewI);

		TextView label = AppObjects.createText(340, 25, 0, 5, "STATS");
		label.setTextColor(MY_YELLOW_COLOR);
		label.setTypeface(font);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (22 * Home.fontsizeratio));
		label.setGravity(Gravity.CENTER);
		statsViewI.addView(label);
		
		
		Button gcButton = AppObjects.createButton(31,20,295,5, R.drawable.sl_icon_badge_mdpi);
		gcButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showLeaderboard();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});
		statsViewI.addView(gcButton);


		ScrollView statsScrollViewW = AppObjects
				.createVerticalScrollView(320, 225,
						10, 30, -1);
		statsViewI.addView(statsScrollViewW);

		// Content height 405 matches the last row: frames start every 45 units from 5 to 365 and
		// each is 40 tall, ending at 405.
		RelativeLayout statsScrollView = AppObjects
				.createRelativeLayout(
						320, 405, 0, 0, -1);
		statsScrollViewW.addView(statsScrollView);

		

		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		// Both images are decoded with the same options; each decoded bitmap is used only for the
		// crop taken from it.
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.screen, opts);		
		Bitmap coinImg = Bitmap.createBitmap(bitmap, 1, 48, 187, 205);
		
		bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.enclosed_texture, opts);
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);
		
		RelativeLayout v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 5.0, vBackImg);
		statsScrollView.addView(v);
		
		
		TextView bestScoreText = AppObjects.createText(200, 25, 15, 15, "Best Score ");
		bestScoreText.setTextColor(MY_WHITE_COLOR);
		bestScoreText.setTypeface(font);
		bestScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestScoreText.setGravity(Gravity.LEFT);
		statsScrollView.addView(bestScoreText);
		bestScoreLabel = AppObjects.createText(100, 25, 210, 15, "23456789");
		bestScoreLabel.setTextColor(MY_WHITE_COLOR);
		bestScoreLabel.setTypeface(font);
		bestScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestScoreLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(bestScoreLabel);
		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 50, vBackImg);
		statsScrollView.addView(v);
		
		ImageView coinImageView = AppObjects.createImageView(20, 20, 15, 60, coinImg);
		statsScrollView.addView(coinImageView);
		numCoinsLabel = AppObjects.createText(100, 25, 210, 60, "23456789");
		numCoinsLabel.setTextColor(MY_WHITE_COLOR);
		numCoinsLabel.setTypeface(font);
		numCoinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		numCoinsLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(numCoinsLabel);
		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 95, vBackImg);
		statsScrollView.addView(v);
		
		TextView multiplierText = AppObjects.createText(200, 25, 15, 105, "Current Multiplier");
		multiplierText.setTextColor(MY_WHITE_COLOR);
		multiplierText.setTypeface(font);
		multiplierText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		multiplierText.setGravity(Gravity.LEFT);
		statsScrollView.addView(multiplierText);
		multiplierLabel = AppObjects.createText(100, 25, 210, 105, "10");
		multiplierLabel.setTextColor(MY_WHITE_COLOR);
		multiplierLabel.setTypeface(font);
		multiplierLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		multiplierLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(multiplierLabel);

		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 140, vBackImg);
		statsScrollView.addView(v);
		
		
		TextView maximumRopesText = AppObjects.createText(200, 25, 15, 150, "Max Rope Swing In Game");
		maximumRopesText.setTextColor(MY_WHITE_COLOR);
		maximumRopesText.setTypeface(font);
		maximumRopesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		maximumRopesText.setGravity(Gravity.LEFT);
		statsScrollView.addView(maximumRopesText);
		maximumRopesLabel = AppObjects.createText(100, 25, 210, 150, "10");
		maximumRopesLabel.setTextColor(MY_WHITE_COLOR);
		maximumRopesLabel.setTypeface(font);
		maximumRopesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		maximumRopesLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(maximumRopesLabel);

		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 185, vBackImg);
		statsScrollView.addView(v);
		
		TextView bestJewelsText = AppObjects.createText(200, 25, 15, 195, "Highest Jewels In A Game");
		bestJewelsText.setTextColor(MY_WHITE_COLOR);
		bestJewelsText.setTypeface(font);
		bestJewelsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestJewelsText.setGravity(Gravity.LEFT);
		statsScrollView.addView(bestJewelsText);
		bestJewelsLabel = AppObjects.createText(100, 25, 210, 195, "10");
		bestJewelsLabel.setTextColor(MY_WHITE_COLOR);
		bestJewelsLabel.setTypeface(font);
		bestJewelsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		bestJewelsLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(bestJewelsLabel);

		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 230, vBackImg);
		statsScrollView.addView(v);
		
		
		TextView longestRunText = AppObjects.createText(200, 25, 15, 240, "Longest Distance Run");
		longestRunText.setTextColor(MY_WHITE_COLOR);
		longestRunText.setTypeface(font);
		longestRunText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		longestRunText.setGravity(Gravity.LEFT);
		statsScrollView.addView(longestRunText);
		longestDistanceLabel = AppObjects.createText(100, 25, 210, 240, "10");
		longestDistanceLabel.setTextColor(MY_WHITE_COLOR);
		longestDistanceLabel.setTypeface(font);
		longestDistanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		longestDistanceLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(longestDistanceLabel);

		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 275, vBackImg);
		statsScrollView.addView(v);
		
		
		TextView totalGamesPlayedText = AppObjects.createText(200, 25, 15, 285, "Total Games Played");
		totalGamesPlayedText.setTextColor(MY_WHITE_COLOR);
		totalGamesPlayedText.setTypeface(font);
		totalGamesPlayedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		totalGamesPlayedText.setGravity(Gravity.LEFT);
		statsScrollView.addView(totalGamesPlayedText);
		totalGamesPlayedLabel = AppObjects.createText(100, 25, 210, 285, "10");
		totalGamesPlayedLabel.setTextColor(MY_WHITE_COLOR);
		totalGamesPlayedLabel.setTypeface(font);
		totalGamesPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		totalGamesPlayedLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(totalGamesPlayedLabel);
		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 320, vBackImg);
		statsScrollView.addView(v);
		
		TextView totalEnemiesKilledText = AppObjects.createText(200, 25, 15, 330, "Total Enemies Killed");
		totalEnemiesKilledText.setTextColor(MY_WHITE_COLOR);
		totalEnemiesKilledText.setTypeface(font);
		totalEnemiesKilledText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		totalEnemiesKilledText.setGravity(Gravity.LEFT);
		statsScrollView.addView(totalEnemiesKilledText);
		totalEnemiesKilledLabel = AppObjects.createText(100, 25, 210, 330, "10");
		totalEnemiesKilledLabel.setTextColor(MY_WHITE_COLOR);
		totalEnemiesKilledLabel.setTypeface(font);
		totalEnemiesKilledLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		totalEnemiesKilledLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(totalEnemiesKilledLabel);
		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 365, vBackImg);
		statsScrollView.addView(v);
		
		TextView totalJewelsCollectedText = AppObjects.createText(200, 25, 15,375, "Total Jewels Collected");
		totalJewelsCollectedText.setTextColor(MY_WHITE_COLOR);
		totalJewelsCollectedText.setTypeface(font);
		totalJewelsCollectedText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		totalJewelsCollectedText.setGravity(Gravity.LEFT);
		statsScrollView.addView(totalJewelsCollectedText);
		totalJewelsCollectedLabel = AppObjects.createText(100, 25, 210, 375, "10");
		totalJewelsCollectedLabel.setTextColor(MY_WHITE_COLOR);
		totalJewelsCollectedLabel.setTypeface(font);
		totalJewelsCollectedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		totalJewelsCollectedLabel.setGravity(Gravity.LEFT);
		statsScrollView.addView(totalJewelsCollectedLabel);
		
		// The close button sits on the outer full-screen layer, slightly above the top edge, not
		// inside the inner panel.
		Button close = AppObjects.createButton(35, 35, 57, -1, R.drawable.buttons_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					closeStats();
				} catch (Exception e) {
					System.err.println("Error in click");
				}}

		});	
		statsView.addView(close);
	}
	
	/**
	 * One block per objective, in objectiveText order; showObjectives calls setStatus on each
	 * before showing the panel.
	 */
	public Vector<ObjectivesBlock> objectivesBlockArray;
	
	public static boolean showPopUpBackground=false;
	/**
	 * Completion flags by objective index; showPause reads only the first NUM_OBJECTIVES entries
	 * to find the first unmet one.
	 */
	public static boolean [] objectiveArray=new boolean[100];
	public static boolean kidsModeAvailable=false;
	public static boolean kidsModeEnabled=false;
	
	/**
	 * Per-power state by index; saveMeFn treats entry 2 as the number of save-me uses left and
	 * decrements it.
	 */
	public static int [] powerUpsStatus=new int[8];
	
	/**
	 * Eight rows of five costs each, one row per power and one column per level; indexing past
	 * either bound throws.
	 */
	public static int [][] powerUpsCost= {
		{10000,20000,30000,40000,50000}, {2000,0,0,0,0},{10000,0,0,0,0},{1000,2500,5000,10000,20000},
		{1000,2500,5000,10000,20000}, {1000,2500,5000,10000,20000}, 
		{1000,2500,5000,10000,20000}, {1000,2500,5000,10000,20000}
	};
	
	
	/**
	 * Must not exceed the 31 rows of objectiveText and objectiveTextPast, because
	 * createObjectivesView and showPause index those tables up to NUM_OBJECTIVES-1.
	 */
	public static  int NUM_OBJECTIVES=31;
	// Second line of an objective is null when the text fits on one line
	public static  String [][] objectiveText = {{"Kill 1 Enemy", null}, {"Perform 2 Rope Swings", null}, {"Perform 10 Slides", null}, {"Perform 20 Jumps", null}, {"Fire 40 Bullets", null}, {"Collect 200 Jewels", null}, {"Kill 10 Enemies", null}, {"Run 2K mtrs", null}, {"Slide kick 5 enemies", null},
	 										  {"Jump kick 10 enemies", null},{"Upgrade a Power", null}, {"Shoot 15 enemies", null}, {"Use Headstart", null}, {"Collect 10 Jewel Bags", null}, {"Score 200K points", null},
											  {"Perform 5 Rope Swings without", "using Power"}, {"Kill 60 enemies", null}, {"Perform 7 Rope Swings", null}, {"Use 5 Powers", null}, {"Kill 5 small enemies", null},
											  {"Kill 100 enemies", null}, {"Fully upgrade a power", null}, {"Collect 5000 Jewels", null}, {"Perform 5 Rope Swings without", "shooting"},
											  {"Score 200K points", null}, {"Kill 150 enemies", null}, {"Collect 10000 Jewels", null}, {"Run 5K mtrs", null},
											  {"Perform 15 Rope Swings", null}, {"Kill 200 enemies", null}, {"Score 1000K points", null}};
	/**
	 * Past-tense wording with the same indexing and the same null second line as objectiveText, so
	 * entry i of each table describes the same objective.
	 */
	public static  String [][] objectiveTextPast = {{"Killed 1 Enemy", null}, {"Completed 2 Rope Swings", null}, {"Performed 10 Slides", null}, {"Performed 20 Jumps", null}, {"Fired 40 Bullets", null}, {"Collected 200 Jewels", null}, {"Killed 10 Enemies", null}, {"Ran 2K mtrs", null}, {"Slide kicked 5 enemies", null},
		 										  {"Jump kicked 10 enemies", null},{"Upgraded a Power", null}, {"Shot 15 enemies", null}, {"Used Headstart", null}, {"Collected 10 Jewel Bags", null}, {"Scored 200K points", null},
												  {"Completed 5 Rope Swings without", "using Power"}, {"Killed 60 enemies", null}, {"Completed 7 Rope Swings", null}, {"Used 5 Powers", null}, {"Killed 5 small enemies", null},
												  {"Killed 100 enemies", null}, {"Fully upgraded a power", null}, {"Collected 5000 Jewels", null}, {"Completed 5 Rope Swings without", "shooting"},
												  {"Scored 200K points", null}, {"Killed 150 enemies", null}, {"Collected 10000 Jewels", null}, {"Ran 5K mtrs", null},
												  {"Completed 15 Rope Swings", null}, {"Killed 200 enemies", null}, {"Scored 1000K points", null}};
	


	
	private RelativeLayout gameOverViewI;
	/**
	 * Current multiplier, shown on the objectives and stats panels.
	 */
	public static int multiplierGame=10;
	/**
	 * Lifetime kill counters split by method and size; showStats shows the sum of all eight
	 * totals.
	 */
	public static int totalEnemiesKilledSlidingBig=0;
	public static int totalEnemiesKilledJumpingBig=0;
	public static int totalEnemiesKilledGunBig=0;
	public static int totalRestOfEnemiesBig=0;
	
	public static int totalEnemiesKilledSlidingSmall=0;
	public static int totalEnemiesKilledJumpingSmall=0;
	public static int totalEnemiesKilledGunSmall=0;
	public static int totalRestOfEnemiesSmall=0;
	
	/**
	 * Best-in-one-game kill counters with the same split as the totals above.
	 */
	public static int bestEnemiesKilledSlidingBig=0;
	public static int bestEnemiesKilledJumpingBig=0;
	public static int bestEnemiesKilledGunBig=0;
	public static int bestRestOfEnemiesBig=0;
	
	public static int bestEnemiesKilledSlidingSmall=0;
	public static int bestEnemiesKilledJumpingSmall=0;
	public static int bestEnemiesKilledGunSmall=0;
	public static int bestRestOfEnemiesSmall=0;
	
	/**
	 * Jewels the player can spend; shown in the shop, power-ups, stats and game-over headers.
	 */
	public static int totalJewelsLeft=0;
	public static int lifetimeJewels=0;
	public static int bestJewelGame=0;
	
	public static int totalDistance=0;
	public static int bestDistanceGame=0;
	
	public static int totalRopeSwings=0;
	public static int bestRopeSwings=0;
	
	public static boolean tutorialOn=true;
	
	
	/**
	 * Builds the objectives panel, a scrolling list with one ObjectivesBlock per objective and the
	 * current multiplier in the header. The close button acts only after the game has loaded.
	 */
	private void createObjectivesView() {
		objectivesView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(objectivesView);
		objectivesView.setVisibility(View.INVISIBLE);
		
		RelativeLayout objectivesViewI = AppObjects.createRelativeLayout(340, 320, 70, 0,-1);
		objectivesView.addView(objectivesViewI);
		
		
		TextView objectivesLabel = AppObjects.createText(340, 25, 0, 5, "OBJECTIVES");
		objectivesLabel.setTextColor(MY_YELLOW_COLOR);
		objectivesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (20 * Home.fontsizeratio));
		objectivesLabel.setGravity(Gravity.CENTER);
		objectivesViewI.addView(objectivesLabel);


		TextView multiplierText = AppObjects.createTextRightMargin(16, 25, 240, 0, "MULTIPLIER");
		multiplierText.setTextColor(MY_YELLOW_COLOR);
		multiplierText.setTypeface(font);
		multiplierText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		multiplierText.setGravity(Gravity.RIGHT);
		objectivesViewI.addView(multiplierText);
		multiplierLabelObjectives = AppObjects.createTextRightMargin(16, 25, 245, 15, "12345");
		multiplierLabelObjectives.setTextColor(MY_YELLOW_COLOR);
		multiplierLabelObjectives.setTypeface(font);
		multiplierLabelObjectives.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		multiplierLabelObjectives.setGravity(Gravity.RIGHT);
		objectivesViewI.addView(multiplierLabelObjectives);


		ScrollView objectivesScrollViewW = AppObjects
				.createVerticalScrollView(320, 225,
						10, 30, -1);
		objectivesViewI.addView(objectivesScrollViewW);

		// Content height is 10 + (N-1)*10 + 60*N. For N = 31 that is 10 + 300 + 1860 = 2170, which
		// holds the last block at y 2105 with height 60, ending at 2165.
		RelativeLayout objectivesScrollView = AppObjects
				.createRelativeLayout(
						320, (10+(NUM_OBJECTIVES-1)*10+60*NUM_OBJECTIVES), 0, 0, -1);
		objectivesScrollViewW.addView(objectivesScrollView);
			
		
		objectivesBlockArray = new Vector<ObjectivesBlock>();
		for (int i = 0; i < NUM_OBJECTIVES; i++) {

			ObjectivesBlock b = new ObjectivesBlock();

			// Blocks are 60 tall with a 10-unit gap, so block i starts at 5 + 70*i; the second
			// text line may be null for one-line objectives.
			b.initBlock(0, 5+i*10+i*60, 320, 60, i, objectiveText[i][0], objectiveText[i][1]);
			objectivesBlockArray.add(b);
			objectivesScrollView.addView(b.layout);

		}
		
	
		Button close = AppObjects.createButton(35, 35, 57, -1, R.drawable.buttons_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Clicks before DemoGLSurfaceView.gameLoaded is true do nothing, so the panel
					// cannot be closed while the game is still loading.
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						closeObjectives();
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}	
			}
		});
		objectivesView.addView(close);
	}
	

	public RelativeLayout shopScrollView;

	/**
	 * Builds the options panel with sound, web page, tutorial, kids mode, rating and more-games
	 * rows. The starting look of each toggle comes from the static flags as they stand when this
	 * runs.
	 */
	private void createOptionsView() {
		optionsView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(optionsView);
		optionsView.setVisibility(View.INVISIBLE);
		
		RelativeLayout optionsViewI = AppObjects.createRelativeLayout(340, 320, 70, 0, -1);
		optionsView.addView(optionsViewI);

		TextView optionsLabel = AppObjects.createText(340, 25, 0, 5, "OPTIONS");
		optionsLabel.setTextColor(MY_YELLOW_COLOR);
		optionsLabel.setTypeface(font);
		optionsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (20 * Home.fontsizeratio));
		optionsLabel.setGravity(Gravity.CENTER);
		optionsViewI.addView(optionsLabel);

		ScrollView optionsScrollViewW = AppObjects
				.createVerticalScrollView(320, 225,
						10, 30, -1);
		optionsViewI.addView(optionsScrollViewW);

		RelativeLayout optionsScrollView = AppObjects
				.createRelativeLayout(
						320, 300, 0, 0, -1);
		optionsScrollViewW.addView(optionsScrollView);
		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.enclosed_texture, opts);
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);
		
		
		RelativeLayout v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 10, vBackImg);
		optionsScrollView.addView(v);
		
		sound= AppObjects.createButton(30, 30, 240, 15, R.drawable.sound_buttons);		
		sound.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					toggleSound();
				} catch (Exception e) {
					System.err.println("Error in click");
				}
				}
		});
		// isMuteMode, tutorialOn and kidsModeEnabled are read only here at creation, so they must
		// already hold their stored values before the first getInstance call; setTutorialButton
		// can resync the tutorial toggle later.
		Resources res =AppObjects.getInstance().getMainActivity().getResources();
		
		if(isMuteMode==true)
		{
			sound.setBackgroundDrawable(res.getDrawable(R.drawable.mute_buttons));
		}
						
		optionsScrollView.addView(sound);
		
		
		TextView soundsLabel = AppObjects.createText(360, 20, 15, 20, "Turn On/Off Music And Sound");
		soundsLabel.setTextColor(MY_YELLOW_COLOR);
		soundsLabel.setTypeface(font);
		soundsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * Home.fontsizeratio));
		soundsLabel.setGravity(Gravity.LEFT);
		optionsScrollView.addView(soundsLabel);
				
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 55, vBackImg);
		optionsScrollView.addView(v);
		
		
		Button facebook = AppObjects.createButton(30, 30, 240, 60, R.drawable.facebook_buttons);		
		 facebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					facebookLike();
				} catch (Exception e) {
					System.err.println("Error in click");
				}						}
		});		
		optionsScrollView.addView(facebook);
		

		
		TextView fbLabel = AppObjects.createText(360, 20, 15, 65, "Like Us On Facebook");
		fbLabel.setTextColor(MY_YELLOW_COLOR);
		fbLabel.setTypeface(font);
		fbLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * Home.fontsizeratio));
		fbLabel.setGravity(Gravity.LEFT);
		optionsScrollView.addView(fbLabel);
		
		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 100, vBackImg);
		optionsScrollView.addView(v);

		// Shows the on_slider drawable while tutorialOn is true and on_off_slider otherwise;
		// toggleTutorial and setTutorialButton keep it in step.
		tutorialButton= AppObjects.createButton(60, 30, 240, 105, R.drawable.on_slider);		
		tutorialButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					toggleTutorial();
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});	
		
		if(tutorialOn==false)
		{
			tutorialButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_off_slider));
		}
		optionsScrollView.addView(tutorialButton);

				
		TextView tutorialLabel = AppObjects.createText(360, 20, 15, 110, "Turn On/Off Tutorial Mode");
		tutorialLabel.setTextColor(MY_YELLOW_COLOR);
		tutorialLabel.setTypeface(font);
		tutorialLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * Home.fontsizeratio));
		tutorialLabel.setGravity(Gravity.LEFT);
		optionsScrollView.addView(tutorialLabel);
		
		v = AppObjects
				.createRelativeLayout(320, 40,
						10.0, 145, vBackImg);
		optionsScrollView.addView(v);

		// Same two-drawable scheme as the tutorial toggle, driven by kidsModeEnabled.
		kidsModeButton= AppObjects.createButton(60, 30, 240, 150, R.drawable.on_slider);		
		kidsModeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					toggleKidsMode();
				} catch (Exception e) {
					System.err.println("Error in click");
				}						}
		});	
		
	

		if(kidsModeEnabled==false)
		{
			kidsModeButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_off_slider));
		}
		
		optionsScrollView.addView(kidsModeButton);

				
		TextView kidsModeLabel = AppObjects.createText(360, 20, 15, 155, "Turn On/Off Kids Mode");
		kidsModeLabel.setTextColor(MY_YELLOW_COLOR);
		kidsModeLabel.setTypeface(font);
		kidsModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * Home.fontsizeratio));
		kidsModeLabel.setGravity(Gravity.LEFT);
		optionsScrollView.addView(kidsModeLabel);
		
		v= AppObjects
				.createRelativeLayout(320, 40,
						10.0, 190, vBackImg);
		optionsScrollView.addView(v);
		
		Button rateUsButton= AppObjects.createButton(60, 30, 240, 195, R.drawable.rateme);			
		rateUsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					rateNow(); 

				} catch (Exception e) {
					System.err.println("Error in click");
				}						}
		});		
		optionsScrollView.addView(rateUsButton);

				
		TextView rateUsLabel = AppObjects.createText(360, 20, 15, 200, "Help Us By Rating The Game");
		rateUsLabel.setTextColor(MY_YELLOW_COLOR);
		rateUsLabel.setTypeface(font);
		rateUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * Home.fontsizeratio));
		rateUsLabel.setGravity(Gravity.LEFT);
		optionsScrollView.addView(rateUsLabel);
		
		v= AppObjects
				.createRelativeLayout(320, 40,
						10.0, 235, vBackImg);
		optionsScrollView.addView(v);

		Button moreGames= AppObjects.createButton(60, 30, 240, 240, R.drawable.moregames_button);		
		moreGames.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					moreGames();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	
					}
		});		
		optionsScrollView.addView(moreGames);
		
		TextView moreGamesLabel = AppObjects.createText(360, 20, 15, 245, "Get More Free Games");
		moreGamesLabel.setTextColor(MY_YELLOW_COLOR);
		moreGamesLabel.setTypeface(font);
		moreGamesLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (14 * Home.fontsizeratio));
		moreGamesLabel.setGravity(Gravity.LEFT);
		optionsScrollView.addView(moreGamesLabel);

		Button close = AppObjects.createButton(35, 35, 57, -1, R.drawable.buttons_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					closeOptions();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});	
		optionsView.addView(close);
	}
	
	
	public Vector<RankBlock> rankBlockArray;
	public Vector<PowerUpsBlock> powerUpsBlockArray;
	private RelativeLayout weeklyScoreScrollView;
	/**
	 * Builds the power-ups panel with eight PowerUpsBlock rows in a scroll view and the jewel
	 * total in the header; showPowerUps refreshes every block before showing it.
	 */
	private void createPowerUpsView() {
		powerUpsView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(powerUpsView);
		powerUpsView.setVisibility(View.INVISIBLE);

		RelativeLayout powerUpsViewI = AppObjects.createRelativeLayout(340, 320, 70, 0, -1);
		powerUpsView.addView(powerUpsViewI);

		TextView powerUpsLabel = AppObjects.createText(340, 25, 0, 5, "POWER UPS");
		powerUpsLabel.setTextColor(MY_YELLOW_COLOR);
		powerUpsLabel.setTypeface(font);
		powerUpsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (20 * Home.fontsizeratio));
		powerUpsLabel.setGravity(Gravity.CENTER);
		powerUpsViewI.addView(powerUpsLabel);

		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;	
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.screen, opts);
		
		Bitmap coinImg = Bitmap.createBitmap(bitmap, 1, 48, 187, 205);
		ImageView coinImageView = AppObjects.createImageView(17, 17, 300, 0, coinImg);
		powerUpsViewI.addView(coinImageView);
		// The full decoded image is recycled once the coin icon has been cut from it.
		bitmap.recycle();
		
		numCoinsLabelPowerUps= AppObjects.createTextRightMargin(25, 25, 245, 15, "12345");
		numCoinsLabelPowerUps.setTextColor(MY_YELLOW_COLOR);
		numCoinsLabelPowerUps.setTypeface(font);
		numCoinsLabelPowerUps.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		numCoinsLabelPowerUps.setGravity(Gravity.RIGHT);
		powerUpsViewI.addView(numCoinsLabelPowerUps);
		
		
		powerUpsScrollViewW = AppObjects
				.createVerticalScrollView(320, 225,
						10, 35, -1);
		powerUpsViewI.addView(powerUpsScrollViewW);

		// Eight blocks at 5 + 70*i with height 60 end at 555, just inside this 560-unit content.
		powerUpsScrollView = AppObjects
				.createRelativeLayout(
						320, 560, 0, 0, -1);
		powerUpsScrollViewW.addView(powerUpsScrollView);

		powerUpsBlockArray = new Vector<PowerUpsBlock>();
		for (int i = 0; i < 8; i++) {
			PowerUpsBlock powerUpsBlock = new PowerUpsBlock();
			// Blocks receive ids 1 to 8, one higher than their index in powerUpsBlockArray.
			powerUpsBlock.initBlock(0, 5+i*10+i*60, 320, 60, i+1);
			powerUpsBlockArray.add(powerUpsBlock);
			powerUpsScrollView.addView(powerUpsBlock.layout);

		}
		
		
		Button close = AppObjects.createButton(35, 35, 57, -1, R.drawable.buttons_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					closePowerUps();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});	
		powerUpsView.addView(close);
	}

	/**
	 * Currently selected character, one of CHARACTER1 to CHARACTER3; updateShopButtons passes it
	 * to selectCharacter to redraw the ticks.
	 */
	public static int characterType=1;
	/**
	 * Makes prepareToDisplay skip the GL view's onDisplayScreen call the first time it runs.
	 */
	private boolean firsttime=true;
	public boolean gameOverViewVisible = false;
	
	public TextView numCoinsLabelStore;
	public TextView numCoinsLabelPowerUps;
	
	public Button character1SelectButton;
	public Button character2SelectButton;
	public Button character2BuyButton;
	private Button character3SelectButton;
	private Button character3BuyButton;
	public Button removeAdsBuyButton;
	public Button kidsModeBuyButton;
	/**
	 * Marks that closing the shop should reopen the options panel; set by alertDismiss for
	 * BUTTON_OK_12 and cleared by every show method.
	 */
	public boolean optionsViewVisible;
	/**
	 * True from startNewGame or a save-me until showGameOver or backToHomeFinal; showGameOver runs
	 * its body only while this is true.
	 */
	public static boolean gameInProgress=false;
	Button enableFriendsScoreButton=null;


	/**
	 * Marks that closing the shop should reopen the power-ups panel; set by alertDismiss for
	 * BUTTON_OK_5.
	 */
	public boolean powerUpsViewVisible;
	public boolean pauseViewVisible;
	/**
	 * SCREEN_HOME matches the -1 that prepareToDisplay passes to the GL view's onDisplayScreen.
	 */
	public static final int SCREEN_NONE = 0;
	public static final int SCREEN_HOME= -1;
	public static final int SCREEN_PLAY= 1;
	public static final int SCREEN_HELP= -2;
	public static final int SCREEN_SHOP= -3;
	public static final int SCREEN_LEVELS= -4;

	public static boolean heroCharacter = true;
	public static boolean heroineCharacter = false;

	
	/**
	 * As an ARGB int, 0xffffffff is fully opaque white; it is used for headings and labels across
	 * the panels.
	 */
	public static int MY_YELLOW_COLOR = 0xffffffff;
	public static int MY_WHITE_COLOR = 0xf1e6d8ff;
	/**
	 * Character ids shared by the shop buttons, selectCharacter and MainActivity.getCharacter.
	 */
	private static final int CHARACTER1 = 1;
	private static final int CHARACTER2 = 2;
	private static final int CHARACTER3 = 3;


	private AdView adView;
	public ActionResolverAndroid myScoreloop;
	public static boolean heroCharacter2 = false;
	public TextView ScoresMessage;
	private int numFriendsScore;
	/**
	 * Only slot 0 is written, by displayScores, which keeps the last friend's name it saw.
	 */
	public String[] friendsScoresList = new String[10];


	/**
	 * Builds the store: a restore button, three characters with select or buy buttons, three jewel
	 * packs, remove ads and kids mode, each buy starting buyAction. It ends by calling
	 * updateShopButtons, so that call must stay after every button is created.
	 */
	private void createShopView() {
		storeView = AppObjects.createRelativeLayout(480, 320, 0,0, -1);
		layout.addView(storeView);
		storeView.setVisibility(View.INVISIBLE);
	
	
		RelativeLayout storeViewI = AppObjects.createRelativeLayout(340, 320, 70, 0, -1);
		storeView.addView(storeViewI);


		TextView storeLabel = AppObjects.createText(340, 25, 0, 5, "STORE");
		storeLabel.setTextColor(MY_YELLOW_COLOR);
		storeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (20 * Home.fontsizeratio));
		storeLabel.setGravity(Gravity.CENTER);
		storeViewI.addView(storeLabel);

		// Asks the billing service to restore earlier transactions; the results come back through
		// DungeonsPurchaseObserver like new purchases.
		Button restore = AppObjects.createButton(50, 25, 40, 1, R.drawable.restore_button);
		restore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_RESTORE_ID);//restore button
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});

		storeViewI.addView(restore);
		
		Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDensity = 240;
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.screen, opts);
		
		Bitmap coinImg = Bitmap.createBitmap(bitmap, 1, 48, 187, 205);
		ImageView coinImageView = AppObjects.createImageView(20, 20, 300, 0, coinImg);
		storeViewI.addView(coinImageView);
	
		
		numCoinsLabelStore = AppObjects.createTextRightMargin(25, 25, 245, 17, "12345");
		numCoinsLabelStore.setTextColor(MY_YELLOW_COLOR);
		numCoinsLabelStore.setTypeface(font);
		numCoinsLabelStore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		numCoinsLabelStore.setGravity(Gravity.RIGHT);
		storeViewI.addView(numCoinsLabelStore);

		ScrollView shopScrollViewW = AppObjects
				.createVerticalScrollView(320, 225,
						10, 32, -1);
		storeViewI.addView(shopScrollViewW);

		shopScrollView = AppObjects
				.createRelativeLayout(
						320, 495, 0, 0, -1);
		shopScrollViewW.addView(shopScrollView);
	
		
		bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.enclosed_texture, opts);
		Bitmap vBackImg = Bitmap.createBitmap(bitmap, 0, 0, 64, 128);

		TextView charatersLabel = AppObjects.createText(320, 25, 5, 5, "CHARACTERS");
		charatersLabel.setTextColor(MY_YELLOW_COLOR);
		charatersLabel.setTypeface(font);
		charatersLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (18 * Home.fontsizeratio));
		charatersLabel.setGravity(Gravity.LEFT);
		shopScrollView.addView(charatersLabel);
		
		RelativeLayout v = AppObjects
				.createRelativeLayout(320, 150,
						0.0, 30, vBackImg);
		shopScrollView.addView(v);
		
		
		bitmap = BitmapFactory.decodeResource(AppObjects
				.getInstance().getMainActivity().getResources(),
				R.drawable.shop_characters, opts);
		// Each character image is a fixed crop of the shop_characters sheet, taken at x 102, 232
		// and 330 with different widths.
		Bitmap charImg = Bitmap.createBitmap(bitmap, 102, 1, 102, 254);

		ImageView character1Img = AppObjects.createImageView(52, 130, 5, 40, charImg);
		shopScrollView.addView(character1Img);

		character1SelectButton=AppObjects.createButton(40, 20, 55, 140, R.drawable.select_button);		

		character1SelectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						selectCharacter(CHARACTER1);
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}

		});
		shopScrollView.addView(character1SelectButton);

		charImg = Bitmap.createBitmap(bitmap, 232, 1, 72, 254);

		ImageView character2Img = AppObjects.createImageView(36, 130, 115, 40, charImg);
		shopScrollView.addView(character2Img);


		character2SelectButton=AppObjects.createButton(40, 20, 155, 140, R.drawable.select_button);	
		character2SelectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						selectCharacter(CHARACTER2);

					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});
		shopScrollView.addView(character2SelectButton);
		
		// The buy button sits exactly on top of the select button and is added after it, so it
		// draws above it and gets the touch; selectCharacter hides it once MainActivity reports
		// the character as owned.
		character2BuyButton=AppObjects.createButton(40, 20, 155, 140, R.drawable.buy_button);
		character2BuyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_BUY_CHARACTER2_ID);//character2 buy button
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		shopScrollView.addView(character2BuyButton);
	
		charImg = Bitmap.createBitmap(bitmap, 330, 1, 80, 254);

		ImageView character3Img = AppObjects.createImageView(40, 130, 215, 40, charImg);
		shopScrollView.addView(character3Img);

		character3SelectButton=AppObjects.createButton(40, 20, 255, 140, R.drawable.select_button);	
		character3SelectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						selectCharacter(CHARACTER3);

					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}}
		});
		shopScrollView.addView(character3SelectButton);
		
		character3BuyButton=AppObjects.createButton(40, 20, 255, 140, R.drawable.buy_button);

		character3BuyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_BUY_CHARACTER3_ID);//character3 buy button

					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}				}
		});
		shopScrollView.addView(character3BuyButton);
		
		TextView moreCoinsLabel = AppObjects.createText(320, 25, 5, 180, "MORE COINS");
		moreCoinsLabel.setTextColor(MY_YELLOW_COLOR);
		moreCoinsLabel.setTypeface(font);
		moreCoinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (18 * Home.fontsizeratio));
		moreCoinsLabel.setGravity(Gravity.LEFT);
		shopScrollView.addView(moreCoinsLabel);
		
		v = AppObjects
				.createRelativeLayout(320, 150,
						0.0, 205, vBackImg);
		shopScrollView.addView(v);


		TextView coinsBuy1Label = AppObjects.createText(90, 25, 5, 215, "20,000");
		coinsBuy1Label.setTextColor(MY_YELLOW_COLOR);
		coinsBuy1Label.setTypeface(font);
		coinsBuy1Label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		coinsBuy1Label.setGravity(Gravity.LEFT);
		shopScrollView.addView(coinsBuy1Label);
		
		ImageView coinImageBuy1View = AppObjects.createImageView(20, 20, 70, 215, coinImg);
		shopScrollView.addView(coinImageBuy1View);

		Button coinsBuy1Button = AppObjects.createButton(60, 30, 250, 215, R.drawable.buy_button);		
		coinsBuy1Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_BUY_COINS1_ID);
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		shopScrollView.addView(coinsBuy1Button);
		
		TextView coinsBuy2Label = AppObjects.createText(90, 25, 5, 265, "50,000");
		coinsBuy2Label.setTextColor(MY_YELLOW_COLOR);
		coinsBuy2Label.setTypeface(font);
		coinsBuy2Label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		coinsBuy2Label.setGravity(Gravity.LEFT);
		shopScrollView.addView(coinsBuy2Label);
		
		ImageView coinImageBuy2View = AppObjects.createImageView(20, 20, 70, 265, coinImg);
		shopScrollView.addView(coinImageBuy2View);

		Button coinsBuy2Button= AppObjects.createButton(60, 30, 250, 265, R.drawable.buy_button);		
		coinsBuy2Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_BUY_COINS2_ID);	
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}			}
		});
		shopScrollView.addView(coinsBuy2Button);
		
		TextView coinsBuy3Label = AppObjects.createText(90, 25, 5, 315, "100,000");
		coinsBuy3Label.setTextColor(MY_YELLOW_COLOR);
		coinsBuy3Label.setTypeface(font);
		coinsBuy3Label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (15 * Home.fontsizeratio));
		coinsBuy3Label.setGravity(Gravity.LEFT);
		shopScrollView.addView(coinsBuy3Label);
		
		ImageView coinImageBuy3View = AppObjects.createImageView(20, 20, 70, 315, coinImg);
		shopScrollView.addView(coinImageBuy3View);

		Button coinsBuy3Button = AppObjects.createButton(60, 30, 250, 315, R.drawable.buy_button);		
		coinsBuy3Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_BUY_COINS3_ID);//coin3 buy button
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		shopScrollView.addView(coinsBuy3Button);
		
		// Frames at 365 and 435 with height 60 bring the content to 495, the height given to
		// shopScrollView.
		v = AppObjects
				.createRelativeLayout(320, 60,
						0, 365, vBackImg);
		shopScrollView.addView(v);
		
		
		TextView removeAdsLabel = AppObjects.createText(320, 25, 10, 375, "REMOVE ADS");
		removeAdsLabel.setTextColor(MY_YELLOW_COLOR);
		removeAdsLabel.setTypeface(font);
		removeAdsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (18 * Home.fontsizeratio));
		removeAdsLabel.setGravity(Gravity.LEFT);
		shopScrollView.addView(removeAdsLabel);
		
		removeAdsBuyButton= AppObjects.createButton(60, 30, 250, 375, R.drawable.buy_button);
		removeAdsBuyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_REMOVE_ADS_ID);
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		shopScrollView.addView(removeAdsBuyButton);
		
		v = AppObjects
				.createRelativeLayout(320, 60,
						0, 435, vBackImg);
		shopScrollView.addView(v);
		
		
		TextView kidsModeLabel = AppObjects.createText(320, 25, 10, 445, "KIDS MODE");
		kidsModeLabel.setTextColor(MY_YELLOW_COLOR);
		kidsModeLabel.setTypeface(font);
		kidsModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (18 * Home.fontsizeratio));
		kidsModeLabel.setGravity(Gravity.LEFT);
		shopScrollView.addView(kidsModeLabel);
		
		
		TextView kidsModeDescriptionLabel = AppObjects.createText(320, 25, 10, 465, "(Easier gameplay with ability to shoot obstacles)");
		kidsModeDescriptionLabel.setTextColor(MY_YELLOW_COLOR);
		kidsModeDescriptionLabel.setTypeface(font);
		kidsModeDescriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(int) (10 * Home.fontsizeratio));
		kidsModeDescriptionLabel.setGravity(Gravity.LEFT);
		shopScrollView.addView(kidsModeDescriptionLabel);
		
		kidsModeBuyButton = AppObjects.createButton(60, 30, 250, 445, R.drawable.buy_button);		
		kidsModeBuyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (DemoGLSurfaceView.gameLoaded) {
						MusicManager.getInstance().playButtonsSound();
						buyAction(BUTTON_UNLOCK_KIDS_MODE_ID);//Unlockkidsmode button
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}
			}
		});
		shopScrollView.addView(kidsModeBuyButton);

		Button close = AppObjects.createButton(35, 35, 57, -1, R.drawable.buttons_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					MusicManager.getInstance().playButtonsSound();
					closeShop();
				} catch (Exception e) {
					System.err.println("Error in click");
				}	}
		});	
		storeView.addView(close);
		// Placed last because it reads kidsModeBuyButton, removeAdsBuyButton and every character
		// button, which must all exist by now.
		updateShopButtons();
		bitmap.recycle();
	}
	



	/**
	 * Fills the game-over labels from the run stats. The array is read by position: score, four
	 * big-enemy kill counts, four small-enemy kill counts, rope swings, distance, then jewels, so
	 * at least 12 entries are needed.
	 */
	public void updateGameOverStatsView(int[] gameStats) {
		int i=0;
		// This local hides the static score field inside this method.
		int score = gameStats[i++];
		
		int enemiesKilledSlidingBig=gameStats[i++];
		int enemiesKilledJumpingBig=gameStats[i++];
		int enemiesKilledGunBig=gameStats[i++];
		int restOfEnemiesBig=gameStats[i++];
		
		int enemiesKilledSlidingSmall=gameStats[i++];
		int enemiesKilledJumpingSmall=gameStats[i++];
		int enemiesKilledGunSmall=gameStats[i++];
		int restOfEnemiesSmall=gameStats[i++];
		int ropeSwings=gameStats[i++];

		int distanceCovered=gameStats[i++];
		int jewelCollected=gameStats[i++];

		// The label at the top of the game-over panel shows the all-time highScore, while the
		// stats box below shows this run's score.
		bestScoreGameOverLabel.setText(""+ highScore);

		bestScoreGameOverStatsLabel.setText(""+score);

		numCoinsGameOverStatsLabel.setText(""+jewelCollected);
		numCoinsGameOverLabel.setText(""+totalJewelsLeft);

		distanceGameOverStatsLabel.setText(""+distanceCovered);

		// The kills label is the sum of all eight kill counts, for example 3 slide kills plus 2
		// gun kills and nothing else gives 5.
		enemiesKilledGameOverStatsLabel.setText(""+(enemiesKilledSlidingBig+enemiesKilledSlidingSmall+
				enemiesKilledJumpingBig+enemiesKilledJumpingSmall+
				enemiesKilledGunBig+enemiesKilledGunSmall+
				restOfEnemiesBig+restOfEnemiesSmall));

		ropeSwingsGameOverStatsLabel.setText(""+ropeSwings);
	}

	private boolean dialogShown=false;
	/**
	 * Called once per second on the handler's thread. While the gift is not due it decrements
	 * freeCoinsTime and updates the mm:ss label, and at zero it marks the gift as due. Once due it
	 * shows the gift dialog and stops the timer, but only while the player is not in a run.
	 */
	public void updateFreeCoinsTime(){
	
		// The gift is due and no dialog is up yet, so show it unless a run or the ad panel is on
		// screen; otherwise later ticks try again.
		if(freeCoinsAvailable == true && dialogShown == false){
			// A visible pause button means a run is in progress and a visible ad panel means the
			// post-run ad is showing; in either case the dialog waits.
			if(pauseButton.getVisibility()==View.INVISIBLE && skipRemoveAdPanel.getVisibility() == View.INVISIBLE){
				AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
				builder.setMessage("Congratulations! Free 3000 jewels received.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {		
						Home.getInstance().alertDismiss(BUTTON_OK_10);
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
				// Stops later ticks from opening a second dialog before Ok is pressed.
				dialogShown = true;
				
				// The countdown is stopped while the dialog is open; alertDismiss for BUTTON_OK_10
				// resets the time and starts the timer again.
				stopFreeCoinsTimer();
			}
			
		}
		else if(freeCoinsAvailable == true && dialogShown == true){
			// A gift dialog is already open, so the tick does nothing.
			return;
		}
		else{
			// The countdown keeps running during play, but the new value is saved only when play
			// and the ad panel are not on screen.
			freeCoinsTime--;
			if(pauseButton.getVisibility()==View.INVISIBLE && skipRemoveAdPanel.getVisibility() == View.INVISIBLE){
				SharedPreferences prefs = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("freeCoinsTime", freeCoinsTime);
				editor.commit();
			}

			// Whole minutes and leftover seconds, zero-padded to two digits each: 1799 seconds
			// shows as 29:59 and 5 shows as 00:05.
			int minutes = freeCoinsTime/60;
			int seconds = freeCoinsTime%60;
			freeCoinsGameOverTimeLabel.setText(String.format("%02d:%02d", minutes, seconds));
			layout.requestLayout();
		// Reaching zero clears dialogShown and marks the gift due; the next tick takes the first
		// branch and shows the dialog.
		if(freeCoinsTime == 0){
			dialogShown = false;
			freeCoinsAvailable = true;
		}
		}
	}
	
	/**
	 * Sends one store action to the billing service. On first use it creates the service, sets its
	 * context and registers the purchase observer with ResponseHandler, so later results reach
	 * onPurchaseStateChange. Each case then restores transactions or requests a purchase, but only
	 * if the service reports billing as supported.
	 */
	protected void buyAction(int item) {
		
		MusicManager.getInstance().playButtonsSound();
		
		// Lazy set-up happens once, so the observer is registered with ResponseHandler only a
		// single time.
		if(mBillingService == null){
			mBillingService = new BillingService();
			mBillingService.setContext(AppObjects.getInstance().getMainActivity());
			mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(AppObjects.getInstance().getMainActivity().getHandler());
			ResponseHandler.register(mDungeonsPurchaseObserver);
		}
		
		// Each button id maps to one product id, sent as both item id and payload; these ids are
		// the same strings that onPurchaseStateChange matches.
		switch(item) {
			// Restore asks for earlier transactions, whose replies arrive through the same
			// observer callbacks as new purchases.
			case BUTTON_RESTORE_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance().getmBillingService().restoreTransactions();
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}		
			break;
		
			// Character 2 is sold under the heroine product id; on success the observer marks
			// character 2 as owned and selects it.
			case BUTTON_BUY_CHARACTER2_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.heroine",
										"com.dalrerio.jungleescapade.heroine");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}			
			break;
			
			// The three jewel packs add 20000, 50000 and 100000 jewels in onPurchaseStateChange.
			case BUTTON_BUY_COINS1_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.jewels1",
										"com.dalrerio.jungleescapade.jewels1");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}		
			break;
			
			case BUTTON_BUY_COINS2_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.jewels2",
										"com.dalrerio.jungleescapade.jewels2");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}		
			break;
			
			case BUTTON_BUY_COINS3_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.jewels3",
										"com.dalrerio.jungleescapade.jewels3");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}		
			break;
			
			// Remove-ads is bought only once; updateShopButtons disables this button when
			// fullVersion is true.
			case BUTTON_REMOVE_ADS_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.removeads",
										"com.dalrerio.jungleescapade.removeads");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}		
			break;

			case BUTTON_UNLOCK_KIDS_MODE_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.kidsmode",
										"com.dalrerio.jungleescapade.kidsmode");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}		
			break;
			
			
			case BUTTON_BUY_CHARACTER3_ID: 
				try {
					if (getInstance().getmBillingService()
							.checkBillingSupported()) {
						getInstance()
								.getmBillingService()
								.requestPurchase(
										"com.dalrerio.jungleescapade.hero2",
										"com.dalrerio.jungleescapade.hero2");
					}
				} catch (Exception e) {
					System.err.println("Error in click");
				}			
			break;


		}
	}

	/**
	 * Applies a purchase that is identified by one of the ids in inapppurchasenumbers. When
	 * onlyNonConsumable is true the three jewel packs at columns 3, 4 and 5 are skipped, while
	 * characters, remove-ads and kids mode are still granted. Ids that match no checked column,
	 * including columns 0 and 1, change nothing.
	 */
	public void boughtInApp(String itemPressed, boolean onlyNonConsumable) {
		// The empty-string concatenation yields the same text, so this is a plain string
		// comparison against column 3.
		if(itemPressed.equals(inapppurchasenumbers[0][3]+"")&& !onlyNonConsumable){
			MainActivity.setAddToTotalJewels(20000);			
			getInstance().updateShopButtons();
		}
		else if(itemPressed.equals(inapppurchasenumbers[0][4]+""  ) && !onlyNonConsumable){
			MainActivity.setAddToTotalJewels(50000);
			//update in View
			getInstance().updateShopButtons();

		}
		else if(itemPressed.equals(inapppurchasenumbers[0][5]+"" ) && !onlyNonConsumable){
			MainActivity.setAddToTotalJewels(100000);
			//update in View
			getInstance().updateShopButtons();
		}
		else if(itemPressed.equals(inapppurchasenumbers[0][2]+"" )){
			MainActivity.setCharacterBoughtOrNot(2, true);
			MainActivity.setCharacterType(2);
			getInstance().updateShopButtons();						
		}
		else if(itemPressed.equals(inapppurchasenumbers[0][8]+"" )){
			MainActivity.setCharacterBoughtOrNot(3, true);
			MainActivity.setCharacterType(3);
			getInstance().updateShopButtons();						
		}
		else if(itemPressed.equals(inapppurchasenumbers[0][6]+"" )){
			if (getInstance() != null ){
				if (!getInstance().isFullVersion()){

					getInstance().setFullVersion(true);
					MainActivity.setRemoveAds(true);
					getInstance().displayAds();
					//update buttons
					getInstance().updateShopButtons();
				}
			}					
		}
		else if(itemPressed.equals(inapppurchasenumbers[0][7]+"" )){
			MainActivity.setKidsModeAvailble(true);
			getInstance().updateShopButtons();
		}
		
	}
	
	/**
	 * Brings the store buttons up to date. An unlocked kids mode and the full version each turn
	 * their buy button into a smaller disabled tick, and the character buttons are redrawn through
	 * selectCharacter. No branch here turns a tick back into a buy button.
	 */
	public void updateShopButtons() {

		Resources res =AppObjects.getInstance().getMainActivity().getResources();
		if(MainActivity.getKidsModeAvailble()) {
			kidsModeBuyButton.setBackgroundDrawable(res.getDrawable(R.drawable.tick));
			AppObjects.setNewLayout(kidsModeBuyButton, 30, 30, 250, 445);
			kidsModeBuyButton.setEnabled(false);
		}
		
		if(fullVersion==true) {
			removeAdsBuyButton.setBackgroundDrawable(res.getDrawable(R.drawable.tick));
			AppObjects.setNewLayout(removeAdsBuyButton, 30, 30, 250, 375);
			removeAdsBuyButton.setEnabled(false);			
		}
		
		selectCharacter(characterType);
	}


	/**
	 * Marks one character as chosen. Owned characters 2 and 3 get their select button instead of
	 * the buy button, all three select buttons are reset to the 40x20 select look, and the chosen
	 * one becomes a disabled 30x30 tick shifted 15 units right, for example 55 to 70. The choice
	 * is stored through MainActivity.setCharacterType.
	 */
	private void selectCharacter(int item) {
		// Switching to a different character is refused while a game is paused mid-run; choosing
		// the current one goes through and only redraws the buttons.
		if(pauseViewVisible && gameInProgress && item!=characterType) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("Can not change the character while the game is in progress")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {   		
				
					// alertDismiss has no case for BUTTON_OK_4, so Ok only closes the dialog.
					Home.getInstance().alertDismiss(BUTTON_OK_4);
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			Resources res =AppObjects.getInstance().getMainActivity().getResources();
			// Ownership comes from MainActivity, so the buy button disappears once a purchase or
			// restore has been recorded there.
			if(MainActivity.getCharacter(CHARACTER2)) {
				character2BuyButton.setVisibility(View.INVISIBLE);
				character2SelectButton.setVisibility(View.VISIBLE);
			}
			if(MainActivity.getCharacter(CHARACTER3)) {
				character3BuyButton.setVisibility(View.INVISIBLE);
				character3SelectButton.setVisibility(View.VISIBLE);
			}
			// All three select buttons are reset first so that only the tick set by the switch
			// below stays disabled.
			character1SelectButton.setBackgroundDrawable(res.getDrawable(R.drawable.select_button));
			AppObjects.setNewLayout(character1SelectButton, 40, 20, 55, 140);
			
			character1SelectButton.setEnabled(true);
			character2SelectButton.setBackgroundDrawable(res.getDrawable(R.drawable.select_button));
			AppObjects.setNewLayout(character2SelectButton, 40, 20, 155, 140);
			
			character2SelectButton.setEnabled(true);
			character3SelectButton.setBackgroundDrawable(res.getDrawable(R.drawable.select_button));
			AppObjects.setNewLayout(character3SelectButton, 40, 20, 255, 140);
			character3SelectButton.setEnabled(true);
			
			// An item outside 1 to 3 matches no case and leaves every button as a plain enabled
			// select button.
			switch(item) {
				case CHARACTER1: 
					character1SelectButton.setBackgroundDrawable(res.getDrawable(R.drawable.tick));
					AppObjects.setNewLayout(character1SelectButton, 30, 30, 70, 140);
					
					character1SelectButton.setEnabled(false);
					characterType = CHARACTER1;
					MainActivity.setCharacterType(characterType);
				break;

				case CHARACTER2: 

					character2SelectButton.setBackgroundDrawable(res.getDrawable(R.drawable.tick));
					AppObjects.setNewLayout(character2SelectButton, 30, 30, 170, 140);

					character2SelectButton.setEnabled(false);
					characterType = CHARACTER2;
					MainActivity.setCharacterType(characterType);

				break;
				case CHARACTER3:

					character3SelectButton.setBackgroundDrawable(res.getDrawable(R.drawable.tick));
					AppObjects.setNewLayout(character3SelectButton, 30, 30, 270, 140);

					character3SelectButton.setEnabled(false);
					characterType = CHARACTER3;
					MainActivity.setCharacterType(characterType);
				break;
			}
		}
	}
	

	public void disablePauseButton() {
		pauseButton.setVisibility(View.INVISIBLE);
	}
	
	public void enablePauseButton() {
		pauseButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Starts a run from home, pause or game over. It hides the ad, the menus and the panels,
	 * clears the screen flags and the score, shows the pause button, then has the GL view reset to
	 * CurrentLevel, counts the game and starts the game music.
	 */
	public void startNewGame() {
		
		if( adView != null){
			adView.setVisibility(View.INVISIBLE);
		}
		hideAllButtons();
		hideAllViews();
		pauseViewVisible = false;
		gameOverViewVisible = false;
		showPopUpBackground = false;
		pauseView.setVisibility(View.INVISIBLE);
		gameOverView.setVisibility(View.INVISIBLE);
		
		skipButton.setVisibility(View.INVISIBLE);
		removeButton.setVisibility(View.INVISIBLE);
		
		pauseButton.setVisibility(View.VISIBLE);
		pauseButton.setEnabled(true);
		score = 0;
		gameInProgress=true;
		// The GL view resets after the flags above are set, so gameInProgress is already true
		// while the new run starts.
		AppObjects.getInstance().getmGLView().onReset(CurrentLevel);
		MusicManager.getInstance().playButtonsSound();
		AppObjects.getInstance().getMainActivity().increaseTotalGamesPlayed();
		MusicManager.getInstance().startGameMainMusic();
	}

	/**
	 * Hides only the play button and the side menu; the pause button is handled by its callers.
	 */
	private void hideAllButtons() {

		newGame.setVisibility(View.INVISIBLE);
		rightButtonsView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Refreshes the jewel count and the store buttons on every call, but opens the panel only when
	 * it is hidden, clearing both return flags so closing the shop goes back to the base screen.
	 */
	public void showShop() {
		
		numCoinsLabelStore.setText(""+totalJewelsLeft);
		updateShopButtons();
		if (storeView.getVisibility() != View.VISIBLE) {			
			MusicManager.getInstance().playButtonsSound();
			optionsViewVisible = false;
			powerUpsViewVisible = false;
			showShopOverWithPos(0);
		}
	}
	
	/**
	 * Opens the store scrolled to a section: 0 shows the top, 1 the jewel packs and 2 the
	 * remove-ads and kids-mode rows. The offset is scaled by display height over 320, so with a
	 * 480-pixel display h is 1.5 and pos 1 scrolls to 180*1.5 = 270 pixels.
	 */
	private void showShopOverWithPos(int pos) {
		numCoinsLabelStore.setText(""+totalJewelsLeft);
		float h = AppObjects.getInstance().getMainActivity().getWindowManager().getDefaultDisplay().getHeight() / 320f;
		// The scroll view is the parent of shopScrollView, so scrolling is applied to that parent.
		View shopScroller = (View) shopScrollView.getParent();
		if(pos == 1) {
			shopScroller.scrollTo(0, (int)(180 * h));
		}
		else if(pos == 2) {
			shopScroller.scrollTo(0, (int)(375 * h));
		}
		else
			shopScroller.scrollTo(0, 0);

		hideAllViews();
		newGame.setVisibility(View.INVISIBLE);
		showPopUpBackground=true;
		DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
		layout.bringChildToFront(storeView);
		storeView.setVisibility(View.VISIBLE);
		storeView.requestLayout();
		layout.requestLayout();
	}

	/**
	 * Hides the store and decides what comes back: a pending return flag reopens options or
	 * power-ups first, otherwise the pause or game-over panel is reshown. With no base screen the
	 * play button returns and the popup background is turned off.
	 */
	private void closeShop() {
		MusicManager.getInstance().playButtonsSound();
		storeView.setVisibility(View.INVISIBLE);
		layout.requestLayout();
		if (!pauseViewVisible  && !gameOverViewVisible) {
			newGame.setVisibility(View.VISIBLE);		
			showPopUpBackground=false;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(false);
		}
		// The return flag is cleared after use, so a later plain shop visit does not reopen this
		// panel.
		if (optionsViewVisible) {
			optionsView.setVisibility(View.VISIBLE);
			newGame.setVisibility(View.INVISIBLE);
			optionsViewVisible = false;
			showPopUpBackground=true;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(true);						
		}			
		else if(powerUpsViewVisible){								
			powerUpsView.setVisibility(View.VISIBLE);
			newGame.setVisibility(View.INVISIBLE);
			powerUpsViewVisible = false;
			showPopUpBackground=true;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
		}
		else {
			if (pauseViewVisible) {
				pauseView.setVisibility(View.VISIBLE);
			}
			if (gameOverViewVisible) {
				gameOverView.setVisibility(View.VISIBLE);

			}
		}
	}

	
	/**
	 * Refreshes every power-up block and the jewel count on each call, and shows the panel only if
	 * it is hidden, clearing both shop return flags and playing the button sound.
	 */
	void showPowerUps() {
		for(int i=0; i<powerUpsBlockArray.size(); i++ ){
			powerUpsBlockArray.get(i).setStatus();
		}
		numCoinsLabelPowerUps.setText(""+totalJewelsLeft);
		if (powerUpsView.getVisibility() != View.VISIBLE) {	
			powerUpsViewVisible= false;
			optionsViewVisible = false;
			powerUpsScrollViewW.scrollTo(0,0);
			hideAllViews();
			newGame.setVisibility(View.INVISIBLE);
			showPopUpBackground=true;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
			layout.bringChildToFront(powerUpsView);
			powerUpsView.setVisibility(View.VISIBLE);
			powerUpsView.requestLayout();
			layout.requestLayout();
			MusicManager.getInstance().playButtonsSound();
		}
	}



	/**
	 * Hides the panel and reshows whichever base screen was under it, or the play button when
	 * neither pause nor game over is active.
	 */
	private void closePowerUps() {
		MusicManager.getInstance().playButtonsSound();
		powerUpsView.setVisibility(View.INVISIBLE);
		if (!pauseViewVisible  && !gameOverViewVisible) {
			newGame.setVisibility(View.VISIBLE);
			showPopUpBackground=false;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(false);
		}
		
		if(pauseViewVisible){								
			pauseView.setVisibility(View.VISIBLE);
		}
		if(gameOverViewVisible){
			gameOverView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Updates the multiplier label every time, and when the panel is hidden refreshes each
	 * objective block's status before showing it above the other views.
	 */
	private void showObjectives() {
		multiplierLabelObjectives.setText(""+multiplierGame);
		if (objectivesView.getVisibility() != View.VISIBLE) {	
			powerUpsViewVisible= false;
			optionsViewVisible = false;

			for (int i = 0; i < objectivesBlockArray.size(); i++) {
				objectivesBlockArray.get(i).setStatus();
			}
			
			hideAllViews();
			newGame.setVisibility(View.INVISIBLE);
			showPopUpBackground=true;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
			layout.bringChildToFront(objectivesView);
			objectivesView.setVisibility(View.VISIBLE);
			objectivesView.requestLayout();
			layout.requestLayout();
			MusicManager.getInstance().playButtonsSound();
		}
	}



	/**
	 * Same restore rules as closePowerUps: pause or game-over panel if one is active, otherwise
	 * the play button.
	 */
	private void closeObjectives() {
		MusicManager.getInstance().playButtonsSound();
		objectivesView.setVisibility(View.INVISIBLE);
		if (!pauseViewVisible  && !gameOverViewVisible) {
			newGame.setVisibility(View.VISIBLE);
			showPopUpBackground=false;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(false);

		}
		if(pauseViewVisible){								
			pauseView.setVisibility(View.VISIBLE);

		}
		if(gameOverViewVisible){			
			gameOverView.setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * Opens the options panel above the others when it is hidden.
	 */
	private void showOptions() {
		if (optionsView.getVisibility() != View.VISIBLE) {	
			MusicManager.getInstance().playButtonsSound();
			powerUpsViewVisible= false;
			optionsViewVisible = false;
			hideAllViews();
			newGame.setVisibility(View.INVISIBLE);
			showPopUpBackground=true;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
			layout.bringChildToFront(optionsView);
			optionsView.setVisibility(View.VISIBLE);
			optionsView.requestLayout();
			layout.requestLayout();
			// While a game is paused the tutorial and kids-mode toggles are disabled, so neither
			// setting can change in the middle of a run from this panel.
			if(pauseViewVisible) {
				tutorialButton.setEnabled(false);
				kidsModeButton.setEnabled(false);
			}
			else {
				tutorialButton.setEnabled(true);
				kidsModeButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Same restore rules as the other close methods, based on pauseViewVisible and
	 * gameOverViewVisible.
	 */
	private void closeOptions() {
		MusicManager.getInstance().playButtonsSound();
		optionsView.setVisibility(View.INVISIBLE);
		if (!pauseViewVisible  && !gameOverViewVisible) {
			newGame.setVisibility(View.VISIBLE);
			showPopUpBackground=false;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(false);
		}
		if(pauseViewVisible){								
			pauseView.setVisibility(View.VISIBLE);
		}
		if(gameOverViewVisible){
			gameOverView.setVisibility(View.VISIBLE);
		}
	}
	

	
	/**
	 * Copies the current static totals and bests into the stats labels each time the panel opens,
	 * so they are always fresh when shown.
	 */
	private void showStats() {
		if (statsView.getVisibility() != View.VISIBLE) {	
			powerUpsViewVisible= false;
			optionsViewVisible = false;
			hideAllViews();
			newGame.setVisibility(View.INVISIBLE);
			showPopUpBackground=true;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(true);

			bestScoreLabel.setText(""+highScore);

			numCoinsLabel.setText(""+totalJewelsLeft);
			multiplierLabel.setText(""+multiplierGame);

			totalJewelsCollectedLabel.setText(""+lifetimeJewels);
			totalEnemiesKilledLabel.setText(""+(totalEnemiesKilledSlidingBig+totalEnemiesKilledSlidingSmall+
					totalEnemiesKilledJumpingBig+totalEnemiesKilledJumpingSmall+
					totalEnemiesKilledGunBig+totalEnemiesKilledGunSmall+
					totalRestOfEnemiesBig+totalRestOfEnemiesSmall));

			totalGamesPlayedLabel.setText(""+totalGamesPlayed);
			longestDistanceLabel.setText(""+bestDistanceGame);
			
			bestJewelsLabel.setText(""+bestJewelGame);

			maximumRopesLabel.setText(""+bestRopeSwings);


			layout.bringChildToFront(statsView);
			statsView.setVisibility(View.VISIBLE);
			statsView.requestLayout();
			layout.requestLayout();
			MusicManager.getInstance().playButtonsSound();
		}
	}



	/**
	 * Hides the stats panel and restores the base screen under it.
	 */
	private void closeStats() {
		MusicManager.getInstance().playButtonsSound();
		statsView.setVisibility(View.INVISIBLE);
		if (!pauseViewVisible  && !gameOverViewVisible) {
			newGame.setVisibility(View.VISIBLE);
			showPopUpBackground=false;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(false);
		}
		if(pauseViewVisible){								
			pauseView.setVisibility(View.VISIBLE);
		}
		if(gameOverViewVisible){
			gameOverView.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Pauses the run and shows the pause panel. It writes the first unmet objective into the two
	 * labels, moves the run-stats box into the pause panel, pauses the GL view and the sound,
	 * loads an ad unless fullVersion is set, and shows the side menu. The run-stats box has only
	 * one parent at a time, so showGameOverFinal moves it back.
	 */
	void showPause() {
		if( adView != null){
			adView.setVisibility(View.VISIBLE);
			
		}
		hideAllViews();
		pauseViewVisible = true;
		gameOverViewVisible = false;
		int i = 0;
		// Stops at the first objective whose flag is false; if every flag up to NUM_OBJECTIVES is
		// true, i ends equal to NUM_OBJECTIVES.
		for (i = 0; i < NUM_OBJECTIVES; i++) {
			if (!objectiveArray[i]) {
				break;
			}

		}
		
		// All objectives are complete, so a fixed message replaces the objective text.
		if (i == NUM_OBJECTIVES) {
			pauseViewObjectiveLine1Label.setText("Congratulations!!");
			pauseViewObjectiveLine2Label.setText("You Have Mastered This Version");
		} else {
			// The first line is put back at y 170 before its text is set, undoing any move from an
			// earlier one-line objective.
			AppObjects.setNewLayout(pauseViewObjectiveLine1Label, 300, 20, 45, 170);
			pauseViewObjectiveLine1Label.setText(objectiveText[i][0]);	
			pauseViewObjectiveLine2Label.setText(objectiveText[i][1]!=null?objectiveText[i][1]:"");
			// One-line objectives, whose second line is null, move down to y 180 to sit in the
			// middle of the box; objective 15 has two lines and stays at 170.
			if(objectiveText[i][1]==null) {
				AppObjects.setNewLayout(pauseViewObjectiveLine1Label, 300, 20, 45, 180);
			}

		}

		newGame.setVisibility(View.INVISIBLE);
		showPopUpBackground=true;
		DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
		pauseButton.setVisibility(View.INVISIBLE);
		// Detaching first is required because Android will not add a view that still has a parent.
		if(gameOverStatsView.getParent()!=null){
			RelativeLayout rl= (RelativeLayout) gameOverStatsView
					.getParent();
			rl.removeView(gameOverStatsView);
		}
		pauseViewI.addView(gameOverStatsView);
		AppObjects.getInstance().getmGLView().onGamePause();
		MusicManager.getInstance().playButtonsSound();
		//set sound to pause mode
		MusicManager.getInstance().pauseMusicAndSounds();

		layout.bringChildToFront(pauseView);
		if(!fullVersion) {
			if ( adView!= null) {
	        	AdRequest adRequest = new AdRequest();
	        	adView.setVisibility(View.VISIBLE);
	            adView.loadAd(adRequest);
			}

		}
		pauseView.setVisibility(View.VISIBLE);
		pauseView.requestLayout();
		layout.requestLayout();
		
		// The side menu returns while paused so the shop, options and other panels can be opened
		// over the pause panel.
		rightButtonsView.setVisibility(View.VISIBLE);


		
	}

	/**
	 * Asks for confirmation only when leaving a paused run in progress; from game over,
	 * gameInProgress is already false and the player goes straight home.
	 */
	private void backToHome() {
		if(gameInProgress && pauseViewVisible) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("Discard Game? All the progress made in current game will be lost.")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {   		
					// BUTTON_OK_1 makes alertDismiss call backToHomeFinal.
					Home.getInstance().alertDismiss(BUTTON_OK_1);
					dialog.cancel();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			backToHomeFinal();
		}
	}

	/**
	 * Ends any run, hides pause and game over, clears both base-screen flags and the popup
	 * background, then prepareToDisplay returns the GL view to the home screen and starts the menu
	 * music.
	 */
	private void backToHomeFinal() {
	
		gameInProgress=false;
		pauseView.setVisibility(View.INVISIBLE);
		gameOverView.setVisibility(View.INVISIBLE);
		newGame.setVisibility(View.VISIBLE);
		showPopUpBackground=false;
		DemoGLSurfaceView.nativeSetShowPopUpBackground(false);

		pauseViewVisible = false;
		gameOverViewVisible = false;
		prepareToDisplay();
	}

	/**
	 * Reverses showPause: hides the ad, the pause panel and the side menu, shows and enables the
	 * pause button, then resumes the GL view and the paused sounds.
	 */
	public void resumeGame() {
		if( adView != null){
			adView.setVisibility(View.INVISIBLE);
		}
		showPopUpBackground=false;
		DemoGLSurfaceView.nativeSetShowPopUpBackground(false);

		pauseViewVisible = false;
		gameOverViewVisible = false;
		pauseView.setVisibility(View.INVISIBLE);
		rightButtonsView.setVisibility(View.INVISIBLE);

		pauseButton.setVisibility(View.VISIBLE);
		pauseButton.setEnabled(true);
		AppObjects.getInstance().getmGLView().onGameResume();
		MusicManager.getInstance().playButtonsSound();


		MusicManager.getInstance().resumeMusicAndSounds();

		
	}
	
	/**
	 * Continues a finished run when a save-me is stored. With none left it offers to open the
	 * power-ups panel. Otherwise it spends one, saves the power state, hides the game-over UI like
	 * startNewGame does, and has the GL view continue the run without resetting the score.
	 */
	private void saveMeFn() {
		
		if(powerUpsStatus[2]==0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("You have no 'Save Me' left.Add now?")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {   		
					// BUTTON_OK_2 makes alertDismiss open the power-ups panel.
					Home.getInstance().alertDismiss(BUTTON_OK_2);
					dialog.cancel();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			// The count is decremented before the state is saved, so the saved status already has
			// one fewer save-me.
			powerUpsStatus[2]--;
			MainActivity.setPowersStatus(null);
			
			if( adView != null){
				adView.setVisibility(View.INVISIBLE);
			}
			hideAllButtons();
			hideAllViews();
			pauseViewVisible = false;
			gameOverViewVisible = false;
			showPopUpBackground = false;
			DemoGLSurfaceView.nativeSetShowPopUpBackground(false);

			pauseView.setVisibility(View.INVISIBLE);
			gameOverView.setVisibility(View.INVISIBLE);

			skipButton.setVisibility(View.INVISIBLE);
			removeButton.setVisibility(View.INVISIBLE);
			
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setEnabled(true);
			// Setting gameInProgress again lets the next showGameOver run its body for the
			// continued run.
			gameInProgress=true;
			AppObjects.getInstance().getmGLView().saveMeFn();
			MusicManager.getInstance().playButtonsSound();
			MusicManager.getInstance().resumeMusicFromSaveMe();
		}
	}
	

	/**
	 * Same confirmation rule as backToHome; confirming goes through BUTTON_OK_3 to resetGameFinal,
	 * which starts a new game.
	 */
	private void resetGame() {
		if(gameInProgress && pauseViewVisible) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("Discard Game? All the progress made in the current game will be lost.")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {   		
					Home.getInstance().alertDismiss(BUTTON_OK_3);
					dialog.cancel();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			resetGameFinal();
		}
	}

	private void resetGameFinal() {
		startNewGame();
	}




	/**
	 * Hides every panel including pause and game over, but leaves pauseViewVisible and
	 * gameOverViewVisible as they are, so close methods can still restore the base screen.
	 */
	private void hideAllViews() {
		storeView.setVisibility(View.INVISIBLE);
		powerUpsView.setVisibility(View.INVISIBLE);
		objectivesView.setVisibility(View.INVISIBLE);
		optionsView.setVisibility(View.INVISIBLE);
		statsView.setVisibility(View.INVISIBLE);
		pauseView.setVisibility(View.INVISIBLE);
		gameOverView.setVisibility(View.INVISIBLE);
		showPopUpBackground=false;
		DemoGLSurfaceView.nativeSetShowPopUpBackground(false);

	}

	/**
	 * Math.random() is in [0, 1), so the result is an int from 1 to 1000.
	 */
	public static int rand() {
		int random = (int) (Math.random() * 1000 + 1);
		return random;

	}

	  /**
	   * Decides at random whether to show the skip/remove ad panel before the game-over screen.
	   * With 1 to 4 games played the chance is rand()%8==0, 125 of 1000 values; with 5 to 9 it is
	   * rand()%6==0, 166 of 1000; otherwise rand()%3==0, 333 of 1000, which includes zero games
	   * played.
	   */
	  private void displayAdView() {

		if (!fullVersion) {
			boolean displayAds = false;
			if (totalGamesPlayed > 0 && totalGamesPlayed < 5) {
				if ((rand() % 8) == 0) {
					displayAds = true;
				}
			} else if (totalGamesPlayed >= 5 && totalGamesPlayed < 10) {
				if ((rand() % 6) == 0) {
					displayAds = true;
				}
			} else {
				if ((rand() % 3) == 0) {
					displayAds = true;
				}
			}

			if (displayAds == true) {
				skipRemoveAdPanel.setVisibility(View.VISIBLE);
				// The skip and remove buttons appear 2800 ms after the panel, so the ad is on
				// screen for a moment before it can be dismissed.
				AppObjects
						.getInstance()
						.getMainActivity()
						.getHandler()
						.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										skipButton
												.setVisibility(View.VISIBLE);
										skipRemoveAdPanel
												.bringChildToFront(skipButton);
										layout.requestLayout();
										removeButton
												.setVisibility(View.VISIBLE);
										skipRemoveAdPanel
												.bringChildToFront(removeButton);
										layout.requestLayout();
									}
								}, 2800);

				if (skipRemoveAdView != null) {
					AdRequest adRequest = new AdRequest();
					skipRemoveAdView.setVisibility(View.VISIBLE);
					skipRemoveAdView.loadAd(adRequest);
				}
			} else {
				// When the panel is not chosen, the game-over screen appears at once.
				if (MainActivity.shouldDisplayAds()) {
					AppObjects.getInstance().getMainActivity().cb.showInterstitial();
				}
				showGameOverFinal();
			}

		} else {
			showGameOverFinal();
		}
	}

	/**
	 * Hides the ad panel and goes to the game-over screen; called by the skip and remove buttons
	 * and by a failed ad load while the panel is visible.
	 */
	private void skipAds() {
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
		showGameOverFinal();
		MusicManager.getInstance().playButtonsSound();
	}

	/**
	 * Does the same as skipAds: hides the panel, shows game over and plays the sound.
	 */
	private void removeAds() {
		skipRemoveAdPanel.setVisibility(View.INVISIBLE);
		showGameOverFinal();
		MusicManager.getInstance().playButtonsSound();
	}

	/**
	 * Returns to the home screen. The first call only clears firsttime; every later call asks the
	 * GL view for screen -1 (SCREEN_HOME) before showing the play button and starting the menu
	 * music.
	 */
	public void prepareToDisplay() {
		if(firsttime) {
			firsttime=false;
		}
		else {
			AppObjects.getInstance().getmGLView().onDisplayScreen(-1);
		}		
		
		newGame.setVisibility(View.VISIBLE);

		getInstance().layout.requestLayout();

		MusicManager.getInstance().startMenuMusic();
	}

	/**
	 * True hides the banner and drops the reference, so every later null check skips ad work from
	 * then on; false only makes an existing banner visible again.
	 */
	public void removeAllAds(boolean value) {
		if(value) {
			if(adView != null){ 
				adView.setVisibility(View.INVISIBLE);
			}
			adView=null;
		}
		else {
			if(adView != null){
				try {
					adView.setVisibility(View.VISIBLE);
				}
				catch(Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * Loads a fresh ad into the banner when fullVersion is false and the banner still exists;
	 * otherwise it does nothing.
	 */
	public void displayAds() {
		if(!fullVersion) {
			if(adView!=null) {
		        	AdRequest adRequest = new AdRequest();
		            adView.setVisibility(View.VISIBLE);
		            adView.loadAd(adRequest);
			}
		}
	}


	/**
	 * Carries a copy of the stats across the handler post, so later changes to the caller's array
	 * do not affect what is shown.
	 */
	class showGameOverRunnable implements Runnable {
		int gameStats[]=new int[23];
		showGameOverRunnable(int []stats) {
			// Copies exactly 23 ints; a shorter stats array throws ArrayIndexOutOfBoundsException
			// here, on the caller's thread.
			System.arraycopy(stats, 0, gameStats, 0, 23);
		}
		public void run() {
			
			MainActivity.setGameOverStats(gameStats);
			Home.getInstance().showGameOver();
		}
	}
	
	/**
	 * Entry point for the end of a run; the work is posted at the front of the main activity's
	 * handler queue so it runs on that handler's thread ahead of other pending messages.
	 */
	public void showGameOverInternal(int []gameStats) {
		AppObjects.getInstance()
		.getMainActivity().getHandler().postAtFrontOfQueue(new showGameOverRunnable(gameStats));
	}
	
	/**
	 * Runs once per run: the gameInProgress check makes a second call after the flag is cleared do
	 * nothing. It pauses the sound, submits the score, starts fetching scores, hides the pause
	 * button, then shows the ad panel path or the game-over screen directly when fullVersion is
	 * set.
	 */
	public void showGameOver() {
		
		if (gameInProgress) {

			//turn off pause music
			MusicManager.getInstance().pauseMusicAndSounds();
			submitScore(score);
			setupScores();

			pauseButton.setVisibility(View.INVISIBLE);
			pauseButton.setEnabled(false);
			gameInProgress=false;
			if(!fullVersion) {
				displayAdView();
			}
			else {
				showGameOverFinal();
			}
			
		}
	}
	
	public void setGameOverParameters() {
		numCoinsGameOverLabel.setText("" + totalJewelsLeft);										
	}

	/**
	 * Shows the game-over panel. It starts the menu music, hides the other panels, marks game over
	 * as the base screen, sets the GL view's gameOver flag and popup background, loads an ad if
	 * the banner exists, moves the stats box back from the pause panel and shows the side menu.
	 */
	private void showGameOverFinal() {
		//turn on menu sounds
		MusicManager.getInstance().startMenuMusic();
		

		hideAllViews();
		gameOverViewVisible = true;
		pauseViewVisible = false;
		newGame.setVisibility(View.INVISIBLE);
		showPopUpBackground=true;
		DemoGLSurfaceView.gameOver = true;
		DemoGLSurfaceView.nativeSetShowPopUpBackground(true);
		if(adView!=null) {
        	AdRequest adRequest = new AdRequest();
        	adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);

		}
		
		AppRater.app_launched(AppObjects.getInstance().getMainActivity());
		
		// The stats box may still be inside the pause panel from showPause, so it is detached
		// before being added back here.
		if(gameOverStatsView.getParent()!=null){
			RelativeLayout rl= (RelativeLayout) gameOverStatsView
					.getParent();
			rl.removeView(gameOverStatsView);
		}
		gameOverViewI.addView(gameOverStatsView);
		// Keeps the best-score and free-coins row above the stats box just added.
		gameOverViewI.bringChildToFront(gameOverFreeCoinsView);
		gameOverView.setVisibility(View.VISIBLE);
		gameOverView.requestLayout();
		layout.requestLayout();
		
		rightButtonsView.setVisibility(View.VISIBLE);
	}

	protected void showLeaderboard() {
		MusicManager.getInstance().playButtonsSound();
		myScoreloop.showScoreloop();
	}

	/**
	 * Submits only when a leaderboard session exists and its terms are accepted; otherwise the
	 * score is not sent.
	 */
	public void submitScore(int score) {
		if (Session.getCurrentSession() != null && myScoreloop.getTOS() == TermsOfService.Status.ACCEPTED) {
			myScoreloop.submitScore(0, score);
		}
	}

	/**
	 * Fills up to five rank rows from the fetched scores. An empty list shows "No scores found"
	 * and hides the enable button; otherwise each row gets rank "1." to "5.", a name and the
	 * result. The current user's own entry is shown as "Me".
	 */
	public void displayScores(List<Score> scores) {
		numFriendsScore = 0;
		int numScores = scores.size();
		if (numScores > 5) {
			numScores = 5;
		}
		if (numScores == 0) {
			ScoresMessage.setText("No scores found");
			enableFriendsScoreButton.setVisibility(View.INVISIBLE);
			ScoresMessage.setVisibility(View.VISIBLE);
		}
		else {
			ScoresMessage.setVisibility(View.INVISIBLE);
			for (int i = 0; i < numScores; i++) {
				String rank = (i + 1) + ".";
				String name = scores.get(i).getUser().getDisplayName();
				// Names are compared by display name with the current session's user, so any score
				// whose display name matches the player's is shown as "Me".
				if (Session.getCurrentSession().getUser().getDisplayName().equals(name)) {
					name = "Me";
				}
				else {
					friendsScoresList[0] = name;
				}
				// Names of 20 or more characters are cut to 18 plus "..", for example a
				// 25-character name becomes its first 18 characters followed by "..", 20
				// characters in all.
				if (name.length() >= 20) {
					name = name.substring(0, 18);
					name = name + "..";
				}
				String score = "" + scores.get(i).getResult();
				rankBlockArray.elementAt(i).setRank(rank, name, score);
				rankBlockArray.elementAt(i).layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * With an active session and accepted terms it hides all five rows, shows "Fetching Scores
	 * ...." and asks for new scores; displayScores later fills the rows. Without a session it
	 * shows the enable button instead.
	 */
	public void setupScores() {
		if (Session.getCurrentSession() != null && myScoreloop.getTOS() == TermsOfService.Status.ACCEPTED) {
			try {
				for (int i = 0; i < 5; i++) {
					rankBlockArray.elementAt(i).layout.setVisibility(View.INVISIBLE);
				}
				ScoresMessage.setText("Fetching Scores ....");
				enableFriendsScoreButton.setVisibility(View.INVISIBLE);
				ScoresMessage.setVisibility(View.VISIBLE);
				myScoreloop.refreshScores();
			}
			catch (Exception e) {}
		}
		else {
			enableFriendsScoreButton.setVisibility(View.VISIBLE);
			ScoresMessage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Replaces any running countdown with a new Timer that fires at once and then every 1000 ms.
	 * Each tick posts updateFreeCoinsTime to the activity handler, so the view changes happen on
	 * that handler's thread and not on the timer thread.
	 */
	public void startFreeCoinsTimer() {
		
		
		// Canceling the old timer first keeps a single ticker, so the countdown never drops two
		// seconds per second.
		if (freeCoinsTimer != null) {
			try {
				freeCoinsTimer.cancel();
				freeCoinsTimer = null;
			} 
			catch(Exception e) {}
		}
		
		try {
		freeCoinsTimer = new Timer();
		TimerTask scheduledTimerTask = new TimerTask() {
			@Override
			public void run() {
				AppObjects
						.getInstance()
						.getMainActivity()
						.getHandler()
						.postDelayed(
								new Runnable() {
									@Override
									public void run() {
										Home.getInstance().updateFreeCoinsTime();
									}
								}, 0);

			}
		};
		// Fixed-rate scheduling tries to keep one tick per second on average, running missed ticks
		// close together after a delay.
		freeCoinsTimer.scheduleAtFixedRate(scheduledTimerTask, 0, 1000);
	}
	catch (Exception e) {}
	
	}
	
	/**
	 * Cancels the ticker; the catch covers the case where no timer is running and freeCoinsTimer
	 * is null.
	 */
	public void stopFreeCoinsTimer() {
		try {
			freeCoinsTimer.cancel();
			freeCoinsTimer = null;
		} 
		catch(Exception e) {}
		

	}
	
	
	/**
	 * Store action ids passed to buyAction; each is matched by one switch case there.
	 */
	private static final int  BUTTON_RESTORE_ID=			1;
	private static final int  BUTTON_BUY_CHARACTER2_ID=	2;
	private static final int  BUTTON_BUY_COINS1_ID = 	3;
	private static final int  BUTTON_BUY_COINS2_ID = 	4;
	private static final int  BUTTON_BUY_COINS3_ID = 	5;
	private static final int  BUTTON_REMOVE_ADS_ID = 	6;
	private static final int  BUTTON_UNLOCK_KIDS_MODE_ID = 7;
	private static final int  BUTTON_BUY_CHARACTER3_ID=	8;

	
	
	/**
	 * Dialog result codes passed to alertDismiss; they only need to be distinct. BUTTON_OK_5 is
	 * package-visible, while the rest are private.
	 */
	static final int BUTTON_OK_5=			151;
	private static final int BUTTON_OK_2=			152;
	private static final int BUTTON_OK_15=			153;
	private static final int BUTTON_OK_12=			154;
	private static final int BUTTON_OK_1=			155;
	private static final int BUTTON_OK_3=			156;
	private static final int BUTTON_OK_4=			157;
	
	private static final int BUTTON_OK_10=			201;
	
	/**
	 * Runs the follow-up for an Ok press in one of the dialogs. Codes without a case here, such as
	 * BUTTON_OK_4 and BUTTON_OK_15, only close their dialog.
	 */
	public void alertDismiss(int dialogCode) {
		switch(dialogCode) {
			
		case BUTTON_OK_1: {
				backToHomeFinal();
				MusicManager.getInstance().playButtonsSound();
			}
			break;
		case BUTTON_OK_2: {
			showPowerUps();
			MusicManager.getInstance().playButtonsSound();
		}
		break;
		
		case BUTTON_OK_3: {
			resetGameFinal();
			MusicManager.getInstance().playButtonsSound();

		}
		break;
		case BUTTON_OK_5: {
			// Opens the store at the jewel packs and then sets powerUpsViewVisible, so closing the
			// store returns to the power-ups panel.
			showShopOverWithPos(1);
			powerUpsViewVisible = true;
			MusicManager.getInstance().playButtonsSound();

		}
		break;
		
		case BUTTON_OK_10: {
			// After a gift the countdown restarts at 30*60 = 1800 seconds; the pre-decrement
			// stores 1799, the value the first tick would reach, and the timer restarts before the
			// 3000 jewels are added.
			freeCoinsTime= 30*60;
			freeCoinsAvailable = false;
			MusicManager.getInstance().playButtonsSound();			
			
			SharedPreferences prefs = AppObjects.getInstance().getMainActivity().getPreferences(Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("freeCoinsTime", --freeCoinsTime);
			editor.commit();
			startFreeCoinsTimer();
			
			MainActivity.setAddToTotalJewels(3000);
			
		}
		break;
		
		case BUTTON_OK_12: {
			// Opens the store at the remove-ads and kids-mode rows and marks options as the panel
			// to return to when the store closes.
			showShopOverWithPos(2);
			optionsViewVisible= true;
			MusicManager.getInstance().playButtonsSound();

			
		}
		break;
		}

	}
	
	void checkAndSetFullVersion() {
		
	}

	/**
	 * Opens a fixed web page through an ACTION_VIEW intent; if no app can handle it, the exception
	 * reaches the caller's try/catch.
	 */
	private void facebookLike() {
		String url = "http://www.social.example/studio-page";

		Intent i = new Intent( Intent.ACTION_VIEW );
		i.setData(Uri.parse(url));
		AppObjects.getInstance().getMainActivity().startActivity(i);
		MusicManager.getInstance().playButtonsSound();
	}

	/**
	 * Opens a market search URI; without a store app to handle it, startActivity throws and the
	 * click handler's catch prints the message.
	 */
	private void moreGames() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String pname = "market://search?q=pub:ExampleStudio";
		intent.setData(Uri.parse(pname));
		AppObjects.getInstance().getMainActivity().startActivity(intent);

		MusicManager.getInstance().playButtonsSound();
	}

	/**
	 * Opens the store page for this app's package through a market URI; any exception from
	 * startActivity is caught here and printed.
	 */
	private void rateNow() {
		try {
			MusicManager.getInstance().playButtonsSound();

		MainActivity mContext= AppObjects.getInstance().getMainActivity();
		
		final String APP_PNAME="com.dalrerio.jungleEscape";
        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + APP_PNAME)));
		} catch (Exception e) {
			System.err.println("Error in click");
		}	
		MusicManager.getInstance().playButtonsSound();

	}
	
	/**
	 * Flips mute, swaps the button drawable, saves the setting on the activity and has
	 * MusicManager apply it before playing the click, so the click obeys the new setting.
	 */
	protected void toggleSound() {

		Resources res =AppObjects.getInstance().getMainActivity().getResources();
		isMuteMode= !isMuteMode;
		if(isMuteMode==true) {
			sound.setBackgroundDrawable(res.getDrawable(R.drawable.mute_buttons));
		}
		else {
			sound.setBackgroundDrawable(res.getDrawable(R.drawable.sound_buttons));
		}
		AppObjects.getInstance().getMainActivity().setMuteInfo(isMuteMode);
		MusicManager.getInstance().setSoundsStatus();
		MusicManager.getInstance().playButtonsSound();
	}

	/**
	 * Turning the tutorial on is refused while a run is in progress; turning it off is always
	 * allowed. The new value is saved through MainActivity.setTutorialOn.
	 */
	protected void toggleTutorial() {
		
		if(gameInProgress && tutorialOn==false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("Can not turn on tutorial while the game is in progress.")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					Home.getInstance().alertDismiss(BUTTON_OK_15);
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			Resources res =AppObjects.getInstance().getMainActivity().getResources();
			tutorialOn= !tutorialOn;
			if(tutorialOn==false) {			
				tutorialButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_off_slider));
			}
			else {
				tutorialButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_slider));
			}
			MusicManager.getInstance().playButtonsSound();
			MainActivity.setTutorialOn(tutorialOn);
		}		
	}

	/**
	 * Sets the tutorial flag and its toggle drawable from outside without saving or playing a
	 * sound, for example after stored settings are loaded.
	 */
	public void setTutorialButton(boolean enabled) {
		Resources res =AppObjects.getInstance().getMainActivity().getResources();
		tutorialOn= enabled;
		if(tutorialOn==false) {			
			tutorialButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_off_slider));
		}
		else {
			tutorialButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_slider));
		}
	}
	/**
	 * Without kids mode available it offers the store, which goes through BUTTON_OK_12 to the
	 * kids-mode section. Otherwise it flips kidsModeEnabled, swaps the slider drawable and saves
	 * the flag through MainActivity.
	 */
	public void toggleKidsMode() {
		// This checks the static kidsModeAvailable field, not the MainActivity value that
		// updateShopButtons reads.
		if(kidsModeAvailable==false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppObjects.getInstance().getMainActivity());
			builder.setMessage("Kids Mode Not Available. Buy now from the store?")
			.setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {   		
					Home.getInstance().alertDismiss(BUTTON_OK_12);
					dialog.cancel();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			Resources res =AppObjects.getInstance().getMainActivity().getResources();
			kidsModeEnabled= !kidsModeEnabled;
			if(kidsModeEnabled==false) {			
				kidsModeButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_off_slider));
			}
			else {
				kidsModeButton.setBackgroundDrawable(res.getDrawable(R.drawable.on_slider));
			}
			MusicManager.getInstance().playButtonsSound();
			MainActivity.setKidsModeEnabled(kidsModeEnabled);
		}
	}

	
	@Override
	public void onDismissScreen(Ad ad) {}

	/**
	 * Both ad views report here, so a failed load while the skip/remove panel is up sends the
	 * player straight to game over instead of leaving an empty panel.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		if(skipRemoveAdPanel.getVisibility()==View.VISIBLE){
			skipAds();
		}
	}

	@Override
	public void onLeaveApplication(Ad ad) {}

	@Override
	public void onPresentScreen(Ad ad) {}

	@Override
	public void onReceiveAd(Ad ad) {}
	
	/**
	 * Always returns false whatever i is; the shop code asks MainActivity.getCharacter for
	 * ownership instead.
	 */
	public boolean getCharacter(int i) {
		return false;
	}

	public RelativeLayout getLayout() {
		return layout;
	}
	
	/**
	 * Stops the free-coins timer before dropping the instance so no tick calls getInstance and
	 * rebuilds the overlay after cleanup.
	 */
	public static void cleanup() {
		   if (homeInstance != null) { homeInstance.stopFreeCoinsTimer(); }
		   homeInstance=null;
	}

}
