/*
 * Stand-in for the GCM client library's GCMBaseIntentService: it hands the C2DM intents that
 * it is given on to its methods, and keeps the registration id for GCMRegistrar.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				GCMRegistrar.preferences(context).edit().putString(GCMRegistrar.REGISTRATION_ID, registrationId).commit();
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String ancien = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.preferences(context).edit().remove(GCMRegistrar.REGISTRATION_ID).commit();
				onUnregistered(context, ancien);
			} else if (error != null && !("SERVICE_NOT_AVAILABLE".equals(error) && onRecoverableError(context, error))) {
				// A recoverable SERVICE_NOT_AVAILABLE never gets here and is dropped, while the
				// library retries the registration with backoff.
				onError(context, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}

	protected abstract void onError(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
