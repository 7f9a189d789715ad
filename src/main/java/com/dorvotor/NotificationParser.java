/*
 * Builds a notification's title and message text from a broadcast intent into two fields. A caller
 * runs one extraction method, extractNotificationMessage for KitKat extras or getTickerText for
 * the "AdditionalText" extra, and then reads both getters. Both fields start as "" and the methods
 * append to them, so a reused instance would join the texts of several notifications. contains is
 * a separate static index lookup.
 */
package com.dorvotor;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class NotificationParser {
	String notificationTitle;
	String messageContent;
	
	public NotificationParser(){
		notificationTitle = "";
		messageContent = "";
	}
	
	 /**
	  * Returns the index of the first element that is identical or equals v, or 99 when none is.
	  * For example {"a","b"} with "b" gives 1. A null v matches only null elements.
	  */
	 public static <T> int contains(final T[] array, final T v) {
		    int counter = -1;
		   	for (final T e : array){
		   		counter++;
		   		if (e == v || v != null && v.equals(e))
			        return counter;
		   	} 
		    return 99;
		}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void extractNotificationMessage(Intent intent){
		Bundle extras = intent.getExtras();
		// This replaces the initial "" and leaves the title null when the extra is absent.
		notificationTitle = extras.getString(android.app.Notification.EXTRA_TITLE);
		CharSequence notificationExtraText = extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        CharSequence notificationExtraSubText = extras.getCharSequence(android.app.Notification.EXTRA_SUB_TEXT);
        String notificationSummary = extras.getString(android.app.Notification.EXTRA_SUMMARY_TEXT);
        String notificationBigTitle = extras.getString(android.app.Notification.EXTRA_TITLE_BIG);
        String notificationExtraInfoText = extras.getString(android.app.Notification.EXTRA_INFO_TEXT);
        
        CharSequence[] texts = extras.getCharSequenceArray(android.app.Notification.EXTRA_TEXT_LINES);
        
        // Text is appended in this order: title, big title after " \n", each text line, text, sub
        // text, info text and summary, with "\n" before each. Title "Ann" with text "Hi" gives
        // "Ann\nHi".
        if(notificationTitle != null){
        	messageContent += notificationTitle;
		}
		if(notificationBigTitle != null){
			messageContent +=  " \n";
			messageContent +=  notificationBigTitle;
		}
	    if(texts != null){
	    	for(int i =0; i<texts.length; i++){	
	    		messageContent += "\n";
	    		messageContent += texts[i].toString();	
	    	}
	    }
		if(notificationExtraText != null){
			messageContent +=  "\n";
			messageContent +=  notificationExtraText;
		}
		if(notificationExtraSubText !=null){
			messageContent +=  "\n";
			messageContent +=  notificationExtraSubText;
		}
		if(notificationExtraInfoText !=null){
			messageContent +=  "\n";
			messageContent +=  notificationExtraInfoText;
		}
		if(notificationSummary != null){
			messageContent +=  "\n";
			messageContent +=  notificationSummary;
		}
	}
	
	// Builds the title and message from the ticker text passed as "AdditionalText" on older devices.
	public void getTickerText(Intent intent){
		Bundle extras = intent.getExtras();
		String additionalText = extras.getString("AdditionalText");
		// With no "AdditionalText" both fields stay "". The title is always "Notification", and
		// the message already begins with the app label that the listener prepended.
		if (additionalText != null){
			notificationTitle += "Notification";
		    messageContent += additionalText;
		}
	}

	public String getNotificationTitle(){
		return notificationTitle;
	}

	public String getNotificationMessage(){
		return messageContent;
	}

}
