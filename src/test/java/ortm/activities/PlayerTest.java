/*
 * Robolectric tests of the audio player behind LeftAndRightActivity. Each test launches the screen
 * through AppTest helpers, then drives it by loading the player page, clicking img_playPause,
 * scheduling MediaPlayer errors or closing the stream server. It then checks
 * gestApp.monPlayer.etatPlayer, the button's drawable and the javascript URLs sent to the
 * WebViews. Several transitions come later, after a looper pass or a timer, so state checks go
 * through attendre with a limit in milliseconds.
 */
package ortm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {

	/**
	 * Gives the resource id that the view's current drawable was created from, which is how the
	 * tests tell R.drawable.play from R.drawable.pause.
	 */
	private static int image(ImageView vue) {
		return shadowOf(vue.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void laLectureDemarreQuandLaPageDuPlayerEstChargee() throws Exception {
		LeftAndRightActivity ecran = lancer();
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		pageChargee(ecran.webViewPlayer);
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY, 5000);
	}

	@Test
	public void sansPlayPlayerLaLectureNeDemarrePas() throws Exception {
		preference("play_player", false);
		gestApp.preferencePlayer_PlayPlayer = false;
		LeftAndRightActivity ecran = lancer();
		pageChargee(ecran.webViewPlayer);
		// A start that never comes can't be waited for, so the test gives any delayed start time
		// to run before it checks for STOP.
		Thread.sleep(300);
		idle();
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
	}

	@Test
	public void leBoutonPlayPauseEtLeSondage() throws Exception {
		LeftAndRightActivity ecran = lancerPlayer();
		ImageView bouton = (ImageView) champ(ecran, "img_playPause");
		View loader = (View) champ(ecran, "img_loader");
		attendre(() -> image(bouton) == R.drawable.pause, 3000);

		bouton.performClick();
		// A click while playing stops the player within the click itself, before any looper pass.
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		attendre(() -> image(bouton) == R.drawable.play && bouton.getVisibility() == View.VISIBLE, 3000);

		bouton.performClick();
		// A click while stopped moves to WAITING at once and swaps the button for the loader until
		// playback begins.
		assertEquals(EtatPlayer.WAITING, gestApp.monPlayer.etatPlayer);
		assertEquals(View.VISIBLE, loader.getVisibility());
		assertEquals(View.INVISIBLE, bouton.getVisibility());
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY && image(bouton) == R.drawable.pause, 3000);
		assertEquals(View.INVISIBLE, loader.getVisibility());
	}

	@Test
	public void unFluxIllisibleDonneLeToastEtStop() throws Exception {
		// Sends the stream to a local address with nothing behind it, and has the shadow
		// MediaPlayer throw IOException for that data source.
		gestApp.DEFAULT_URL_ORTM_FM_SELECT = "http://127.0.0.1:9/illisible";
		ShadowMediaPlayer.addException(DataSource.toDataSource(gestApp.DEFAULT_URL_ORTM_FM_SELECT), new IOException("illisible"));
		LeftAndRightActivity ecran = lancer();
		pageChargee(ecran.webViewPlayer);
		assertEquals(EtatPlayer.ERROR, gestApp.monPlayer.etatPlayer);
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.STOP, 3000);
		assertEquals("Impossible de lire le flux Audio", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uneErreurEnCoursDeLectureRelanceLeFlux() throws Exception {
		// The shadow MediaPlayer raises an error with what 1 and extra -1004 (MEDIA_ERROR_IO) 500
		// ms into the test server's stream.
		ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(serveur.url())).scheduleErrorAtOffset(500, 1, -1004);
		LeftAndRightActivity ecran = lancerPlayer();
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(EtatPlayer.ATTENTE_STOP, gestApp.monPlayer.etatPlayer);
		// The poll stops the player on the UI thread, and Timer_Relance_Lecture starts it a second later
		ecran.Etat_LecteurAudio();
		// Right after that one poll the player is STOP and the button shows the play drawable; the
		// restart comes later.
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		assertEquals(R.drawable.play, image((ImageView) champ(ecran, "img_playPause")));
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY, 3000);
	}

	@Test
	public void unFluxCoupeEstRelanceDixSecondesPlusTard() throws Exception {
		lancerPlayer();
		serveur.close();
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.STOP, 3000);
		// Six seconds after the player stopped it must still be stopped, and it leaves STOP within
		// the next 6 s, so the restart lands between 6 and 12 s after the stop.
		Thread.sleep(6000);
		idle();
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		attendre(() -> gestApp.monPlayer.etatPlayer != EtatPlayer.STOP, 6000);
	}

	@Test
	public void unTitreDuFluxArriveUneFoisALaPage() throws Exception {
		LeftAndRightActivity ecran = lancerPlayer();
		String titre = "javascript:setTitle(\"Artiste - Titre\")";
		attendre(() -> envoyes(ecran.webViewPlayer).contains(titre), 8000);
		// Announcing the same title again must not send it a second time, so the URL appears only
		// once.
		ecran.Afficher_Title_Musique();
		idle();
		assertEquals(1, envoyes(ecran.webViewPlayer).stream().filter(titre::equals).count());
	}

	@Test
	public void unEcranRecreeSeulRecoitLeSondageEtLesTitres() throws Exception {
		ImageView ancienBouton = (ImageView) champ(lancerPlayer(), "img_playPause");
		attendre(() -> image(ancienBouton) == R.drawable.pause, 3000);
		LeftAndRightActivity ecran = controleur.recreate().get();
		ImageView bouton = (ImageView) champ(ecran, "img_playPause");
		gestApp.monPlayer.stop();
		attendre(() -> image(bouton) == R.drawable.play, 3000);
		// After 1.1 s the old button must still show pause: only the recreated screen follows the
		// player's state.
		Thread.sleep(1100);
		idle();
		assertEquals(R.drawable.pause, image(ancienBouton));

		// A new title array on the player, with the title in its second slot, must reach the
		// recreated screen's WebView.
		gestApp.monPlayer.tab_title_titre = new String[] { "NEW", "Autre titre" };
		attendre(() -> envoyes(ecran.webViewPlayer).contains("javascript:setTitle(\"Autre titre\")"), 8000);
	}

	@Test
	public void changementDeRadioDepuisLeMenuDroit() throws Exception {
		LeftAndRightActivity ecran = lancerPlayer();
		AudioStreamer ancien = gestApp.monPlayer;
		// Switching to another radio replaces the player object and leaves the old one stopped.
		ecran.Envoi_radioSelectMenuDroit("OUAGA_FM");
		idle();
		assertNotSame(ancien, gestApp.monPlayer);
		assertEquals(EtatPlayer.STOP, ancien.etatPlayer);
		assertEquals("OUAGA_FM", gestApp.Radio_Ecouter_Actuelle);
		assertTrue(envoyes(ecran.webViewPlayer).contains("javascript:chargerPlayer(\"OUAGA_FM\",'true');"));
		assertTrue(dernier(gestApp.webViewHistorique).startsWith("javascript:Recuperation_RadioEcouter(\"OUAGA_FM\","));
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY, 3000);

		AudioStreamer nouveau = gestApp.monPlayer;
		ecran.Envoi_radioSelectMenuDroit("OUAGA_FM");
		idle();
		assertEquals(nouveau, gestApp.monPlayer);

		// Before the right menu's page has loaded, this call sends no Retour_RadioSelect; after
		// pageChargee the same call sends it.
		ecran.select_radio_menuDroit("ORTM");
		assertTrue(envoyes(ecran.webViewMenuDroit).stream().noneMatch(u -> u.contains("Retour_RadioSelect")));
		pageChargee(ecran.webViewMenuDroit);
		ecran.select_radio_menuDroit("ORTM");
		idle();
		assertEquals("javascript:Retour_RadioSelect(\"ORTM\");", dernier(ecran.webViewMenuDroit));
	}

	@Test
	public void arrierePlanInterditArretePuisRelanceLePlayer() throws Exception {
		lancerPlayer();
		controleur.pause().stop();
		// With arriereplan_player at its default, going to the background leaves the player
		// playing.
		assertEquals(EtatPlayer.PLAY, gestApp.monPlayer.etatPlayer);
		controleur.restart().start().resume();

		preference("arriereplan_player", false);
		attendre(() -> !gestApp.preferencePlayer_ArrierePlanPlayer, 3000);
		controleur.pause().stop();
		// Once the preference is off, stopping the activity stops the player, and restarting it
		// moves it to WAITING and then PLAY.
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		controleur.restart();
		assertEquals(EtatPlayer.WAITING, gestApp.monPlayer.etatPlayer);
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY, 3000);
	}
}
