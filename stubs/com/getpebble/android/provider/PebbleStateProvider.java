// Stand-in for the Pebble app's state provider (authority com.getpebble.android.provider), for
// Robolectric runs: registered with Robolectric.setupContentProvider, it plays an installed Pebble
// app whose watch is connected. It is never declared in the app's manifest.
package com.getpebble.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class PebbleStateProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Ignores URI and projection: always one row with connected=1, unlike the Pebble app,
		// which reports real watch state.
		MatrixCursor state = new MatrixCursor(new String[] { "connected" });
		state.addRow(new Object[] { 1 });
		return state;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
