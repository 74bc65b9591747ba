/*
 * Handles the alarm broadcast scheduled through ActiverAlarme. Only the wake-up mode acts: it
 * restarts the shared player of a running app, or launches MainActivity when the app is not marked
 * active. In both cases it then tells the app that the alarm is spent.
 */
package ortm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

/*
 * Réveil : à l'heure programmée par Recuperation_Infos_Alarme, la radio joue.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("AlarmReceiver" , "ALARME -> " + intent.getStringExtra("ALARME_MODE") + " " + intent.getStringExtra("ALARME_HEURES") + ":" + intent.getStringExtra("ALARME_MINUTES")) ;

		// Any other mode, the sleep timer included, is only logged here.
		if(Constantes.REVEIL_ALARME.equals(intent.getStringExtra("ALARME_MODE")))
		{
			Gestion_Application gestApp = (Gestion_Application) context.getApplicationContext() ;
			String etatApplication      = PreferenceManager.getDefaultSharedPreferences(gestApp).getString("APPLICATION", Constantes.APPLICATION) ;

			if(etatApplication.equals("ACTIVE") && gestApp.monPlayer != null) // L'application tourne : on lance son player
			{
				// A player already playing or preparing is left alone, since start() would first
				// stop it and build a new MediaPlayer.
				if(gestApp.monPlayer.etatPlayer != EtatPlayer.PLAY && gestApp.monPlayer.etatPlayer != EtatPlayer.WAITING)
				{
					gestApp.monPlayer.start() ;
				}
			}
			else // Sinon on ouvre l'application
			{
				Intent ouverture = new Intent(context, MainActivity.class) ;
				// Needed because the receiver's context is not an activity.
				ouverture.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
				context.startActivity(ouverture) ;
			}

			// L'alarme est passée : la page du réveil n'en affiche plus
			gestApp.Retour_Alarme_Javascript(true) ;
		}
	}
}
