/*
 * Tests ActiverAlarme and AlarmReceiver on a started app. It covers scheduling the wake-up alarm
 * in AlarmManager and the preferences, firing it with the app active or inactive, the sleep timer
 * stopping the player, ALARME_NONE cancelling both alarms, and empty fields refused with a toast.
 * Firing is done by sending the scheduled PendingIntent from the AlarmManager shadow and then
 * idling the main looper.
 */
package ortm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class AlarmeTest extends AppTest {

	/**
	 * What the alarm page is sent once no alarm is set.
	 */
	private static final String AUCUNE = "javascript:Recup_Alarme(\"ALARME_NONE\",\"XX:XX\")";

	private ShadowAlarmManager alarmes() {
		return shadowOf((AlarmManager) gestApp.getSystemService(Context.ALARM_SERVICE));
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(gestApp);
	}

	@Test
	public void leReveilJoueLaRadioPuisSEfface() throws Exception {
		lancerPlayer();
		// A sleep timer set first must not keep its extras in the wake-up alarm
		gestApp.ActiverAlarme("ALARME_VEILLE", "02:10");
		gestApp.ActiverAlarme("ALARME_REVEIL", "07:30");
		ShadowAlarmManager.ScheduledAlarm alarme = alarmes().peekNextScheduledAlarm();
		Calendar attendu = Calendar.getInstance();
		attendu.set(Calendar.HOUR_OF_DAY, 7);
		attendu.set(Calendar.MINUTE, 30);
		attendu.set(Calendar.SECOND, 0);
		// The expected trigger is today at 07:30:00, or tomorrow if that time has passed. It is
		// compared in whole seconds, since the milliseconds of the two calendars differ.
		if (attendu.before(Calendar.getInstance())) {
			attendu.add(Calendar.DAY_OF_YEAR, 1);
		}
		assertEquals(attendu.getTimeInMillis() / 1000, alarme.getTriggerAtMs() / 1000);
		assertEquals("ALARME_REVEIL", preferences().getString("MODE", null));
		assertEquals("07", preferences().getString("HEURES", null));
		assertEquals("30", preferences().getString("MINUTES", null));

		// Stopped first, so that PLAY afterwards can only come from the receiver's start().
		gestApp.monPlayer.stop();
		alarme.operation.send();
		idle();
		assertEquals(EtatPlayer.PLAY, gestApp.monPlayer.etatPlayer);
		assertEquals(Constantes.ALARME_NONE, preferences().getString("MODE", null));
		assertEquals(AUCUNE, dernier(gestApp.webViewReveil));

		// The app left: the alarm opens it
		preference("APPLICATION", Constantes.APPLICATION);
		gestApp.monPlayer.stop();
		alarme.operation.send();
		idle();
		// STOP shows that the existing player was not started; the MainActivity intent is the next
		// activity the application started.
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		assertEquals(MainActivity.class.getName(), shadowOf(gestApp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laMiseEnVeilleArreteLePlayerALHeure() throws Exception {
		lancerPlayer();
		Calendar veille = Calendar.getInstance();
		veille.add(Calendar.MINUTE, 1);
		// One minute ahead, written as HH:MM. Dropping the seconds puts the trigger between 0 and
		// 60 s away: at 10:00:30 the time is 10:01, which is 30 s later. The 62 s wait covers the
		// worst case.
		gestApp.ActiverAlarme("ALARME_VEILLE", String.format("%02d:%02d", veille.get(Calendar.HOUR_OF_DAY), veille.get(Calendar.MINUTE)));
		assertEquals("ALARME_VEILLE", preferences().getString("MODE", null));
		attendre(() -> AUCUNE.equals(dernier(gestApp.webViewReveil)), 62000);
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		// The stored hour is reset to XX once the sleep timer has run.
		assertEquals("XX", preferences().getString("HEURES", null));
	}

	@Test
	public void aucuneAlarmeAnnuleReveilEtVeille() throws Exception {
		lancer();
		gestApp.ActiverAlarme("ALARME_REVEIL", "07:30");
		gestApp.ActiverAlarme("ALARME_VEILLE", "23:59");
		// Sent after both other modes, it must clear both the AlarmManager entry and the sleep
		// timer field.
		gestApp.ActiverAlarme("ALARME_NONE", "XX:XX");
		idle();
		assertNull(alarmes().peekNextScheduledAlarm());
		assertNull(gestApp.timer_mise_en_Veille);
		assertEquals(AUCUNE, dernier(gestApp.webViewReveil));
	}

	@Test
	public void desChampsVidesDonnentUnToast() throws Exception {
		lancer();
		gestApp.ActiverAlarme("", "07:30");
		gestApp.ActiverAlarme("ALARME_REVEIL", "");
		// Both calls give the same toast; nothing is scheduled and MODE is never written.
		assertEquals("Vous n'avez pas rempli les options liée à l'alarme", ShadowToast.getTextOfLatestToast());
		assertNull(alarmes().peekNextScheduledAlarm());
		assertNull(preferences().getString("MODE", null));
	}
}
