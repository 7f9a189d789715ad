/*
 * Tests the list of apps whose notifications can be forwarded. It installs packages into
 * Robolectric's package manager, shows the list in user or system mode, lays it out, then reads
 * and clicks each row's checkbox. Saving writes a status for every row to DbOpenHelper, which the
 * test reads back. installApp and layOut are also used by QuickScrollListTest.
 */
package com.dorvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

	/** Installs an app with the given label on the phone that Robolectric plays. */
	static void installApp(String label, String packageName, boolean system) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		// nonLocalizedLabel is the label the package manager returns, and so the text shown on the
		// row.
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM decides whether the app is listed in system mode or in user mode.
		packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
	}

	private static ListView showList(boolean systemApps) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationSettingsActivity.class)
				.putExtra("SETTINGS_MODE_ADVANCED", systemApps);
		NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class, intent).setup().get();
		return layOut((ListView) activity.findViewById(R.id.listView1));
	}

	/** Lays the list out on a tall screen, so that every row is a child view. */
	static ListView layOut(ListView listView) {
		// A ListView creates child views only for rows that fit. Exact 480 × 4000 bounds make
		// every row a child, which rowNames and getChildAt rely on.
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 4000);
		return listView;
	}

	private static List<String> rowNames(ListView listView) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < listView.getChildCount(); i++) {
			// Each row's name comes from its checkbox text.
			names.add(((CheckBox) listView.getChildAt(i).findViewById(R.id.checkBox1)).getText().toString());
		}
		return names;
	}

	@Test
	public void userAppsShowStoredStatusAndSaveWritesEveryApp() {
		installApp("zebra", "org.example.zebra", false);
		installApp("Alpha", "org.example.alpha", false);
		installApp("Browser", "com.android.browser", false);
		installApp("Clock", "org.example.clock", true);
		DbOpenHelper db = new DbOpenHelper(RuntimeEnvironment.getApplication());
		db.writeData(0, "org.example.zebra");

		ListView listView = showList(false);
		// Browser is left out despite being a user app, because its package starts with
		// com.android. Clock is a system app. The app itself is listed as Custom Notifier.
		assertEquals("[Alpha, Custom Notifier, zebra]", rowNames(listView).toString());
		CheckBox alpha = (CheckBox) listView.getChildAt(0).findViewById(R.id.checkBox1);
		CheckBox zebra = (CheckBox) listView.getChildAt(2).findViewById(R.id.checkBox1);
		// Alpha has no stored status and shows checked, while zebra's stored 0 shows unchecked.
		assertTrue(alpha.isChecked());
		assertFalse(zebra.isChecked());
		// Each row's icon is drawn as the image view's background.
		assertNotNull(((ImageView) listView.getChildAt(0).findViewById(R.id.imageView1)).getBackground());

		alpha.performClick();
		zebra.performClick();
		((View) listView.getParent()).findViewById(R.id.findSelected).performClick();
		assertEquals(0, db.getStatusOfApp("org.example.alpha"));
		assertEquals(1, db.getStatusOfApp("org.example.zebra"));
		assertEquals(1, db.getStatusOfApp("com.dorvotor"));

		AlertDialog saved = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Changes are Saved", shadowOf(saved).getTitle().toString());
		saved.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The dismiss runs on the main looper, so the test idles it before checking isShowing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.isShowing());
	}

	@Test
	public void systemModeListsSystemAppsOnly() {
		installApp("Alpha", "org.example.alpha", false);
		installApp("Clock", "org.example.clock", true);
		installApp("Settings", "com.android.settings", true);

		// System mode lists only FLAG_SYSTEM apps, and still leaves out com.android packages such
		// as Settings.
		assertEquals("[Clock]", rowNames(showList(true)).toString());
	}
}
