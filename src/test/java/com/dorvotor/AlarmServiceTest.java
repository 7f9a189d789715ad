/*
 * Checks the wake-up path end to end: the main screen schedules the alarm, and the test fires that
 * alarm at once instead of waiting for 7:00. It then reads the broadcasts sent to the watch and
 * compares them with events inserted into the calendar provider this test registers.
 */
package com.dorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.android.providers.calendar.CalendarProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

	/** Fires the wake-up alarm that the main screen scheduled, as the phone does at 7:00. */
	private static void fireWakeUpAlarm(MainActivity activity) throws Exception {
		// Sends the PendingIntent of the next alarm the shadow AlarmManager holds, which is the
		// one MainActivity set during setup.
		shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		// The broadcast reaches AlarmService only when the main looper runs its queued work, so
		// the assertions must come after this idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wakeUpAlarmSendsFirstMeetingToTheWatch() throws Exception {
		// The provider must be registered before the activity starts, because the main screen
		// reads the calendar while it is created.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		MainActivityTest.addEventToday("Standup", "Room 4", 9, 5);
		// With two events, the body counts 1 more meeting after the first one (2 - 1), and Review
		// has no place.
		MainActivityTest.addEventToday("Review", null, 14, 30);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		fireWakeUpAlarm(activity);
		// Exactly one send also shows that starting the main screen broadcasts nothing to the
		// watch by itself.
		assertEquals(1, ForwardingTest.sentToWatch().size());
		String body = new JSONArray(ForwardingTest.sentToWatch().get(0).getStringExtra("notificationData"))
				.getJSONObject(0).getString("body");
		assertTrue(body, body.contains("Your first meeting for the day is Standup and it starts at : 9:05"));
		assertTrue(body, body.contains("You have 1 more meetings after this one."));
	}

	@Test
	public void calendarReadFindsASingleMeeting() {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		MainActivityTest.addEventToday("Standup", "Room 4", 9, 5);

		assertTrue(CalendarService.testCalendarRead(RuntimeEnvironment.getApplication())
				.startsWith("Your first meeting for the day is Standup and it starts at : 9:05"));
	}

	@Test
	public void wakeUpAlarmSendsNothingWhenTurnedOff() throws Exception {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This flips WakeUpStatus from its default true to false. The alarm still fires, but
		// onReceive skips the send.
		shadowOf(activity).clickMenuItem(R.id.action_toggle_goodmorning_pebble);

		fireWakeUpAlarm(activity);
		assertEquals(0, ForwardingTest.sentToWatch().size());
	}
}
