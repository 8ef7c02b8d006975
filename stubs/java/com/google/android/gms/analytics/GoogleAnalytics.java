// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (legacy Google Analytics SDK,
// play-services-analytics): not served here with its dependencies; nothing is sent anywhere. It only
// hands out trackers (Tracker) that record their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** A tracker for the given tracking id, e.g. "UA-XXXX-Y". */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** A tracker for a tracker configuration resource (R.xml....); the stand-in reads no file. */
	public Tracker newTracker(int configResId) {
		return new Tracker("res:" + configResId);
	}
}
