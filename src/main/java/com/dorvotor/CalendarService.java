/*
 * Reads the device calendar to build plain-text summaries of the day's meetings, and schedules a
 * daily wake-up broadcast. setWakeUpAlarm registers a repeating RTC_WAKEUP alarm whose
 * PendingIntent broadcasts to AlarmService with a "WakeUp" extra. getDaysMeetingList and
 * getDaysFirstMeeting query CalendarContract instances in a fixed window from 7:00 today to 19:00
 * and format the rows; testCalendarRead queries the events table directly instead. The methods
 * share no state: each query opens its own cursor and closes it before returning.
 */
package com.dorvotor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Instances;
import android.text.format.DateUtils;

import java.util.Calendar;

public class CalendarService {
	
	public static void setWakeUpAlarm(Context context){
		Intent intent = new Intent(context, AlarmService.class);
		intent.putExtra("WakeUp", true);
		
		// Request code 0 and flags 0 give the same PendingIntent on every call, which lets the
		// cancel below find and replace the alarm set by an earlier call.
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Calendar calNow = Calendar.getInstance();
		Calendar calSet = (Calendar)calNow.clone();
		
		//Setting the alarm for 7:00 AM on the next day, repeating daily.
		calSet.set(Calendar.DATE, calSet.get(Calendar.DATE)+1);
		// The day was already advanced by one, and a lenient Calendar rolls over month ends (the
		// 31st plus one becomes the 1st of the next month), so the first trigger is always
		// tomorrow at 7:00:00.000, even when called before 7:00 today.
		calSet.set(Calendar.HOUR_OF_DAY, 7);
		calSet.set(Calendar.MINUTE, 0);
		calSet.set(Calendar.SECOND, 0);
		calSet.set(Calendar.MILLISECOND, 0);
		// Cancelling first means that calling this on every launch replaces the alarm instead of
		// adding another.
		alarm.cancel(pintent);
		// Inexact repeating: the system may shift each delivery to batch it with other alarms, so
		// it fires near 7:00 and then about once per INTERVAL_DAY.
		alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
	}
	
	public static String getDaysMeetingList(Context context) {
		ContentResolver l_cr = context.getContentResolver();
		// The column order fixes the indices read below: 1 is the title, 2 the location and 3 the
		// begin time in milliseconds.
		String[] l_projection = new String[] { Instances._ID, Instances.TITLE, Instances.EVENT_LOCATION, Instances.BEGIN, Instances.END, Instances.EVENT_ID };
		
		// Setting the start time
		Calendar startCalendar = Calendar.getInstance();
		// The window always starts at 7:00 today, whatever the current time. Called at 15:00, it
		// still covers 7:00 to 19:00, so meetings that are already over are listed.
		startCalendar.set(Calendar.HOUR_OF_DAY, 7);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		long start_time = startCalendar.getTimeInMillis();
		// Setting the end time
		long end_time = (start_time + ( 12 * DateUtils.HOUR_IN_MILLIS) );

		// Returns the instances of recurring and single events that fall in the window, which is
		// why Instances is used rather than the events table.
		Cursor l_cur = CalendarContract.Instances.query(l_cr, l_projection, start_time, end_time);
		String meetingDescription = "Meetings for the day" + "\n";
		meetingDescription += "---------------------------------" + "\n\n";
		int curCount = l_cur.getCount();
		if ( curCount > 0){
			while(l_cur.moveToNext()) {
				Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.setTimeInMillis(l_cur.getLong(3));
				// Each entry reads "Title at H:MM in Location". The minute gets a leading zero but
				// the hour does not, so 9:05 shows as "9:05". " in ..." is added only when the
				// location is non-null.
				meetingDescription = meetingDescription + l_cur.getString(1) + " at " + tempCalendar.get(Calendar.HOUR_OF_DAY) + ":" +
						((tempCalendar.get(Calendar.MINUTE)>9)? tempCalendar.get(Calendar.MINUTE) : ( ("0") + tempCalendar.get(Calendar.MINUTE)) )  +((l_cur.getString(2)==null)? "" : (" in " + l_cur.getString(2))) + "\n\n";
					}
		}else{
			meetingDescription += "You have no meetings today!";
		}
		l_cur.close();
		return meetingDescription;
	}
	
