/*
 * Stand-in for Google Analytics v2, which Maven Central does not serve: it hands out the
 * tracker and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		// A new Tracker on every call here, where the library hands back the one it holds for that
		// id.
		return new Tracker(trackingId);
	}
}
