/*
 * Starts the game: onCreate reads every saved value from this activity's preferences into Home's
 * static fields, builds the GL view, AppObjects and Home, and then pushes the tutorial, kids mode,
 * multiplier and objectives into the native engine. The static setters are called during play;
 * each one updates Home's field, commits the matching key and, in some cases, tells the engine or
 * refreshes Home's labels. Home's statics are the live copy and the preferences are the saved one,
 * so any key written here must match the key loadSavedState reads. The lifecycle methods pass
 * pause, resume and destroy on to the GL view, the music and AppObjects.
 */
package com.dalrerio.jungleEscape;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.chartboost.sdk.Chartboost;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * The activity that starts the game. It keeps the saved state in its preferences and Home's
 * statics in step with them, builds the GL view and Home, and passes its lifecycle on to them.
 */
public class MainActivity extends Activity {

	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static int SDK_INT = Build.VERSION.SDK_INT;
	private static final String SCORELOOP_SECRET = "YOUR_SCORELOOP_SECRET";

	/**
	 * Chartboost's shared instance; it is public, and the ad tests read its interstitial count
	 * through it.
	 */
	public Chartboost cb;
	/**
	 * Built on the main looper in onCreate; getHandler hands it out so other code can post work to
	 * the UI thread.
	 */
	private Handler mHandler;
	private DemoGLSurfaceView mGLView;
	/**
	 * Only set and read through setCurrentUser and getCurrentUser; null until it is set.
	 */
	private String currentUser;

