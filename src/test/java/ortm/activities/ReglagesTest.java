/*
 * Robolectric tests of the settings, sharing and call paths of LeftAndRightActivity. Each test
 * calls an activity method, then checks the Intent it started, the dialog it showed, the toast, or
 * the javascript URL sent to a WebView. The favourite-radio test imitates a second launch by
 * resetting fields on gestApp and calling onCreate again, so the favourite must come back from the
 * stored preferences.
 */
package ortm.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ReglagesTest extends AppTest {

	@Test
	public void lesReglagesSOuvrentDuMenuEtLaFavoriteArriveAuPlayer() throws Exception {
		LeftAndRightActivity ecran = lancer();
		// With REGLAGE the menu starts PreferencesUtilisateur, which shows the PreferencesPlayer
		// fragment.
		ecran.ouverture_WebViewSelect_Menu("REGLAGE", "false");
		Intent ouverture = shadowOf(ecran).getNextStartedActivity();
		assertEquals("REGLAGE", ouverture.getStringExtra("TYPE"));
		PreferencesUtilisateur reglages = Robolectric.buildActivity(PreferencesUtilisateur.class, ouverture).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) reglages.getFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(fragment instanceof PreferencesPlayer);
		// Both player switches are checked by default.
		assertTrue(((CheckBoxPreference) fragment.findPreference("play_player")).isChecked());
		assertTrue(((CheckBoxPreference) fragment.findPreference("arriereplan_player")).isChecked());

		((ListPreference) fragment.findPreference("listPref_favorisRadio")).setValue("OUAGA_FM");
		// The new favourite reaches gestApp and the player page only after the main looper runs.
		idle();
		assertEquals("OUAGA_FM", gestApp.preferenceRadio_FavorisRadio);
		assertEquals("javascript:Modification_RadioFavorite(\"OUAGA_FM\")", dernier(ecran.webViewPlayer));
	}

	@Test
	public void laRadioFavoriteEstGardeePourLeProchainLancement() throws Exception {
		LeftAndRightActivity ecran = lancer();
		// Saving the favourite shows a toast, sends Recuperation_RadioFavorite to the player page
		// and logs it under GESTION APP.
		ecran.Envoi_radioFavorite("OUAGA_FM");
		assertEquals("Radio favorite enregistrée", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:Recuperation_RadioFavorite(\"OUAGA_FM\")", dernier(ecran.webViewPlayer));
		assertTrue(ShadowLog.getLogsForTag("GESTION APP").stream().anyMatch(l -> l.msg.endsWith("START -> Radio Favorite : OUAGA_FM")));

		// The next start: a new process reads the preferences again
		gestApp.monPlayer.stop();
		// Clearing the player and setting the field back to ORTM means the OUAGA_FM read after
		// onCreate can only come from the stored preference.
		gestApp.monPlayer = null;
		gestApp.preferenceRadio_FavorisRadio = "ORTM";
		gestApp.onCreate();
		lancer();
		// The saved favourite becomes the radio being listened to from the start.
		assertEquals("OUAGA_FM", gestApp.Radio_Ecouter_Actuelle);
		assertTrue(dernier(gestApp.webViewHistorique).startsWith("javascript:Recuperation_RadioEcouter(\"OUAGA_FM\","));
	}

	@Test
	public void lEmailPrendLeContenuDeLaPage() throws Exception {
		LeftAndRightActivity ecran = lancer();
		// The body arrives with HTML entities and must come out of the mail decoded as plain text.
		ecran.Contenu_Email("radio@exemple.example", "Sujet", "caf&eacute; cr&egrave;me", "");
		// With RIEN the address given by Contenu_Email is kept; another value, as further down,
		// replaces it and leaves the body empty.
		gestApp.Envoyer_Email("RIEN");
		Intent mail = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "radio@exemple.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Sujet", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("café crème", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

		gestApp.Envoyer_Email("autre@exemple.example");
		mail = shadowOf(ecran).getNextStartedActivity();
		assertArrayEquals(new String[] { "autre@exemple.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
	}

	@Test
	public void chaqueBoutonDePartageOuvreSonService() throws Exception {
		LeftAndRightActivity ecran = lancer();
		ecran.Contenu_Email("radio@exemple.example", "Sujet", "Texte", "");
		// Partage shows a dialog whose buttons each start their own intent, built from the subject
		// and text that Contenu_Email gave.
		ecran.Partage();
		Dialog partage = ShadowDialog.getLatestDialog();

		partage.findViewById(R.id.cmd_twitter).performClick();
		Intent intent = shadowOf(ecran).getNextStartedActivity();
		// Twitter gets subject and text joined by one space, URL-encoded as %20.
		assertEquals("https://twitter.com/intent/tweet?text=Sujet%20Texte", intent.getDataString());

		partage.findViewById(R.id.cmd_sms).performClick();
		intent = shadowOf(ecran).getNextStartedActivity();
		// SMS uses an empty smsto: address and puts the same joined text in sms_body.
		assertEquals("smsto:", intent.getDataString());
		assertEquals("Sujet Texte", intent.getStringExtra("sms_body"));

		partage.findViewById(R.id.cmd_facebook).performClick();
		intent = shadowOf(ecran).getNextStartedActivity();
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=&t=Sujet&quote=Texte", intent.getDataString());

		partage.findViewById(R.id.cmd_mail).performClick();
		intent = shadowOf(ecran).getNextStartedActivity();
		assertArrayEquals(new String[] { "radio@exemple.example" }, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Sujet", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Texte", intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
	}

	@Test
	public void leDialogueDAppelCacheLeSmsEtArreteLePlayer() throws Exception {
		LeftAndRightActivity ecran = lancerPlayer();
		ecran.Passer_Appel_ou_Sms();
		Dialog appel = ShadowDialog.getLatestDialog();
		// Unlike the sharing dialog, this one hides its SMS button.
		assertEquals(View.INVISIBLE, appel.findViewById(R.id.cmd_sms).getVisibility());
		// One click both starts the call and stops the player, so no wait is needed before the
		// checks.
		appel.findViewById(R.id.cmd_appel).performClick();
		Intent intent = shadowOf(ecran).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:+15550100000", intent.getDataString());
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
	}
}
