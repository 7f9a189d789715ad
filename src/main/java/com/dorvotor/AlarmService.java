/*
 * Handles the scheduled wake-up broadcast: only an intent carrying WakeUp=true, with the feature
 * switch on, makes it hand CalendarService's first-meeting text to PebbleCommunicator.
 */
package com.dorvotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily 7:00 alarm set by CalendarService.setWakeUpAlarm and, while the Good Morning
 * feature is on, sends the day's first meeting to the watch.
 */
public class AlarmService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing WakeUpStatus key reads as true, so the feature stays on until the menu toggle
		// first stores false.
		boolean wakeUpEnabled = context.getSharedPreferences("pebble_custom_notifier", Context.MODE_PRIVATE)
				.getBoolean("WakeUpStatus", true);
		if (intent.getBooleanExtra("WakeUp", false) && wakeUpEnabled) {
			PebbleCommunicator.sendNotificationToThirdParty(context, "Good Morning",
					CalendarService.getDaysFirstMeeting(context));
		}
	}
}