	static {
		// Runs once when the class is first loaded, before any onCreate, so the library is loaded
		// before the native setters there are called.
		System.loadLibrary("jungleEscape");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Home's views read the saved state while they are built, and its free jewels timer posts
		// to the handler, so both come before Home.
		loadSavedState();
		mHandler = new Handler(Looper.getMainLooper());

		ScoreloopManagerSingleton.init(this, SCORELOOP_SECRET);
		cb = Chartboost.sharedChartboost();

		mGLView = new DemoGLSurfaceView(this);
		// AppObjects sets up the shared view objects around the GL view; Home's layout is taken
		// only after this call, for setContentView.
		AppObjects.getInstance().setUpViewObjects(this, mGLView);
		setContentView(Home.getInstance().getLayout());

		// The engine gets its starting values from the statics that loadSavedState has just
		// filled; on a fresh install that means tutorial on, kids mode off and a multiplier of 10.
		DemoGLSurfaceView.nativeSetTutorialOn(Home.tutorialOn);
		DemoGLSurfaceView.nativeSetKidsModeEnable(Home.kidsModeEnabled);
		DemoGLSurfaceView.nativeSetMultiplier(Home.multiplierGame);
		DemoGLSurfaceView.nativeSetObjectivesArray(Home.objectiveArray);

		Home.getInstance().myScoreloop.bootstrap();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new observer, built with this activity, is registered on every start.
		PurchasingManager.registerObserver(new ButtonClickerObserver(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		MusicManager.getInstance().pauseMusicAndSounds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		MusicManager.getInstance().resumeMusicAndSounds();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGLView.onDestroy();
		// The renderer's cleanup released the engine, so the next start loads it anew.
		DemoGLSurfaceView.gameLoaded = false;
		MusicManager.cleanup();
		AppObjects.getInstance().cleanUpObjects();
		AppObjects.cleanup();
	}

	private void loadSavedState() {
		// Activity.getPreferences uses a file named after this activity class. getPrefs reaches
		// the same file through AppObjects, so the static setters and this loader share keys.
		// Defaults for a missing key are 0 for counters and bests, 10 for the multiplier,
		// character 1, tutorial on, and every other flag off.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		Home.totalJewelsLeft = prefs.getInt("totalJewelsLeft", 0);
		Home.lifetimeJewels = prefs.getInt("lifetimeJewels", 0);
		Home.highScore = prefs.getInt("highScore", 0);
		Home.totalEnemiesKilledSlidingBig = prefs.getInt("totalEnemiesKilledSlidingBig", 0);
		Home.totalEnemiesKilledJumpingBig = prefs.getInt("totalEnemiesKilledJumpingBig", 0);
		Home.totalEnemiesKilledGunBig = prefs.getInt("totalEnemiesKilledGunBig", 0);
		Home.totalRestOfEnemiesBig = prefs.getInt("totalRestOfEnemiesBig", 0);
		Home.totalEnemiesKilledSlidingSmall = prefs.getInt("totalEnemiesKilledSlidingSmall", 0);
		Home.totalEnemiesKilledJumpingSmall = prefs.getInt("totalEnemiesKilledJumpingSmall", 0);
		Home.totalEnemiesKilledGunSmall = prefs.getInt("totalEnemiesKilledGunSmall", 0);
		Home.totalRestOfEnemiesSmall = prefs.getInt("totalRestOfEnemiesSmall", 0);
		Home.bestEnemiesKilledSlidingBig = prefs.getInt("bestEnemiesKilledSlidingBig", 0);
		Home.bestEnemiesKilledJumpingBig = prefs.getInt("bestEnemiesKilledJumpingBig", 0);
		Home.bestEnemiesKilledGunBig = prefs.getInt("bestEnemiesKilledGunBig", 0);
		Home.bestRestOfEnemiesBig = prefs.getInt("bestRestOfEnemiesBig", 0);
		Home.bestEnemiesKilledSlidingSmall = prefs.getInt("bestEnemiesKilledSlidingSmall", 0);
		Home.bestEnemiesKilledJumpingSmall = prefs.getInt("bestEnemiesKilledJumpingSmall", 0);
		Home.bestEnemiesKilledGunSmall = prefs.getInt("bestEnemiesKilledGunSmall", 0);
		Home.bestRestOfEnemiesSmall = prefs.getInt("bestRestOfEnemiesSmall", 0);
		Home.totalRopeSwings = prefs.getInt("totalRopeSwings", 0);
		Home.bestRopeSwings = prefs.getInt("bestRopeSwings", 0);
		Home.totalDistance = prefs.getInt("totalDistance", 0);
		Home.bestDistanceGame = prefs.getInt("bestDistanceGame", 0);
		Home.bestJewelGame = prefs.getInt("bestJewelGame", 0);
		Home.totalGamesPlayed = prefs.getInt("totalGamesPlayed", 0);
		Home.multiplierGame = prefs.getInt("multiplierGame", 10);
		// One key per slot, from powerUpsStatus0 upward; the array's length decides how many are
		// read, and setPowersStatus writes the same range.
		for (int i = 0; i < Home.powerUpsStatus.length; i++) {
			Home.powerUpsStatus[i] = prefs.getInt("powerUpsStatus" + i, 0);
		}
		// Keys run from objective0 upward, NUM_OBJECTIVES of them; setGameOverStats writes them
		// back after each game.
		for (int i = 0; i < Home.NUM_OBJECTIVES; i++) {
			Home.objectiveArray[i] = prefs.getBoolean("objective" + i, false);
		}
		Home.characterType = prefs.getInt("characterType", 1);
		Home.heroineCharacter = prefs.getBoolean("heroineCharacter", false);
		Home.heroCharacter2 = prefs.getBoolean("heroCharacter2", false);
		Home.kidsModeAvailable = prefs.getBoolean("kidsModeAvailable", false);
		Home.kidsModeEnabled = prefs.getBoolean("kidsModeEnabled", false);
		Home.tutorialOn = prefs.getBoolean("tutorialOn", true);
		Home.isMuteMode = prefs.getBoolean("isMuteMode", false);
		Home.fullVersion = prefs.getBoolean("isProUpgradePurchased", false);
	}

	private static SharedPreferences getPrefs() {
		// Reaches the same preferences file as loadSavedState, through the activity that
		// AppObjects returns.
		return AppObjects.getInstance().getMainActivity().getPreferences(MODE_PRIVATE);
	}

	/**
	 * stats is the engine's game-over report: [0] score, [1..4] enemies killed sliding, jumping, by
	 * gun and the rest (big), [5..8] the same (small), [9] rope swings, [10] distance, [11] jewels.
	 */
	public static void setGameOverStats(int[] stats) {
		// Totals add the run's count, and bests keep the larger value. Example: with highScore
		// 100000 and a run scoring 800, highScore stays 100000 while Home.score becomes 800.
		Home.score = stats[0];
		Home.highScore = Math.max(Home.highScore, stats[0]);
		Home.totalEnemiesKilledSlidingBig += stats[1];
		Home.bestEnemiesKilledSlidingBig = Math.max(Home.bestEnemiesKilledSlidingBig, stats[1]);
		Home.totalEnemiesKilledJumpingBig += stats[2];
		Home.bestEnemiesKilledJumpingBig = Math.max(Home.bestEnemiesKilledJumpingBig, stats[2]);
		Home.totalEnemiesKilledGunBig += stats[3];
		Home.bestEnemiesKilledGunBig = Math.max(Home.bestEnemiesKilledGunBig, stats[3]);
		Home.totalRestOfEnemiesBig += stats[4];
		Home.bestRestOfEnemiesBig = Math.max(Home.bestRestOfEnemiesBig, stats[4]);
		Home.totalEnemiesKilledSlidingSmall += stats[5];
		Home.bestEnemiesKilledSlidingSmall = Math.max(Home.bestEnemiesKilledSlidingSmall, stats[5]);
		Home.totalEnemiesKilledJumpingSmall += stats[6];
		Home.bestEnemiesKilledJumpingSmall = Math.max(Home.bestEnemiesKilledJumpingSmall, stats[6]);
		Home.totalEnemiesKilledGunSmall += stats[7];
		Home.bestEnemiesKilledGunSmall = Math.max(Home.bestEnemiesKilledGunSmall, stats[7]);
		Home.totalRestOfEnemiesSmall += stats[8];
		Home.bestRestOfEnemiesSmall = Math.max(Home.bestRestOfEnemiesSmall, stats[8]);
		Home.totalRopeSwings += stats[9];
		Home.bestRopeSwings = Math.max(Home.bestRopeSwings, stats[9]);
		Home.totalDistance += stats[10];
		Home.bestDistanceGame = Math.max(Home.bestDistanceGame, stats[10]);
		// The run's jewels go both to the lifetime count and to the spendable total.
		Home.lifetimeJewels += stats[11];
		Home.bestJewelGame = Math.max(Home.bestJewelGame, stats[11]);
		Home.totalJewelsLeft += stats[11];

		// One editor and one commit cover all these keys. totalGamesPlayed, power-ups, character
		// and the flags are not written here; their own setters save them.
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("totalJewelsLeft", Home.totalJewelsLeft);
		editor.putInt("lifetimeJewels", Home.lifetimeJewels);
		editor.putInt("highScore", Home.highScore);
		editor.putInt("totalEnemiesKilledSlidingBig", Home.totalEnemiesKilledSlidingBig);
		editor.putInt("totalEnemiesKilledJumpingBig", Home.totalEnemiesKilledJumpingBig);
		editor.putInt("totalEnemiesKilledGunBig", Home.totalEnemiesKilledGunBig);
		editor.putInt("totalRestOfEnemiesBig", Home.totalRestOfEnemiesBig);
		editor.putInt("totalEnemiesKilledSlidingSmall", Home.totalEnemiesKilledSlidingSmall);
		editor.putInt("totalEnemiesKilledJumpingSmall", Home.totalEnemiesKilledJumpingSmall);
		editor.putInt("totalEnemiesKilledGunSmall", Home.totalEnemiesKilledGunSmall);
		editor.putInt("totalRestOfEnemiesSmall", Home.totalRestOfEnemiesSmall);
		editor.putInt("bestEnemiesKilledSlidingBig", Home.bestEnemiesKilledSlidingBig);
		editor.putInt("bestEnemiesKilledJumpingBig", Home.bestEnemiesKilledJumpingBig);
		editor.putInt("bestEnemiesKilledGunBig", Home.bestEnemiesKilledGunBig);
		editor.putInt("bestRestOfEnemiesBig", Home.bestRestOfEnemiesBig);
		editor.putInt("bestEnemiesKilledSlidingSmall", Home.bestEnemiesKilledSlidingSmall);
		editor.putInt("bestEnemiesKilledJumpingSmall", Home.bestEnemiesKilledJumpingSmall);
		editor.putInt("bestEnemiesKilledGunSmall", Home.bestEnemiesKilledGunSmall);
		editor.putInt("bestRestOfEnemiesSmall", Home.bestRestOfEnemiesSmall);
		editor.putInt("totalRopeSwings", Home.totalRopeSwings);
		editor.putInt("bestRopeSwings", Home.bestRopeSwings);
		editor.putInt("totalDistance", Home.totalDistance);
		editor.putInt("bestDistanceGame", Home.bestDistanceGame);
		editor.putInt("bestJewelGame", Home.bestJewelGame);
		editor.putInt("multiplierGame", Home.multiplierGame);
		for (int i = 0; i < Home.NUM_OBJECTIVES; i++) {
			editor.putBoolean("objective" + i, Home.objectiveArray[i]);
		}
		editor.commit();

		// The view is refreshed last, after the statics and the commit, so it reads the updated
		// values.
		Home.getInstance().updateGameOverStatsView(stats);
	}

	public static void setAddToTotalJewels(int jewels) {
		// Both ways of changing the total go through saveTotalJewels. Example: 40 left plus 5
		// saves 45 and shows 45 in the store and power-ups labels.
		saveTotalJewels(Home.totalJewelsLeft + jewels);
	}

	public static void setMinusFromTotalJewels(int jewels) {
		saveTotalJewels(Home.totalJewelsLeft - jewels);
	}

	public static int getTotalJewels() {
		return Home.totalJewelsLeft;
	}

	/**
	 * Updates the static, commits, then refreshes both jewel labels and the game-over parameters,
	 * so every screen shows the same count.
	 */
	private static void saveTotalJewels(int jewels) {
		Home.totalJewelsLeft = jewels;
		getPrefs().edit().putInt("totalJewelsLeft", jewels).commit();
		Home.getInstance().numCoinsLabelStore.setText("" + jewels);
		Home.getInstance().numCoinsLabelPowerUps.setText("" + jewels);
		Home.getInstance().setGameOverParameters();
	}

	/**
	 * Character 1 is always owned; 2 is the heroine and 3 the second hero, each bought in the store.
	 */
	public static void setCharacterBoughtOrNot(int type, boolean bought) {
		// Types other than 2 and 3 are ignored.
		if (type == 2) {
			Home.heroineCharacter = bought;
			getPrefs().edit().putBoolean("heroineCharacter", bought).commit();
		}
		else if (type == 3) {
			Home.heroCharacter2 = bought;
			getPrefs().edit().putBoolean("heroCharacter2", bought).commit();
		}
	}

	public static boolean getCharacter(int type) {
		if (type == 2) {
			return Home.heroineCharacter;
		}
		if (type == 3) {
			return Home.heroCharacter2;
		}
		// Any other type, 1 included, counts as owned.
		return true;
	}

	/**
	 * The callers set Home.characterType first, so a change is told by the saved type; the renderer
	 * then loads that character's textures on its next frame.
	 */
	public static void setCharacterType(int type) {
		SharedPreferences prefs = getPrefs();
		// Example: with 1 saved and type 2, the flag is set and then 2 is saved; a second call
		// with 2 finds 2 saved and leaves the flag alone.
		if (prefs.getInt("characterType", 1) != type) {
			DemoGLSurfaceView.changeHeroTexture = true;
		}
		Home.characterType = type;
		prefs.edit().putInt("characterType", type).commit();
	}

	public static void setKidsModeAvailble(boolean available) {
		// Only the static and the preference change; the engine is not told, unlike in
		// setKidsModeEnabled.
		Home.kidsModeAvailable = available;
		getPrefs().edit().putBoolean("kidsModeAvailable", available).commit();
	}

	public static boolean getKidsModeAvailble() {
		return Home.kidsModeAvailable;
	}

	public static void setKidsModeEnabled(boolean enabled) {
		Home.kidsModeEnabled = enabled;
		getPrefs().edit().putBoolean("kidsModeEnabled", enabled).commit();
		// The engine is told at once, in addition to the push at startup in onCreate.
		DemoGLSurfaceView.nativeSetKidsModeEnable(enabled);
	}

	public static void setTutorialOn(boolean on) {
		Home.tutorialOn = on;
		getPrefs().edit().putBoolean("tutorialOn", on).commit();
		DemoGLSurfaceView.nativeSetTutorialOn(on);
	}

	public static void setRemoveAds(boolean removeAds) {
		Home.fullVersion = removeAds;
		// Stored under isProUpgradePurchased, the key that loadSavedState reads into
		// Home.fullVersion; shouldDisplayAds returns the opposite of this flag.
		getPrefs().edit().putBoolean("isProUpgradePurchased", removeAds).commit();
		Home.getInstance().removeAllAds(removeAds);
	}

	public static boolean shouldDisplayAds() {
		return !Home.fullVersion;
	}

	/**
	 * The callers pass null: what is saved is Home.powerUpsStatus as it stands.
	 */
	public static void setPowersStatus(int[] powerUpsStatus) {
		SharedPreferences.Editor editor = getPrefs().edit();
		for (int i = 0; i < Home.powerUpsStatus.length; i++) {
			editor.putInt("powerUpsStatus" + i, Home.powerUpsStatus[i]);
		}
		editor.commit();
	}

	public Handler getHandler() {
		return mHandler;
	}

	public boolean getFullVersion() {
		return Home.fullVersion;
	}

	public boolean getMuteInfo() {
		return Home.isMuteMode;
	}

	public void setMuteInfo(boolean mute) {
		Home.isMuteMode = mute;
		// Same file that getPrefs reaches, so the key matches the one loadSavedState reads.
		getPreferences(MODE_PRIVATE).edit().putBoolean("isMuteMode", mute).commit();
	}

	public void increaseTotalGamesPlayed() {
		// Each started run counts one; GameTest shows a confirmed reset counting one as well.
		Home.totalGamesPlayed++;
		getPreferences(MODE_PRIVATE).edit().putInt("totalGamesPlayed", Home.totalGamesPlayed).commit();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String userId) {
		currentUser = userId;
	}
}
