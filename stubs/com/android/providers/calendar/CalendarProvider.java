// Stand-in for the phone's calendar provider (authority com.android.calendar), for Robolectric
// runs: registered with Robolectric.setupContentProvider, it stores events inserted on
// content://com.android.calendar/events in SQLite, answers queries on them, and answers
// content://com.android.calendar/instances/when/<begin>/<end> with the events overlapping that
// window. It is never declared in the app's manifest.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

public class CalendarProvider extends ContentProvider {
	private static final String INSTANCES = "(SELECT _id, _id AS event_id, title, eventLocation,"
			+ " dtstart AS begin, dtend AS end, visible FROM events)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, eventLocation TEXT,"
				+ " dtstart INTEGER, dtend INTEGER, visible INTEGER DEFAULT 1)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		if (path.get(0).equals("instances")) {
			builder.setTables(INSTANCES);
			builder.appendWhere("begin < ? AND end > ?");
			String[] windowArgs = new String[2 + (selectionArgs == null ? 0 : selectionArgs.length)];
			windowArgs[0] = path.get(3);
			windowArgs[1] = path.get(2);
			if (selectionArgs != null) System.arraycopy(selectionArgs, 0, windowArgs, 2, selectionArgs.length);
			selectionArgs = windowArgs;
		} else {
			builder.setTables("events");
		}
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// This insert takes any values without checks, unlike the platform calendar provider,
		// which rejects a new event that has no calendar id.
		return ContentUris.withAppendedId(uri, db.insert("events", null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * delete here, and update below, change nothing and return 0, whereas the platform provider
	 * removes or changes matching events and returns their count.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
