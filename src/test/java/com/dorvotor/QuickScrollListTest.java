/*
 * Runs the QuickScrollerTest activity in user mode over installed apps. It checks that each list
 * row shows its adapter item and that the adapter's SectionIndexer gives one upper-case letter per
 * starting letter, with the right first row for each. It also checks that tapping a row toasts the
 * row's text.
 */
package com.dorvotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickScrollListTest {

	@Test
	public void listShowsOneRowPerAppWithLetterIndexAndToastsTappedRow() {
		NotificationSettingsActivityTest.installApp("Maps", "org.example.maps", false);
		NotificationSettingsActivityTest.installApp("alarm", "org.example.alarm", false);
		NotificationSettingsActivityTest.installApp("Mail", "org.example.mail", false);
		NotificationSettingsActivityTest.installApp("Clock", "org.example.clock", true);
		// Only SETTINGS_MODE_ADVANCED=false is passed, so the list holds user apps; Clock, a
		// system app, is installed to be left out.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickScrollerTest.class)
				.putExtra("SETTINGS_MODE_ADVANCED", false);
		QuickScrollerTest activity = Robolectric.buildActivity(QuickScrollerTest.class, intent).setup().get();
		ListView listView = NotificationSettingsActivityTest.layOut((ListView) activity.findViewById(R.id.listView1));

		ArrayAdapter<?> adapter = (ArrayAdapter<?>) listView.getAdapter();
		// Four rows appear although only three user apps were installed.
		assertEquals(4, listView.getChildCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			assertEquals(adapter.getItem(i), ((TextView) listView.getChildAt(i)).getText().toString());
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		// Sections are the distinct upper-cased first letters, so the lower-case "alarm" still
		// gives "A".
		assertArrayEquals(new Object[] { "A", "C", "M" }, indexer.getSections());
		for (int section = 0; section < 3; section++) {
			int first = 0;
			while (!adapter.getItem(first).toString().toUpperCase().startsWith((String) indexer.getSections()[section])) first++;
			assertEquals(first, indexer.getPositionForSection(section));
		}

		// Tapping row 1 must toast exactly that row's item text.
		shadowOf(listView).performItemClick(1);
		assertEquals(adapter.getItem(1), ShadowToast.getTextOfLatestToast());
	}
}
