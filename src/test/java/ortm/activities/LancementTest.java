/*
 * Tests the startup path: the no-network dialog and its retry, the main screen before and after
 * the player page finishes loading, and the logging of phone call states.
 */
package ortm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LancementTest extends AppTest {

	/**
	 * Replaces the shadow ConnectivityManager's info for one network type with a connected or
	 * disconnected one.
	 */
	private void reseau(int type, boolean connecte) {
		ConnectivityManager cm = (ConnectivityManager) gestApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connecte ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connecte ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void sansReseauLeDialogueReessaie() {
		reseau(ConnectivityManager.TYPE_WIFI, false);
		reseau(ConnectivityManager.TYPE_MOBILE, false);
		// With both networks down, MainActivity shows the dialog and starts nothing.
		MainActivity depart = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vous devez êtes connecté à internet", shadowOf(dialogue).getMessage().toString());
		assertEquals(null, shadowOf(depart).getNextStartedActivity());

		reseau(ConnectivityManager.TYPE_WIFI, true);
		// Wi-Fi is back before the negative button is pressed, so the retry succeeds:
		// LeftAndRightActivity starts and MainActivity finishes.
		dialogue.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(LeftAndRightActivity.class.getName(), shadowOf(depart).getNextStartedActivity().getComponent().getClassName());
		assertTrue(depart.isFinishing());
	}

	@Test
	public void ecranPrincipalApresChargementDuPlayer() throws Exception {
		LeftAndRightActivity ecran = lancer();
		View chargement = ecran.findViewById(R.id.relativeLayoutPageChargement);
		// Until the player page loads, the loading screen covers everything and sliding is locked.
		// Both menu pages are already requested and APPLICATION is already ACTIVE.
		assertEquals(View.VISIBLE, chargement.getVisibility());
		assertEquals(false, ecran.getSlidingMenu().isSlidingEnabled());
		assertTrue(envoyes(ecran.webViewMenuGauche).contains(Constantes.url_page_menuHtml_Gauche));
		assertTrue(envoyes(ecran.webViewMenuDroit).contains(Constantes.url_page_menuHtml_Droite));
		assertEquals("ACTIVE", PreferenceManager.getDefaultSharedPreferences(gestApp).getString("APPLICATION", null));

		pageChargee(ecran.webViewPlayer);
		assertEquals(View.GONE, chargement.getVisibility());
		assertEquals(View.VISIBLE, ecran.findViewById(R.id.relativeLayout1).getVisibility());
		assertTrue(ecran.getSlidingMenu().isSlidingEnabled());
		// Once loaded, the player page is asked to place its button and is given the favourite
		// radio, here the default one.
		assertTrue(envoyes(ecran.webViewPlayer).contains("javascript:Position_BtnPlay();Recuperation_RadioFavorite(\"ORTM\")"));
		assertTrue(ShadowLog.getLogsForTag("GESTION APP").stream().anyMatch(l -> l.msg.endsWith("START -> Lancement Application")));
	}

	@Test
	public void lesAppelsSontSuivis() {
		TelephonyManager telephone = (TelephonyManager) gestApp.getSystemService(Context.TELEPHONY_SERVICE);
		// No activity is started here; the call state change alone produces the LTM log line with
		// the number.
		shadowOf(telephone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0102030405");
		assertTrue(ShadowLog.getLogsForTag("LTM").stream().anyMatch(l -> l.msg.equals("RINGING, numéro: 0102030405")));
	}
}
