/*
 * Receives the notification broadcast, rebuilds its title and message with NotificationParser, and
 * forwards both to PebbleCommunicator. The version check must match the sender's: on KitKat and
 * later the notification extras are parsed, and on earlier versions the "AdditionalText" extra is
 * used.
 */
package com.dorvotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class CustomBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null){
			NotificationParser notificationParser = new NotificationParser();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				notificationParser.extractNotificationMessage(intent);
			}else{
				notificationParser.getTickerText(intent);
			}
			PebbleCommunicator.sendNotificationToThirdParty(context,notificationParser.getNotificationTitle()
					, notificationParser.getNotificationMessage() );
		}
	}
}