	/**
	 * Uses the same 7:00 to 19:00 window as getDaysMeetingList, but reports only the cursor's
	 * first row and how many rows follow it.
	 */
	public static String getDaysFirstMeeting(Context context) {
		ContentResolver l_cr = context.getContentResolver();
		String[] l_projection = new String[] { Instances._ID, Instances.TITLE, Instances.EVENT_LOCATION, Instances.BEGIN, Instances.END, Instances.EVENT_ID };
		// Setting the start time
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(Calendar.HOUR_OF_DAY, 7);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		long start_time = startCalendar.getTimeInMillis();
		// Setting the end time
		long end_time = (start_time + ( 12 * DateUtils.HOUR_IN_MILLIS) );

		Cursor l_cur = CalendarContract.Instances.query(l_cr, l_projection, start_time, end_time);
		String meetingDescription = "";
		int curCount = l_cur.getCount();
		if ( curCount > 0){
			// A new cursor sits before its first row, so it has to be moved before any column is
			// read.
			l_cur.moveToFirst();
			Calendar tempCalendar = Calendar.getInstance();
			tempCalendar.setTimeInMillis(l_cur.getLong(3));
			meetingDescription =  meetingDescription + "Your first meeting for the day is " + l_cur.getString(1) + " and it starts at : " + tempCalendar.get(Calendar.HOUR_OF_DAY) + ":" +
					((tempCalendar.get(Calendar.MINUTE) < 10)? "0" : "") + tempCalendar.get(Calendar.MINUTE);
			meetingDescription = meetingDescription +"\n\n";
			// The count includes the first meeting, so it is reduced by one: with 4 rows this says
			// "3 more meetings".
			meetingDescription = meetingDescription + "You have " + Integer.toString( l_cur.getCount() - 1 ) + " more meetings after this one.";
		}else{
			//If no meetings found, reply that we have no meetings.
			meetingDescription += "You have no meetings today!";
		}
		l_cur.close();
		return meetingDescription;
	}
	
	/**
	 * Queries the events table, not instances, with only a lower bound: events ending after 8:00
	 * today, sorted by start. Later days' events are therefore counted too.
	 */
	public static String testCalendarRead(Context context) {
		Calendar calNow = Calendar.getInstance();
		Uri l_eventUri;
		// Chooses the provider authority by platform level, since the events content URI depends
		// on it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) // Froyo and later use the com.android.calendar provider
		{
			l_eventUri = Uri.parse("content://com.android.calendar/events");
		}
		else
		{
			l_eventUri = Uri.parse("content://calendar/events");
		}
		ContentResolver l_cr = context.getContentResolver();
		String l_projection[] = new String[] {"title", "dtstart" ,"dtend"};
		
		// Setting the start time
		calNow.set(Calendar.HOUR_OF_DAY, 8);
		// Seconds and milliseconds keep their current values, so the cutoff is 8:00 plus the
		// current second.
		calNow.set(Calendar.MINUTE, 00);
		long end_time = calNow.getTimeInMillis();
		String str_selection = "(" + "dtend" + ">" + end_time + ")";

		Cursor l_cur = l_cr.query(l_eventUri, l_projection, str_selection, null, "dtstart ASC");

		String meetingDescription = "";
		if ( l_cur.getCount() > 0){
			l_cur.moveToFirst();
			Calendar tempCalendar = Calendar.getInstance();
			// The projection here is title, dtstart, dtend, so index 1 is the start time and index
			// 0 the title.
			tempCalendar.setTimeInMillis(l_cur.getLong(1));
			meetingDescription =  meetingDescription + "Your first meeting for the day is " + l_cur.getString(0) + " and it starts at : " + tempCalendar.get(Calendar.HOUR_OF_DAY) + ":" +
					((tempCalendar.get(Calendar.MINUTE) < 10)? "0" : "") + tempCalendar.get(Calendar.MINUTE);
			meetingDescription = meetingDescription +"\n\n";
			meetingDescription = meetingDescription + "You have " + Integer.toString(l_cur.getCount() - 1) + " more meetings after this one";
		}else{
			meetingDescription += "You have no meetings today!";
		}
		l_cur.close();
		return meetingDescription;
	}
}
