/*
 * Base for the Robolectric tests. Each test gets a local radio server playing a WAV file with a
 * fixed title, with the app's default stream URL pointed at it, plus a WebView shadow that records
 * every loaded URL. lancer() starts the app the way the manifest launcher does, and the helpers
 * drive page events, the main looper and preferences. After each test, the app's stream timer, the
 * player and the server are stopped so that no thread from one test runs into the next.
 */
package ortm.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import ortm.flux.ServeurFluxRadio;

/** The app as the manifest launches it, against the stream stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PageWeb.class)
public abstract class AppTest {

	/** Keeps every URL that a page is given, javascript: ones included. */
	@Implements(WebView.class)
	public static class PageWeb extends ShadowWebView {
		/**
		 * Synchronized because envoyes copies the list while the app's timer threads may still be
		 * loading URLs.
		 */
		final List<String> urls = Collections.synchronizedList(new ArrayList<>());

		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	protected Gestion_Application gestApp;
	protected ServeurFluxRadio serveur;
	protected ActivityController<LeftAndRightActivity> controleur;

	@Before
	public void demarrerFlux() throws Exception {
		gestApp = (Gestion_Application) RuntimeEnvironment.getApplication();
		serveur = new ServeurFluxRadio(Paths.get("src/test/resources/tonalite.wav"), "Artiste - Titre");
		// Set on the Application before any activity starts, so the app streams from the local
		// server.
		gestApp.DEFAULT_URL_ORTM_FM_SELECT = serveur.url();
		// ShadowMediaPlayer cannot prepare a data source that has no MediaInfo registered. This
		// one lasts 3600000 ms, one hour, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(serveur.url()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	@After
	public void arreterFlux() throws Exception {
		gestApp.timer_flux.cancel();
		if (gestApp.monPlayer != null) {
			gestApp.monPlayer.stop();
		}
		serveur.close();
	}

	/** MainActivity from the launcher intent, then the activity that it starts. */
	protected LeftAndRightActivity lancer() throws Exception {
		Intent lanceur = gestApp.getPackageManager().getLaunchIntentForPackage(gestApp.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(lanceur.getComponent().getClassName());
		Activity depart = Robolectric.buildActivity(classe, lanceur).setup().get();
		// The launcher activity must start LeftAndRightActivity and finish; the intent it started
		// is replayed into a new controller.
		assertTrue(depart.isFinishing());
		controleur = Robolectric.buildActivity(LeftAndRightActivity.class, shadowOf(depart).getNextStartedActivity()).setup();
		return controleur.get();
	}

	/** lancer(), then the player page finishes loading. */
	protected LeftAndRightActivity lancerPlayer() throws Exception {
		LeftAndRightActivity ecran = lancer();
		pageChargee(ecran.webViewPlayer);
		// Allows up to 5 s for the local stream to be prepared and played.
		attendre(() -> gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY, 5000);
		return ecran;
	}

	protected static void pageChargee(WebView page) {
		// Robolectric loads no pages, so onPageFinished is called by hand, and idle() then runs
		// what it posted.
		shadowOf(page).getWebViewClient().onPageFinished(page, page.getOriginalUrl());
		idle();
	}

	protected static List<String> envoyes(WebView page) {
		return new ArrayList<>(((PageWeb) Shadow.extract(page)).urls);
	}

	protected static String dernier(WebView page) {
		// The last URL loaded, javascript: calls included.
		return shadowOf(page).getLastLoadedUrl();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; the app's timers run on their own threads. */
	protected static void attendre(BooleanSupplier condition, long millis) throws InterruptedException {
		long fin = System.nanoTime() + millis * 1000000L;
		idle();
		// Polls every 20 ms and idles the main looper each time, so work posted from the timer
		// threads runs; the assertion fails once the nanoTime deadline passes.
		while (!condition.getAsBoolean()) {
			assertTrue("condition not met in " + millis + " ms", System.nanoTime() < fin);
			Thread.sleep(20);
			idle();
		}
	}

	protected void preference(String cle, Object valeur) {
		if (valeur instanceof Boolean) {
			// commit() writes synchronously, so the app reads the value at once; any value that is
			// not a Boolean is cast to String.
			PreferenceManager.getDefaultSharedPreferences(gestApp).edit().putBoolean(cle, (Boolean) valeur).commit();
		} else {
			PreferenceManager.getDefaultSharedPreferences(gestApp).edit().putString(cle, (String) valeur).commit();
		}
	}

	protected static Object champ(Object objet, String nom) throws Exception {
		// getDeclaredField sees only the fields declared by the object's own class, not inherited
		// ones.
		Field champ = objet.getClass().getDeclaredField(nom);
		champ.setAccessible(true);
		return champ.get(objet);
	}
}
