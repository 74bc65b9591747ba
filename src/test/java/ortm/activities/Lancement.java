/*
 * Starts the app as a user would and plays the local stream for seven seconds, idling the main
 * looper every 50 ms so that posted work runs. It then prints the state of the loading screen, the
 * player layout, the radio, the play button and the last page call, so the result can be read on
 * the console.
 */
package ortm.activities;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

/**
 * The start command, out of the default test run: mvn test -Dtest=Lancement
 * Opens the app as a user does, plays the stream stand-in for a few seconds and prints the screen.
 */
public class Lancement extends AppTest {

	@Test
	public void demarrer() throws Exception {
		System.out.println("Flux radio (stand-in) : " + serveur.url());
		LeftAndRightActivity ecran = lancer();
		System.out.println("MainActivity a ouvert " + ecran.getClass().getSimpleName() + " et s'est fermée");
		pageChargee(ecran.webViewPlayer);
		long fin = System.currentTimeMillis() + 7000;
		while (System.currentTimeMillis() < fin) {
			Thread.sleep(50);
			idle();
		}
		View chargement = ecran.findViewById(R.id.relativeLayoutPageChargement);
		System.out.println("Écran de chargement : " + (chargement.getVisibility() == View.VISIBLE ? "affiché" : "masqué"));
		System.out.println("Player affiché : " + (ecran.LinearLayout_playerPermanent.getVisibility() == View.VISIBLE));
		System.out.println("Radio : " + gestApp.Radio_Ecouter_Actuelle + ", état du player : " + gestApp.monPlayer.etatPlayer);
		// The button image is identified by the resource it was created from; anything other than
		// R.drawable.pause prints play.
		System.out.println("Bouton : " + (shadowOf(((android.widget.ImageView) champ(ecran, "img_playPause")).getDrawable()).getCreatedFromResId() == R.drawable.pause ? "pause" : "play"));
		System.out.println("Dernier javascript: envoyé à la page du player : " + dernier(ecran.webViewPlayer));
	}
}
