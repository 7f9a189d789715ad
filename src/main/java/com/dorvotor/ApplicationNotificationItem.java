/*
 * Plain holder built for each listed app; only the forwarding status can change after
 * construction, through setSelected.
 */
package com.dorvotor;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the settings lists: its name, package, icon and 0/1 forwarding status.
 */
public class ApplicationNotificationItem {
	String appName;
	String packageName;
	int selected;
	Drawable drawable;

	public ApplicationNotificationItem(String appName, String packageName, int selected, Drawable drawable) {
		this.appName = appName;
		this.packageName = packageName;
		this.selected = selected;
		this.drawable = drawable;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	/**
	 * Returns the int as stored, not a boolean, so callers compare it with 0 or 1.
	 */
	public int isSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
