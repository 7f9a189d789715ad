/*
 * Builds a checklist of installed apps and saves each app's checked state through DbOpenHelper.
 * onCreate sets the AdBuddiz key and caches ads, then displayListView gathers either user or
 * system apps, filters and sorts them by label, and binds them to the list with icons and
 * checkboxes seeded from the stored status. Ticking a checkbox changes only the in-memory item.
 * The save button then writes every item to the database and shows a confirmation dialog whose Ok
 * button shows an ad. checkButtonClick must run after displayListView, because its handler reads
 * dataAdapter.
 */
package com.dorvotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationSettingsActivity extends Activity {
	
	public static String TEST_PUBLISHER_KEY = "YOUR_ADBUDDIZ_PUBLISHER_KEY"; 
	MyCustomAdapter dataAdapter = null;
	DbOpenHelper myDbHelper = null;
	ProgressBar progressBar = null;
	
	boolean isAdDisplayed=true;
	/**
	 * Kept so the dialog listener, where this means the listener itself, can pass the activity to
	 * AdBuddiz.showAd.
	 */
	final Activity activity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.notification_settings_activity);
		
		// Set the publisher key
		AdBuddiz.setPublisherKey(TEST_PUBLISHER_KEY);
		
		// cache ads
		AdBuddiz.cacheAds(this);
						
		
		myDbHelper = new DbOpenHelper(this);
		 
		Bundle extras = getIntent().getExtras();
		// getBoolean returns false when the key is absent, so a missing flag selects the user-app
		// list.
		final boolean getAdvancedSettings = extras.getBoolean("SETTINGS_MODE_ADVANCED");
	
		displayListView(getAdvancedSettings);
		
		checkButtonClick ();
	}
	
	@Override
	protected void onResume() {
		UserRatingPicker.onApplicationLaunched(this);
		super.onResume();
	}
	
	private void displayListView (boolean advancedSettings) {
		
		PackageManager pm = this.getPackageManager();
		
		//get a list of installed apps.
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);

		/*array list to store all the apps and status
		 * */
		ArrayList<ApplicationNotificationItem> appList = new ArrayList<ApplicationNotificationItem>();
		
		// Advanced mode lists system apps, the normal mode lists user apps
		int advanced = advancedSettings ? 1 : 0;
		for (ApplicationInfo packageInfo : packages) {

			// FLAG_SYSTEM is the lowest flag bit, so the masked value is 0 or 1. With advanced
			// true (1) only system apps pass, and with false (0) only non-system apps pass.
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == advanced) {
				String appName = pm.getApplicationLabel(packageInfo).toString();
				String appPackageName = packageInfo.packageName;
				
				// Only packages that pass the filter are looked up in the database.
				if(canPackageBeIncluded (appPackageName)) {
					int appCurrentStatus = myDbHelper.getStatusOfApp(appPackageName);
					ApplicationNotificationItem appItem = new ApplicationNotificationItem(appName, appPackageName, appCurrentStatus,
																							packageInfo.loadIcon(this.getPackageManager()));
					appList.add(appItem);
				}
			}
		}
		
		
		// Sorts case-insensitively by label, so "camera" comes before "Maps" even though uppercase
		// letters sort first by code point.
		Collections.sort(appList, new Comparator<ApplicationNotificationItem>() {
	          public int compare(ApplicationNotificationItem arg0, ApplicationNotificationItem arg1) {
	               String name1=arg0.appName;
	               String name2=arg1.appName;
	               int ret=name1.compareToIgnoreCase(name2);
	             return ret;
	          }
	     });
		
		// The adapter copies the list, but the copy holds the same item objects, so checkbox
		// changes reach the items the save button later reads.
		dataAdapter = new MyCustomAdapter(this,
				R.layout.notification_app_list_layout, appList);
		
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(dataAdapter);
		dataAdapter.notifyDataSetChanged ();
	}
	
	/**
	 * 
	 * Certain applications don't work with Notification listener. 
	 * Hence, filter these packages.
	 * */
	private boolean canPackageBeIncluded (String appPackageName) {
		boolean canBeIncluded = true;
		if (appPackageName.equalsIgnoreCase("com.google.android.dialer")) canBeIncluded = false;
		if (appPackageName.equalsIgnoreCase("android")) canBeIncluded = false;
		
		String filter1 = "com.android";
		// The prefix test is case-sensitive, unlike the exact matches around it.
		if (appPackageName.startsWith(filter1)) canBeIncluded = false;

		// This runs after the prefix rule on purpose. "com.android.email" is first excluded by
		// "com.android", then re-included here.
		if (appPackageName.equalsIgnoreCase("com.android.email")) canBeIncluded = true;
		return canBeIncluded;
	}
	
	private void checkButtonClick() { 

		Button myButton = (Button) findViewById(R.id.findSelected);
		myButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the adapter's own copy, which is the list the checkbox listeners update.
				ArrayList<ApplicationNotificationItem> appList = dataAdapter.appList;
				//Write the data to DB.
				for (int i = 0; i < appList.size(); i++) {
					ApplicationNotificationItem appItem = appList.get(i);
					// Each item is written, including unchanged ones, so the database ends up
					// matching the whole list.
					myDbHelper.writeData(appItem.isSelected(),appItem.getPackageName());
				}
				
				/**
				 * Display an alert box on the screen that will contain the message 'The 
				 * settings have been updated successfully.'Please make sure that 
				 * 3rd party notifications are turned on in the pebble android app'
				 * */
				
	        	AlertDialog alertDialog = new AlertDialog.Builder(v.getContext()).create();
	        	alertDialog.setTitle("Changes are Saved");
	        	alertDialog.setMessage("The settings have been updated successfully.\n\n Make sure that 3rd party notifications are turned on in the pebble android app");
	        	alertDialog.setIcon(R.drawable.ic_launcher);
	        	alertDialog.setButton(alertDialog.BUTTON_NEUTRAL, "Ok",
	                new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					        // The ad appears only after the user confirms, once the dialog has
					        // been dismissed.
					        AdBuddiz.showAd(activity);

							
						}
	                });
	        	alertDialog.show();   
			}
			
		});

	}

	
	private class MyCustomAdapter extends ArrayAdapter<ApplicationNotificationItem> {
		private class AppListItemHolder {
			CheckBox name;
			ImageView code;
		}

		/**
		 * This is a separate list from the one given to super, but both share the same item
		 * references.
		 */
		private ArrayList<ApplicationNotificationItem> appList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<ApplicationNotificationItem> appList) {
			super(context, textViewResourceId, appList);
			this.appList = new ArrayList<ApplicationNotificationItem>();
			this.appList.addAll(appList);
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			AppListItemHolder holder = null;

			Log.v("ConvertView", String.valueOf(position));

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The inflated view is never attached to a parent here; ListView adds the returned
				// view itself.
				convertView = vi.inflate(R.layout.notification_app_list_layout, null);

				holder = new AppListItemHolder();
				 
				holder.code = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				
				// The listener is attached only when a row is first inflated. Recycled rows keep
				// it and find their current item through the checkbox tag.
				holder.name.setOnClickListener( new View.OnClickListener() {  
					@Override

					public void onClick(View v) {  
						CheckBox cb = (CheckBox) v;  
						ApplicationNotificationItem appItem = (ApplicationNotificationItem) cb.getTag();

						appItem.setSelected(cb.isChecked() ? 1 : 0);
					}  
				});  
			} 
			else {
				holder = (AppListItemHolder) convertView.getTag();
			}

			ApplicationNotificationItem appItem = appList.get(position);
			
			holder.code.setBackground(appItem.getDrawable());
			holder.name.setText(appItem.getAppName());
			// setChecked does not trigger the click listener, so restoring the state here does not
			// change the item.
			holder.name.setChecked(appItem.isSelected() == 1);
			// The tag is reset on every bind so that a recycled checkbox writes to the item it
			// currently shows and not to the one it showed before.
			holder.name.setTag(appItem);

			return convertView;

		}

	}
	
	
}
