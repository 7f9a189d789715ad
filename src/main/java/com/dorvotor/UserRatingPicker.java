/*
 * Keeps a launch counter and a never-again flag in the shared preferences file, both written
 * synchronously with commit. Each call adds one launch and shows a three-button dialog once the
 * count reaches the threshold. The buttons either stop all later prompts or restart the count.
 */
package com.dorvotor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, once there have been enough, asks the user to rate the app.
 */
public class UserRatingPicker {
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void onApplicationLaunched(final Context context) {
		final SharedPreferences mPreferences = context.getSharedPreferences("pebble_custom_notifier", Context.MODE_PRIVATE);
		// Once the flag is set, the method returns before counting, so later launches leave the
		// counter untouched.
		if (mPreferences.getBoolean("RatingDontShowAgain", false)) return;

		// The count is stored before the threshold check. Launches 1 to 4 return here and launch 5
		// shows the dialog. Showing the dialog does not reset the count, so a dialog closed
		// without a button comes back on launch 6.
		int launchCount = mPreferences.getInt("RatingLaunchCount", 0) + 1;
		mPreferences.edit().putInt("RatingLaunchCount", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) return;

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Rate " + context.getString(R.string.app_name));
		alertDialog.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!");
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is stored before the store page opens, so a rating is asked for only
				// once.
				mPreferences.edit().putBoolean("RatingDontShowAgain", true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resetting to 0 means five more launches, not one, before the next prompt.
				mPreferences.edit().putInt("RatingLaunchCount", 0).commit();
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mPreferences.edit().putBoolean("RatingDontShowAgain", true).commit();
			}
		});
		alertDialog.show();
	}
}
