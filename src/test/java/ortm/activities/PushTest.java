/*
 * Robolectric tests of push handling. C2DM REGISTRATION and RECEIVE intents are broadcast to
 * gestApp, and the tests check two results: the HTTP GET that carries the token to a local back
 * office, and the notification with id 1 whose content intent opens Demarrage_Push. Register_Token
 * is also run directly as an IntentService.
 */
package ortm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {

	private Notification notification() {
		return shadowOf((NotificationManager) gestApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void leJetonEstEnvoyeAuBackOffice() throws Exception {
		// The back office's host name points at this machine (src/test/resources/hosts)
		try (ServerSocket backOffice = new ServerSocket(80, 50, InetAddress.getLoopbackAddress())) {
			// accept() gives up after 10 s, so the test fails rather than hangs when no request
			// comes.
			backOffice.setSoTimeout(10000);
			gestApp.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "jeton-123"));
			idle();
			try (Socket requete = backOffice.accept()) {
				assertEquals("GET /ortm/IHM/Backoffice/notification_envoiToken.aspx?cod_radio=U&type=2&token=jeton-123 HTTP/1.1",
						new BufferedReader(new InputStreamReader(requete.getInputStream())).readLine());
				// A minimal 200 reply lets the app's request finish before the socket closes.
				requete.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
			}
		}
	}

	@Test
	public void unMessageDevientUneNotificationQuiOuvreLApplication() {
		// The message is 60 characters: the notification shows the first 40 as text and the last
		// 20 as sub-text.
		String message = "0123456789".repeat(6);
		gestApp.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		idle();
		Notification notification = notification();
		assertEquals("ORTM", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(message.substring(0, 40), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(message.substring(40), notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

		Intent ouverture = shadowOf(notification.contentIntent).getSavedIntent();
		// Built from the notification's saved intent, Demarrage_Push starts MainActivity and
		// finishes itself.
		Demarrage_Push push = Robolectric.buildActivity(Demarrage_Push.class, ouverture).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
		assertTrue(push.isFinishing());
	}

	@Test
	public void registerTokenAfficheSaNotification() {
		// Run through handleIntent with no broadcast; its notification carries a different title
		// from the broadcast path's.
		Robolectric.buildIntentService(Register_Token.class, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Bonjour"))
				.create().handleIntent();
		assertEquals("Sora Election", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Bonjour", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
