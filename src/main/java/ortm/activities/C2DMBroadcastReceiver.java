/*
 * Dispatches C2DM broadcasts to four abstract callbacks that a subclass implements. Registration
 * intents are sorted by the extra they carry, and message intents are passed on whole.
 */
package ortm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Reçoit les intents C2DM et les passe à la méthode qui les traite.
 */
public abstract class C2DMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// The extras are tried in the order registration_id, unregistered, error. An intent
		// carrying none of them, or any other action, is ignored.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
		{
			if (intent.getStringExtra("registration_id") != null)
			{
				onRegistration(context, intent.getStringExtra("registration_id"));
			}
			else if (intent.getStringExtra("unregistered") != null)
			{
				onUnregistration(context);
			}
			else if (intent.getStringExtra("error") != null)
			{
				onError(context, intent.getStringExtra("error"));
			}
		}
		else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
		{
			onMessageReceived(context, intent);
		}
	}

	protected abstract void onRegistration(Context context, String registrationId);

	protected abstract void onUnregistration(Context context);

	protected abstract void onError(Context context, String error);

	protected abstract void onMessageReceived(Context context, Intent intent);
}
