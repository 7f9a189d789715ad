/*
 * Main screen: shows today's date and meeting list, and a status button that is green only when a
 * Pebble is connected and this app's notification listener is enabled. onCreate sends the user to
 * the listener settings if the listener is not enabled, schedules the daily wake-up alarm and
 * wires the button. onResume refreshes the status and meetings so that they reflect changes made
 * in settings. The options menu opens system or app settings, help, a feedback email, a store
 * dialog, and toggles the "WakeUpStatus" preference.
 */
package com.dorvotor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.getpebble.android.kit.PebbleKit;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends Activity {
	/**
	 * Action carried by the broadcasts that CustomNotificationListener sends to this package.
	 */
	public static String INTENT_ACTION_NOTIFICATION = "hemi_notification";
	/**
	 * Kept so the anonymous click listener can pass the activity to AdBuddiz.
	 */
	final Activity activity = this;
	public static String TEST_PUBLISHER_KEY = "YOUR_ADBUDDIZ_PUBLISHER_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_main_activity);
		
		// The setting lists enabled listener components, and the package name is matched as a
		// substring of it.
		String enabledNotificationListeners =  Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
		String packageName = getPackageName();
		if (!(enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName))) {
		    // This runs on every creation until the listener is enabled.
		    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		    startActivity(intent);
		}
		
		//Setting the daily alarm that wakes up the application at 7 AM
		CalendarService.setWakeUpAlarm(this);
		
		AdBuddiz.setPublisherKey(TEST_PUBLISHER_KEY);
		
		Button button = (Button)findViewById(R.id.buttonNew);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Connected shows a toast; otherwise HelpActivity opens. Either way an ad is shown
				// only when AdBuddiz reports one ready, after cacheAds in onResume has loaded it.
				if(checkConnectionStatus()){
					Toast.makeText(v.getContext(), "Pebble Connected and Notifications are turned on",
							Toast.LENGTH_SHORT).show();
				}else{
					Intent launchHelpIntent = new Intent(v.getContext(),HelpActivity.class);
					startActivity(launchHelpIntent);
				}
				if(AdBuddiz.isReadyToShowAd(activity)) {
					AdBuddiz.showAd(activity);
				}	
			}});
		setTitleAndMeetingBar();
		// The returned value is not used; the call only updates the button's text and color.
		checkConnectionStatus();
	}
	
	private void setTitleAndMeetingBar() {
		TextView titleBar = (TextView)findViewById(R.id.textViewTitle);
		Calendar tempCal = Calendar.getInstance();
		String date = "";
		// The month name is always in US English; the day and year are not padded.
		date += tempCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) + " " ;
		date += tempCal.get(Calendar.DAY_OF_MONTH) + ", " ;
		date += tempCal.get(Calendar.YEAR);
		titleBar.setText(date);
		TextView meetingBar = (TextView)findViewById(R.id.textViewMeeting);
		// Shows the 7:00 to 19:00 calendar summary that CalendarService builds.
		meetingBar.setText(CalendarService.getDaysMeetingList(this));
	}


	@Override
	protected void onResume() {
		// onResume also runs after onCreate, so the status check and meeting bar are done twice on
		// first launch.
		checkConnectionStatus();
		AdBuddiz.cacheAds(this);
	    UserRatingPicker.onApplicationLaunched(this);
	    setTitleAndMeetingBar();
	    
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Turns the button green, and returns true, only when the watch is connected and the listener
	 * is enabled.
	 */
	private boolean checkConnectionStatus() {
		String enabledNotificationListeners =  Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
		final boolean isPebbleConnected = PebbleKit.isWatchConnected(getApplicationContext());
		// Both are required: a connected watch with the listener disabled still shows as
		// disconnected.
		final boolean isConnected = isPebbleConnected
				&& ((enabledNotificationListeners != null) && (enabledNotificationListeners.contains(getPackageName())));
		Button statusButton = (Button) findViewById(R.id.buttonNew);
		if (isConnected) {
			// Pebble Connected and Notifications are turned on
			statusButton.setText(R.string.connected);
			statusButton.setTextColor(Color.GREEN);
		} else {
			// Pebble not connected or notifications are turned off
			statusButton.setText(R.string.disconnected);
			statusButton.setTextColor(Color.RED);
		}
		return isConnected;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The emoji and wake-up toggle cases break without setting this, so for them the result
		// comes from super.onOptionsItemSelected.
		boolean returnValue = false;
		switch (item.getItemId()) {
		case R.id.action_settings: {
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		    startActivity(intent);
			returnValue = true;
			break;
		}
		case R.id.action_user_settings: {
			Intent intent = new Intent(this, NotificationSettingsActivity.class);
			intent.putExtra("SETTINGS_MODE_ADVANCED", false);
			startActivity(intent);
			returnValue = true;
			break;
		}
		case R.id.action_system_settings: {
			Intent intent = new Intent(this, NotificationSettingsActivity.class);
			intent.putExtra("SETTINGS_MODE_ADVANCED", true);
			startActivity(intent);
			returnValue = true;
			break;
		}
		case R.id.action_help:{
			Intent launchHelpIntent = new Intent(this,HelpActivity.class);
			startActivity(launchHelpIntent);
			returnValue = true;
			break;
		}
		case R.id.action_feedback:{
			String to = "feedback@mail.example";
            String subject = "Feedback for Pebble Custom Notifier application";
            String message = "Enter your feedback/feature request here";

            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{ to});
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, message);

            //need this to prompts email client only
            email.setType("message/rfc822");

            // The chooser lets the user pick the email app.
            startActivity(Intent.createChooser(email, "Choose an Email client for sending this feedback"));
			returnValue = true;
			break;
		}
		case R.id.action_emoji:{
			 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			 alertDialog.setTitle("Ready for the Premium Experience ?");
			 alertDialog.setMessage("The new app now has an awesome Emoji Support that parses all your incoming Emoticons beautifully \n"
			 		+ "and has also removed Ads.\n\n You must un-install the currently installed application before installing the new application.");
			 alertDialog.setIcon(R.drawable.ic_launcher);
			 alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Dismiss", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				// The dialog's only button opens the store page for com.dorvotor_emoji
				// before it closes.
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id="+ "com.dorvotor_emoji" ) );
			    startActivity(intent);
			    dialog.dismiss();
			 } });
			alertDialog.show();
			break;
		}
		case R.id.action_toggle_goodmorning_pebble:{
			SharedPreferences mPreferences =  getSharedPreferences("pebble_custom_notifier", Context.MODE_PRIVATE);
			// An unset preference reads as true, so the first toggle disables the feature.
			boolean currentStatus = mPreferences.getBoolean("WakeUpStatus", true);
			currentStatus = (currentStatus)? false: true;
			SharedPreferences.Editor Editor = mPreferences.edit();   
			Editor.putBoolean("WakeUpStatus", currentStatus);
			// commit writes synchronously, so the new value is stored before the toast appears.
			Editor.commit();
			String message = (currentStatus)? "Good Morning Pebble feature enabled": "Good Morning Pebble feature disabled"; 
			Toast.makeText(this, message,
				    Toast.LENGTH_LONG).show();
			break;
		}
		}
		return returnValue || super.onOptionsItemSelected(item);
	}

}
