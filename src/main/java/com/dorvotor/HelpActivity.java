/*
 * Shows the fixed help layout; it keeps no state and reads nothing from its intent.
 */
package com.dorvotor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells the user how to get notifications forwarded to the watch.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
