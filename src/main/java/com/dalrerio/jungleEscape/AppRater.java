/*
 * Counts calls in its own preferences file and, from the third call on, shows a dialog asking for
 * a rating until the player rates or declines. The dialog's three buttons are the only code that
 * sets the stop flag or resets the count.
 */
package com.dalrerio.jungleEscape;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the game. Each game over counts one call; from the third on a dialog
 * asks, until the player rates or says no. Later starts the count again.
 */
public class AppRater {
	private final static String APP_PNAME = "com.dalrerio.jungleEscape";
	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Once Rate or No thanks has set this flag, every call returns here before counting, so
		// the count stops growing.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The count is saved before the threshold check. Example: the third call reads 2 and
		// writes 3; 3 is not below 3, so the dialog shows. A dialog closed without a button leaves
		// the count at 3 or more, so every later call asks again.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		new AlertDialog.Builder(context)
		.setTitle("Rate Jungle Escape")
		.setMessage("If you enjoy playing Jungle Escape, please take a moment to rate it. Thanks for your support!")
		.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The flag is committed before the store is opened, so it holds even if starting
				// the store's activity throws.
				prefs.edit().putBoolean("dontshowagain", true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		})
		.setNeutralButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Back to 0, so the next prompt comes on the third call after this one, because
				// counts 1 and 2 return early.
				prefs.edit().putInt("launch_count", 0).commit();
				dialog.dismiss();
			}
		})
		.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				prefs.edit().putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		})
		.show();
	}
}
