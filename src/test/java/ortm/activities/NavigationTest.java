/*
 * Tests navigation in LeftAndRightActivity through the calls that pages make into the app. It
 * covers menu toggling and sections, and date and time pickers whose answers return to the pages
 * as javascript: calls. It also covers history and artist data sent to the pages, the back key
 * from menu to section to quit, the play button's placement and the startup ad timing. The last
 * tests check each section page's link handling and external links that pause the radio. Results
 * are read from the last URL each WebView loaded, from view visibility, and from the activities
 * the shadow recorded as started.
 */
package ortm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class NavigationTest extends AppTest {

	/**
	 * Takes the next started intent, which removes it from the shadow's queue, and returns its
	 * action and data, or null when nothing was started.
	 */
	private static String ouvert(Activity activite) {
		Intent intent = shadowOf(activite).getNextStartedActivity();
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void lesChoixDuMenu() throws Exception {
		LeftAndRightActivity ecran = lancer();
		SlidingMenu menu = ecran.getSlidingMenu();
		// Each call with G toggles the left menu.
		gestApp.OuvrirMenuPosition("G");
		assertTrue(menu.isMenuShowing());
		gestApp.OuvrirMenuPosition("G");
		assertFalse(menu.isMenuShowing());

		// A_PROPOS_DE hides the player and puts the app's about WebView first in rubriqueDivers;
		// the left menu page is given the entry's label.
		ecran.ouverture_WebViewSelect_Menu("A_PROPOS_DE", "true");
		assertEquals(View.INVISIBLE, ecran.LinearLayout_playerPermanent.getVisibility());
		assertEquals(View.VISIBLE, ecran.LinearLayout_rubriqueDivers.getVisibility());
		assertSame(gestApp.webViewAproposde, ecran.LinearLayout_rubriqueDivers.getChildAt(0));
		assertEquals("javascript:Event_Menu('A propos de',false);", dernier(ecran.webViewMenuGauche));

		// RetourPlayer reverses this, and the menu page's entry goes back to Player.
		gestApp.RetourPlayer();
		assertEquals(View.VISIBLE, ecran.LinearLayout_playerPermanent.getVisibility());
		assertEquals(View.INVISIBLE, ecran.LinearLayout_rubriqueDivers.getVisibility());
		assertEquals("javascript:Event_Menu('Player',false);", dernier(ecran.webViewMenuGauche));

		// These entries leave the app: each starts an ACTION_VIEW intent with a web address, while
		// the menu page still shows Player.
		ecran.ouverture_WebViewSelect_Menu("ACTUS", "false");
		assertEquals(Intent.ACTION_VIEW + " http://www.radio-exemple.example/category/1", ouvert(ecran));
		ecran.ouverture_WebViewSelect_Menu("FACEBOOK", "false");
		assertEquals(Intent.ACTION_VIEW + " https://www.facebook.com/pages/Radio-Exemple/000000000000000", ouvert(ecran));
		ecran.ouverture_WebViewSelect_Menu("SITE_WEB", "false");
		assertEquals(Intent.ACTION_VIEW + " http://www.radio-exemple.example/", ouvert(ecran));
		assertEquals("javascript:Event_Menu('Player',false);", dernier(ecran.webViewMenuGauche));

		gestApp.OuvrirMenuPosition("G");
		// Opening the history closes the open menu, starts no outside activity and sets
		// goBack_Javascript to 1.
		ecran.OuvrirRubriqueHistorique();
		assertFalse(menu.isMenuShowing());
		assertNull(ouvert(ecran));
		assertEquals(View.INVISIBLE, ecran.LinearLayout_playerPermanent.getVisibility());
		assertSame(gestApp.webViewHistorique, ecran.LinearLayout_rubriqueDivers.getChildAt(0));
		assertEquals("javascript:Event_Menu('Historique',false);", dernier(ecran.webViewMenuGauche));
		assertEquals(1, gestApp.goBack_Javascript);
	}

	@Test
	public void lesSelecteursDeDateEtDHeure() throws Exception {
		lancer();
		gestApp.DemandeCalendrier_Historique();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate counts months from zero, so (2026, 2, 5) is 5 March and reaches the page as
		// 05/03/2026.
		date.updateDate(2026, 2, 5);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("javascript:Recuperation_JourCalendrier('05/03/2026');", dernier(gestApp.webViewHistorique));

		gestApp.DemandeHeur_Alarme();
		TimePickerDialog heure = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hours and minutes are zero-padded, so 7 and 5 become 07:05 for the alarm page; the
		// history request below sends its time to the history page instead.
		heure.updateTime(7, 5);
		heure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("javascript:Recuperation_HeurCalendrier('07:05');", dernier(gestApp.webViewReveil));

		gestApp.DemandeHeur_Historique();
		heure = (TimePickerDialog) ShadowDialog.getLatestDialog();
		heure.updateTime(18, 30);
		heure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("javascript:Recuperation_HeurCalendrier('18:30');", dernier(gestApp.webViewHistorique));
	}

	@Test
	public void lHistoriqueEtLesArtistesDuMenuDroit() throws Exception {
		LeftAndRightActivity ecran = lancer();
		String jour = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		ecran.Envoi_RadioEcouter_Historique("ORTM");
		// The date and time are taken when the call runs, so only the format of the time is
		// checked.
		assertTrue(dernier(gestApp.webViewHistorique).matches(
				"javascript:Recuperation_RadioEcouter\\(\"ORTM\",'" + jour + "','\\d\\d:\\d\\d'\\);mise_en_pageHistorique\\(\\);"));

		ecran.Envoi_nomArtiste_MenuDroit("[\"Artiste A\",\"Artiste B\"]");
		// The JSON array is passed as a JavaScript string, with its quotes escaped.
		String artistes = "javascript:Retour_nomArtisteEcouter(\"[\\\"Artiste A\\\",\\\"Artiste B\\\"]\");";
		assertEquals(artistes, dernier(ecran.webViewMenuDroit));
		// Text that is not JSON sends nothing, so the last call is still the previous one.
		ecran.Envoi_nomArtiste_MenuDroit("pas du json");
		assertEquals(artistes, dernier(ecran.webViewMenuDroit));
	}

	@Test
	public void laToucheRetourEtQuitter() throws Exception {
		LeftAndRightActivity ecran = lancer();
		KeyEvent retour = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		gestApp.OuvrirMenuPosition("G");
		// Back first closes an open menu.
		ecran.onKeyDown(KeyEvent.KEYCODE_BACK, retour);
		assertFalse(ecran.getSlidingMenu().isMenuShowing());

		gestApp.commande_js("DETAIL_ACTUS");
		// After DETAIL_ACTUS, back runs actualiser2() in the news page instead of leaving it, with
		// goBack_Javascript at 1.
		ecran.onKeyDown(KeyEvent.KEYCODE_BACK, retour);
		assertEquals("javascript:actualiser2()", dernier(gestApp.webViewActu));
		assertEquals(1, gestApp.goBack_Javascript);

		ecran.ouverture_WebViewSelect_Menu("A_PROPOS_DE", "false");
		// From a section, back returns to the player and resets goBack_Javascript to 0.
		ecran.onKeyDown(KeyEvent.KEYCODE_BACK, retour);
		assertEquals(View.VISIBLE, ecran.LinearLayout_playerPermanent.getVisibility());
		assertEquals(0, gestApp.goBack_Javascript);

		// On the player, back asks before quitting.
		ecran.onKeyDown(KeyEvent.KEYCODE_BACK, retour);
		AlertDialog quitter = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Souhaitez vous réellement quitter Radio Exemple ?", shadowOf(quitter).getMessage().toString());
		SecurityManager avant = System.getSecurityManager();
		// This security manager allows everything except System.exit, which it turns into an
		// exception carrying the status, so the JVM survives the quit button. The previous manager
		// is put back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		String sortie = null;
		try {
			quitter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		} catch (SecurityException e) {
			sortie = e.getMessage();
		} finally {
			System.setSecurityManager(avant);
		}
		assertEquals("System.exit(0)", sortie);
		// Quitting writes the inactive APPLICATION value and logs the stop.
		assertEquals(Constantes.APPLICATION, PreferenceManager.getDefaultSharedPreferences(gestApp).getString("APPLICATION", null));
		assertTrue(ShadowLog.getLogsForTag("GESTION APP").stream().anyMatch(l -> l.msg.endsWith("STOP -> Application Quitter")));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void laPlaceDuBoutonPlay() throws Exception {
		// The qualifiers fix a 480x800 mdpi screen with density 1, so the pixel values asserted
		// below equal dp.
		LeftAndRightActivity ecran = lancer();
		// The worked example of Position_BtnPlay: a 480x800 screen reporting 480x800
		ecran.Position_BtnPlay(480, 100, 800, 200);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ((View) champ(ecran, "img_playPause")).getLayoutParams();
		// For a page of the screen's own size, the button gets left 150, top 308 and width 112,
		// and the player page receives 35 with the favourite radio.
		assertEquals(150, place.leftMargin);
		assertEquals(308, place.topMargin);
		assertEquals(112, place.width);
		assertEquals("javascript:Recuperation_VersionSmartphone(35,\"ORTM\",'true')", dernier(ecran.webViewPlayer));

		ecran.Position_BtnPlay_MenuDroit(480, 20, 800, 40);
		place = (RelativeLayout.LayoutParams) ((View) champ(ecran, "img_playPause_menuDroit")).getLayoutParams();
		// The right menu's button is placed by its own method, here at 30 and 60 with width 75.
		assertEquals(30, place.leftMargin);
		assertEquals(60, place.topMargin);
		assertEquals(75, place.width);

		// A page half the screen's size: the ratio is 2
		ecran.Position_BtnPlay(240, 10, 400, 20);
		place = (RelativeLayout.LayoutParams) ((View) champ(ecran, "img_playPause")).getLayoutParams();
		// Halving both page sizes gives left 20, top 48 and width 150.
		assertEquals(20, place.leftMargin);
		assertEquals(48, place.topMargin);
		assertEquals(150, place.width);

		// A page whose width ratio (2) differs from its height ratio (1)
		ecran.Position_BtnPlay(240, 10, 800, 20);
		place = (RelativeLayout.LayoutParams) ((View) champ(ecran, "img_playPause")).getLayoutParams();
		assertEquals(20, place.leftMargin);
		// Only the height arguments changed from the previous case: left and width stay at 20 and
		// 150, while top moves from 48 to 28.
		assertEquals(28, place.topMargin);
		assertEquals(150, place.width);
	}

	@Test
	public void laPubDeDemarrage() throws Exception {
		LeftAndRightActivity ecran = lancer();
		View chargement = ecran.findViewById(R.id.relativeLayoutPageChargement);
		// Without the startup ad, this hides the loading screen and unlocks sliding at once.
		ecran.AffichageWebViewPrincipal();
		assertEquals(View.GONE, chargement.getVisibility());
		assertTrue(ecran.getSlidingMenu().isSlidingEnabled());

		gestApp.afficher_pubDemmarage = true;
		gestApp.Image_Demarrage_Fini_de_Charger = true;
		ecran.AffichageWebViewPrincipal();
		// With the ad enabled and its image loaded, the ad WebView is shown in relativeLayoutPub,
		// but not at once, hence the wait.
		attendre(() -> ecran.relativeLayoutPub.getVisibility() == View.VISIBLE, 3000);
		assertSame(gestApp.webViewPub, ecran.relativeLayoutPub.getChildAt(0));
		// The main looper's clock is advanced by hand: 100 ms short of
		// DUREE_AFFICHAGE_PUB_DEMARRAGE the ad is still shown, and at exactly 5000 ms it is gone.
		ShadowLooper.idleMainLooper(Constantes.DUREE_AFFICHAGE_PUB_DEMARRAGE - 100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, ecran.relativeLayoutPub.getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, ecran.relativeLayoutPub.getVisibility());

		// Afficher_Pub shows the ad at once, and Stop_Handler_PagePub hides it at once.
		ecran.Afficher_Pub();
		assertEquals(View.VISIBLE, ecran.relativeLayoutPub.getVisibility());
		ecran.Stop_Handler_PagePub();
		assertEquals(View.GONE, ecran.relativeLayoutPub.getVisibility());

		((ViewGroup) gestApp.webViewPub.getParent()).removeView(gestApp.webViewPub);
		// webViewPub was detached just before because a view that still has a parent cannot be
		// added to another one; MainActivity then puts it first in its loading layout.
		MainActivity depart = Robolectric.buildActivity(MainActivity.class).setup().get();
		depart.Afficher_WebViewPub();
		assertSame(gestApp.webViewPub, depart.relativeLayoutPageChargement.getChildAt(0));
	}

	@Test
	public void lesPagesDesRubriques() throws Exception {
		// Each WebView the app creates, paired with the page it loaded at startup; Map.of requires
		// the views to be distinct.
		Map<WebView, String> pages = Map.of(gestApp.webViewPub, Constantes.url_pagePub, gestApp.webViewActu, Constantes.url_pageActu,
				gestApp.webViewHistorique, Constantes.url_pageHistorique, gestApp.webViewReveil, Constantes.url_pageReveil,
				gestApp.webViewVideo, Constantes.url_pageVideo, gestApp.webViewFacebook, Constantes.url_pageFacebook,
				gestApp.webViewTwitter, Constantes.url_pageTwitter, gestApp.webViewInstagram, Constantes.url_pageInstagram,
				gestApp.webViewPodcasts, Constantes.url_pagePodcasts, gestApp.webViewAproposde, Constantes.url_pageAproposde);
		for (Map.Entry<WebView, String> page : pages.entrySet()) {
			assertEquals(page.getValue(), dernier(page.getKey()));
			// The client takes over every other link by returning true, and the page stays on its
			// own URL.
			assertTrue(shadowOf(page.getKey()).getWebViewClient().shouldOverrideUrlLoading(page.getKey(), "http://ailleurs.example/"));
			assertEquals(page.getValue(), dernier(page.getKey()));
		}
		// WebViewMenuGauche loads the left menu page into its WebView.
		gestApp.WebViewMenuGauche();
		assertEquals(Constantes.url_page_menuHtml_Gauche, dernier(gestApp.webViewMenuGauche));

		lancer();
		// The alarm is set before the alarm page has loaded; once the page finishes loading, it is
		// sent the stored mode and time.
		gestApp.ActiverAlarme("ALARME_REVEIL", "06:45");
		pageChargee(gestApp.webViewReveil);
		attendre(() -> "javascript:Recup_Alarme(\"ALARME_REVEIL\",\"06:45\")".equals(dernier(gestApp.webViewReveil)), 3000);
	}

	@Test
	public void unLienYoutubeArreteLePlayerEtSonRetourLeRelance() throws Exception {
		LeftAndRightActivity ecran = lancerPlayer();
		gestApp.Demande_ouvertureLienWeb("FACEBOOK", "https://www.facebook.com/");
		// A Facebook link opens for a result with request code 1, and the radio keeps playing.
		assertEquals(1, shadowOf(ecran).getNextStartedActivityForResult().requestCode);
		assertEquals(EtatPlayer.PLAY, gestApp.monPlayer.etatPlayer);

		// A YouTube link stops the player first and opens with request code 2.
		gestApp.Demande_ouvertureLienWeb("YOUTUBE", "https://www.youtube.com/watch?v=1");
		assertEquals(EtatPlayer.STOP, gestApp.monPlayer.etatPlayer);
		ShadowActivity.IntentForResult lien = shadowOf(ecran).getNextStartedActivityForResult();
		assertEquals(2, lien.requestCode);
		assertEquals("https://www.youtube.com/watch?v=1", lien.intent.getDataString());
		// Its result restarts the player. The looper has not been idled, so the prepareAsync
		// callback has not run and the state is WAITING.
		shadowOf(ecran).receiveResult(lien.intent, Activity.RESULT_OK, null);
		assertEquals(EtatPlayer.WAITING, gestApp.monPlayer.etatPlayer);
	}
}
