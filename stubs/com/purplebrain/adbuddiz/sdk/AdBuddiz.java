// Stand-in for the ad service's SDK, which is not served by any package registry: no ad is ever
// ready, and showing one does nothing.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
	}

	public static boolean isReadyToShowAd(Activity activity) {
		// Always false, unlike the SDK after caching ads.
		return false;
	}

	public static void showAd(Activity activity) {
	}
}
