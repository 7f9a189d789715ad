/*
 * Drives CustomNotificationListener with built StatusBarNotifications and reads back the
 * broadcasts with the watch action from the Robolectric application. It checks the payload, the
 * packages and flags that are filtered out, the older-SDK path, and how NotificationParser joins
 * notification extras. sentToWatch is shared with the other tests.
 */
package com.dorvotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {

	/** Posts a notification as the phone does and returns what was sent to the watch. */
	static List<Intent> post(String packageName, Notification notification) {
		// setupService creates the listener and runs its onCreate, as the system would before
		// delivering notifications.
		CustomNotificationListener listener = Robolectric.setupService(CustomNotificationListener.class);
		// The package serves as both package and op package; id 1, no tag, uid 0, pid 0 and post
		// time 0 are fixed, and the user is this process's.
		listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
				notification, Process.myUserHandle(), null, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The list holds every matching broadcast since the test began, not just this post's. A
		// test that posts several times sees a running total.
		return sentToWatch();
	}

	static List<Intent> sentToWatch() {
		List<Intent> sent = new ArrayList<Intent>();
		// Robolectric records every broadcast the application sent; only the watch action counts
		// as a send.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.getpebble.action.SEND_NOTIFICATION".equals(intent.getAction())) sent.add(intent);
		}
		return sent;
	}

	private static Notification notification(String title, String text) {
		return new Notification.Builder(RuntimeEnvironment.getApplication())
				.setContentTitle(title).setContentText(text).build();
	}

	@Test
	public void postedNotificationReachesTheWatch() throws Exception {
		List<Intent> sent = post("org.example.chat", notification("Ann", "Lunch at noon?"));

		assertEquals(1, sent.size());
		assertEquals("PEBBLE_ALERT", sent.get(0).getStringExtra("messageType"));
		assertEquals("Custom Notifier", sent.get(0).getStringExtra("sender"));
		JSONObject shown = new JSONArray(sent.get(0).getStringExtra("notificationData")).getJSONObject(0);
		assertEquals("Ann", shown.getString("title"));
		// The body repeats the title on its own line before the text, so "Ann" plus "Lunch at
		// noon?" gives "Ann\nLunch at noon?".
		assertEquals("Ann\nLunch at noon?", shown.getString("body"));
	}

	@Test
	public void mutedSystemAndOngoingNotificationsAreDropped() {
		// Storing status 0 for a package mutes it, so its notifications must not be forwarded.
		new DbOpenHelper(RuntimeEnvironment.getApplication()).writeData(0, "org.example.muted");
		Notification ongoing = notification("Music", "Playing");
		ongoing.flags |= Notification.FLAG_ONGOING_EVENT;

		// The five posts cover a muted package, the system package "android", the dialer and phone
		// packages, and an ongoing notification. None of them may produce a broadcast.
		post("org.example.muted", notification("a", "b"));
		post("android", notification("a", "b"));
		post("com.google.android.dialer", notification("a", "b"));
		post("com.android.phone", notification("a", "b"));
		post("org.example.music", ongoing);
		assertEquals(0, sentToWatch().size());
		// Because post returns the running total, a size of 1 proves the email was sent and all
		// five posts before it were dropped.
		assertEquals(1, post("com.android.email", notification("Mail", "Hi")).size());
	}

	@Test
	public void notificationWithoutTickerIsForwardedBeforeSdk19() throws Exception {
		// SDK_INT 18 makes the listener take its pre-19 path, where notification extras are not
		// read.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		List<Intent> sent = post("org.example.chat", notification("Ann", "Hi"));

		assertEquals(1, sent.size());
		// Without ticker text the test expects the body to be only the word "Notification", not
		// the title or text.
		assertEquals("Notification", new JSONArray(sent.get(0).getStringExtra("notificationData")).getJSONObject(0).getString("body"));
	}

	@Test
	public void parserJoinsPartsInOrder() {
		Bundle extras = new Bundle();
		// Strings and CharSequences are mixed on purpose, so the parser must read both kinds of
		// value.
		extras.putString(Notification.EXTRA_TITLE, "T");
		extras.putString(Notification.EXTRA_TITLE_BIG, "BT");
		extras.putCharSequenceArray(Notification.EXTRA_TEXT_LINES, new CharSequence[] { "L1", "L2" });
		extras.putCharSequence(Notification.EXTRA_TEXT, "X");
		extras.putCharSequence(Notification.EXTRA_SUB_TEXT, "S");
		extras.putString(Notification.EXTRA_INFO_TEXT, "I");
		extras.putString(Notification.EXTRA_SUMMARY_TEXT, "SU");
		NotificationParser parser = new NotificationParser();
		parser.extractNotificationMessage(new Intent().putExtras(extras));
		assertEquals("T", parser.getNotificationTitle());
		// The order is title, big title, each text line, text, sub text, info text, then summary,
		// joined by newlines. The title alone is followed by a space, as in "T \nBT".
		assertEquals("T \nBT\nL1\nL2\nX\nS\nI\nSU", parser.getNotificationMessage());

		NotificationParser ticker = new NotificationParser();
		// The ticker path takes the AdditionalText extra as the message and the fixed title
		// "Notification".
		ticker.getTickerText(new Intent().putExtra("AdditionalText", "MailHi"));
		assertEquals("Notification", ticker.getNotificationTitle());
		assertEquals("MailHi", ticker.getNotificationMessage());
		NotificationParser noTicker = new NotificationParser();
		noTicker.getTickerText(new Intent().putExtra("other", 1));
		// With no AdditionalText extra, the title stays empty.
		assertEquals("", noTicker.getNotificationTitle());
	}
}
