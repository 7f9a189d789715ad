/*
 * Wraps a title and body into a one-element JSON array and broadcasts it with the watch app's
 * notification action, so a caller such as AlarmService needs only a Context.
 */
package com.dorvotor;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a notification to the watch through the Pebble app's third-party notification intent.
 */
public class PebbleCommunicator {

	public static void sendNotificationToThirdParty(Context context, String title, String text) {
		JSONObject notification = new JSONObject();
		try {
			notification.put("title", title);
			notification.put("body", text);
		} catch (JSONException e) {
			// A failed put drops the notification silently, and nothing is broadcast.
			return;
		}
		Intent intent = new Intent("com.getpebble.action.SEND_NOTIFICATION");
		intent.putExtra("messageType", "PEBBLE_ALERT");
		intent.putExtra("sender", context.getString(R.string.app_name));
		// The extra is a string such as [{"title":"Good Morning","body":"..."}], an array even for
		// a single notification.
		intent.putExtra("notificationData", new JSONArray().put(notification).toString());
		context.sendBroadcast(intent);
	}
}
