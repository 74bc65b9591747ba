/*
 * Stand-in for the GCM client library, which Maven Central does not serve. The push service is
 * not rebuilt: register sends nothing, and the registration id is the one that
 * GCMBaseIntentService kept from a REGISTRATION intent ("" before there is one).
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	/**
	 * Sends nothing here; the library asks Google's push service to register the app for these
	 * sender ids.
	 */
	public static void register(Context context, String... senderIds) {
	}

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
