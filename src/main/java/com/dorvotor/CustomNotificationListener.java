/*
 * Filters posted status-bar notifications and rebroadcasts the ones that pass to this app's own
 * package under MainActivity.INTENT_ACTION_NOTIFICATION. A package is dropped when DbOpenHelper
 * stores status 0 for it, when it is "android", the Google dialer or any "com.android" package, or
 * when its notification is ongoing. On KitKat and later the broadcast carries the notification
 * extras. Earlier versions send the app label plus the ticker text as "AdditionalText".
 */
package com.dorvotor;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class CustomNotificationListener extends NotificationListenerService {
	@SuppressLint("NewApi")
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Notification mNotification = sbn.getNotification();
		if (mNotification != null) {
			boolean ignore = false;

			DbOpenHelper myDbHelper = new DbOpenHelper(getApplicationContext());
			// getStatusOfApp returns 1 for packages with no row, so apps are forwarded unless they
			// have been switched off.
			if(myDbHelper.getStatusOfApp(sbn.getPackageName()) == 0){
				ignore = true;
			}
			if(sbn.getPackageName().equalsIgnoreCase("android")){
				ignore = true;
			}
			if(sbn.getPackageName().equalsIgnoreCase("com.google.android.dialer")){
				ignore = true;
			}
			String filter1 = "com.android";
			if(sbn.getPackageName().startsWith(filter1)){
				ignore = true;
			}
			// This check runs last, so the email package is forwarded even though it matches the
			// "com.android" prefix, and even when status 0 is stored for it.
			if(sbn.getPackageName().equalsIgnoreCase("com.android.email")){
				ignore = false;
			}
			if(ignore || sbn.isOngoing()) return;

			Intent intent = new Intent(MainActivity.INTENT_ACTION_NOTIFICATION);
			// Limiting the broadcast to this package keeps it from reaching receivers in other
			// apps.
			intent.setPackage(getPackageName());
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				intent.putExtras(mNotification.extras);
			}else{
				PackageManager pm = getApplicationContext().getPackageManager();
				ApplicationInfo ai;
				try {
				    ai = pm.getApplicationInfo(sbn.getPackageName(), 0);
				} catch (final PackageManager.NameNotFoundException e) {
				    ai = null;
				}
				// Falls back to "Notification" when the package can't be resolved; the label is
				// joined to the ticker text, when there is one, with no separator.
				final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "Notification");
				String messageContent = applicationName;
				if (sbn.getNotification().tickerText != null)
					messageContent += sbn.getNotification().tickerText.toString();
				intent.putExtra("AdditionalText", messageContent );
			}
			sendBroadcast(intent);
			
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}
}
