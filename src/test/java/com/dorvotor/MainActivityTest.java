/*
 * Covers the main screen. It checks the date title and the meeting list built from calendar
 * events, and that the 7:00 wake-up alarm is scheduled. It checks the status button's colour and
 * click for the watch and notification-access states, the menu items that start other screens, the
 * store-page dialog and the Good Morning toggle. Each test builds the activity with setup() after
 * the @Before step registers the calendar provider. addEventToday and connectWatch are also used
 * by AlarmServiceTest and other tests.
 */
package com.dorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.getpebble.android.provider.PebbleStateProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Registers the calendar stand-in, as every run of the app on a phone has a calendar. */
	@Before
	public void setUpCalendar() {
		// The main screen queries the calendar during creation, so every test needs the provider,
		// even one that stores no events.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
	}

	/** Adds a one-hour event today at hour:minute to the calendar stand-in. */
	static void addEventToday(String title, String place, int hour, int minute) {
		// Only hour and minute are set, so the event falls on today's date; seconds and
		// milliseconds come from the current time.
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, hour);
		start.set(Calendar.MINUTE, minute);
		ContentValues event = new ContentValues();
		event.put("title", title);
		event.put("eventLocation", place);
		event.put("dtstart", start.getTimeInMillis());
		// dtend is one hour later: 3600000 ms is 60 × 60 × 1000.
		event.put("dtend", start.getTimeInMillis() + 3600000L);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.android.calendar/events"), event);
	}

	/** Plays a connected watch and notification access given to the app. */
	static void connectWatch() {
		// Registering the watch app's state provider is what makes the app report a connected
		// watch.
		Robolectric.setupContentProvider(PebbleStateProvider.class, "com.getpebble.android.provider");
		Context context = RuntimeEnvironment.getApplication();
		// Android records notification access as flattened component names in this secure setting,
		// so listing CustomNotificationListener there grants access.
		Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
				new ComponentName(context, CustomNotificationListener.class).flattenToString());
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void mainScreenShowsDateMeetingsAndSchedulesTheAlarm() {
		addEventToday("Standup", "Room 4", 9, 5);
		addEventToday("Review", null, 14, 30);
		MainActivity activity = start();

		Calendar now = Calendar.getInstance();
		// The expected title is the month's full US English name, the day of the month, a comma
		// and the year, all taken from the current date.
		assertEquals(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " + now.get(Calendar.DAY_OF_MONTH)
				+ ", " + now.get(Calendar.YEAR), ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
		String meetings = ((TextView) activity.findViewById(R.id.textViewMeeting)).getText().toString();
		// Each meeting is "title at H:MM", with " in place" only when a location was stored. Times
		// use a 24-hour clock, and a blank line follows each meeting, so the 14:30 Review shows no
		// place.
		assertTrue(meetings, meetings.contains("Standup at 9:05 in Room 4\n\nReview at 14:30\n\n"));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The alarm's saved intent shows its target and extras without firing it.
		Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmService.class.getName(), alarmIntent.getComponent().getClassName());
		assertTrue(alarmIntent.getBooleanExtra("WakeUp", false));
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.triggerAtTime);
		// The alarm must trigger at 7:00, the time AlarmService expects to run.
		assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, trigger.get(Calendar.MINUTE));
	}

	@Test
	public void emptyCalendarAndNoAccessShowNoMeetingsRedStatusAndOpenAccessSettings() {
		MainActivity activity = start();

		String meetings = ((TextView) activity.findViewById(R.id.textViewMeeting)).getText().toString();
		assertTrue(meetings, meetings.endsWith("You have no meetings today!"));
		Button status = (Button) activity.findViewById(R.id.buttonNew);
		assertEquals(activity.getString(R.string.disconnected), status.getText().toString());
		// 0xFFFF0000 is opaque red in ARGB.
		assertEquals(0xFFFF0000, status.getCurrentTextColor());
		// Without notification access, the app opens the listener settings on its own at start.
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void statusButtonIsGreenAndToastsWhenWatchConnectedAndAccessOn() {
		connectWatch();
		MainActivity activity = start();

		Button status = (Button) activity.findViewById(R.id.buttonNew);
		assertEquals(activity.getString(R.string.connected), status.getText().toString());
		// 0xFF00FF00 is opaque green in ARGB.
		assertEquals(0xFF00FF00, status.getCurrentTextColor());
		// With access already given, nothing is started at launch.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		status.performClick();
		assertEquals("Pebble Connected and Notifications are turned on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statusButtonOpensHelpWhenWatchNotConnected() {
		MainActivity activity = start();
		// This takes the access-settings intent started at launch, so the next call returns only
		// what the click started.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.buttonNew).performClick();

		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The help layout's first child under the content frame is the text view the test reads.
		String shown = ((TextView) ((ViewGroup) helpActivity.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
		assertTrue(shown.contains("notification access"));
	}

	@Test
	public void menuOpensAccessSettingsAppListsAndHelp() {
		MainActivity activity = start();
		shadowOf(activity).getNextStartedActivity();

		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(activity).clickMenuItem(R.id.action_user_settings);
		Intent userApps = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationSettingsActivity.class.getName(), userApps.getComponent().getClassName());
		// The fallback passed to getBooleanExtra is the opposite of the expected value, so a
		// missing extra fails the check. The same holds on the system-apps line below.
		assertFalse(userApps.getBooleanExtra("SETTINGS_MODE_ADVANCED", true));
		shadowOf(activity).clickMenuItem(R.id.action_system_settings);
		Intent systemApps = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationSettingsActivity.class.getName(), systemApps.getComponent().getClassName());
		assertTrue(systemApps.getBooleanExtra("SETTINGS_MODE_ADVANCED", false));
		shadowOf(activity).clickMenuItem(R.id.action_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackOpensEmailChooser() {
		MainActivity activity = start();
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).clickMenuItem(R.id.action_feedback);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real email intent in EXTRA_INTENT; message/rfc822 restricts the
		// choice to email apps.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback for Pebble Custom Notifier application", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void premiumDialogButtonOpensStorePage() {
		MainActivity activity = start();
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).clickMenuItem(R.id.action_emoji);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The dismiss posted by the button click runs only when the main looper idles, so
		// isShowing is checked after it.
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button opens the store page of another package, not this app's.
		assertEquals("market://details?id=com.dorvotor_emoji", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void goodMorningToggleFlipsTheStoredStatus() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_toggle_goodmorning_pebble);
		// Each read uses the opposite of the expected value as its default, so a key that was
		// never written fails the assertion.
		assertFalse(activity.getSharedPreferences("pebble_custom_notifier", Context.MODE_PRIVATE).getBoolean("WakeUpStatus", true));
		assertEquals("Good Morning Pebble feature disabled", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.action_toggle_goodmorning_pebble);
		assertTrue(activity.getSharedPreferences("pebble_custom_notifier", Context.MODE_PRIVATE).getBoolean("WakeUpStatus", false));
		assertEquals("Good Morning Pebble feature enabled", ShadowToast.getTextOfLatestToast());
	}
}
