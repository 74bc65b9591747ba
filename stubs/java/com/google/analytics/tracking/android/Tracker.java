/*
 * Stand-in for Google Analytics v2's Tracker: it logs the views that it is given and sends
 * nothing.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void trackView(String view) {
		// Only logs here; the library's trackView sends a hit for the view.
		Log.i("GoogleAnalytics", trackingId.trim() + " view: " + view);
	}

	public void close() {
		Log.i("GoogleAnalytics", trackingId.trim() + " closed");
	}
}
