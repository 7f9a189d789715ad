/*
 * Drives the rating prompt through MainActivity's lifecycle: each pause and resume counts as one
 * launch, and the test traces the count up to the threshold. It clicks the dialog's buttons and
 * checks whether a new dialog appears on later launches. The launch count starts from the one made
 * by setup().
 */
package com.dorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.providers.calendar.CalendarProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserRatingPickerTest {
	/**
	 * The same controller is used for the whole test, so every resume counts on one activity and
	 * its stored count.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void startMainScreen() {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Leaves and comes back to the main screen that many times; returns the rating dialog shown, if any. */
	private AlertDialog resume(int times) {
		for (int i = 0; i < times; i++) controller.pause().resume();
		// The latest dialog stays set until it is reset, so null means no dialog since the last
		// click.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click's listener and the dialog's dismiss run only when the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		// The reset keeps an old dialog from being returned by a later resume.
		ShadowAlertDialog.reset();
	}

	@Test
	public void asksAtTheThresholdAndNeverAgainAfterNoThanks() {
		// The start itself is the first launch.
		assertNull(resume(UserRatingPicker.LAUNCHES_UNTIL_PROMPT - 2));
		AlertDialog dialog = resume(1);
		assertTrue(dialog.isShowing());

		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// No thanks sets the never-again flag, so ten more launches neither count nor prompt.
		assertNull(resume(UserRatingPicker.LAUNCHES_UNTIL_PROMPT * 2));
	}

	@Test
	public void laterAsksAgainAndRateOpensTheStorePage() {
		// Four resumes after setup reach 5 and prompt; Later resets the count to 0.
		click(resume(UserRatingPicker.LAUNCHES_UNTIL_PROMPT - 1), AlertDialog.BUTTON_NEUTRAL);
		// Four more launches only bring the count back to 4.
		assertNull(resume(UserRatingPicker.LAUNCHES_UNTIL_PROMPT - 1));

		// The fifth launch prompts again, and Rate opens the store page for this app's own
		// package.
		click(resume(1), AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.dorvotor", store.getDataString());
	}
}
