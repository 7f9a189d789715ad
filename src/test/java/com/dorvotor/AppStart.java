/*
 * Starts the main screen through each lifecycle step, with an empty calendar and no watch, and
 * prints its title bar, status button, meeting text and any activity it started. It makes no
 * assertions; it only shows a fresh-install screen on the console.
 */
package com.dorvotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on a new phone, as its launcher does, and prints what the main screen shows.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		// Going all the way to visible attaches the views, so findViewById returns the shown
		// widgets and their texts.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();

		System.out.println("== " + activity.getTitle());
		System.out.println("title bar:      " + ((TextView) activity.findViewById(R.id.textViewTitle)).getText());
		System.out.println("status button:  " + ((TextView) activity.findViewById(R.id.buttonNew)).getText());
		System.out.println("meeting bar:\n" + ((TextView) activity.findViewById(R.id.textViewMeeting)).getText());
		// Per MainActivityTest, a start without notification access opens the listener settings,
		// so this line usually prints that action.
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("opened next:    " + (next == null ? "nothing" : next.getAction()));
	}
}
