/*
 * Stand-in for the radio's stream server, which can't be had here. It serves the audio file that
 * it is given as an ICY stream on a port of this machine: the file over and over, as a live
 * stream never ends, paced at about 32 KB a second. A client that sends "Icy-MetaData: 1" gets
 * the icy-metaint header and, every METAINT bytes of audio, a metadata block with the current
 * StreamTitle; the titles that it is given take turns, one for each pass over the file.
 * close() ends the stream.
 */
package ortm.flux;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServeurFluxRadio implements Closeable {

	public static final int METAINT = 8192;

	private final ServerSocket serveur;
	private final byte[] audio;
	private final String[] titres;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	public ServeurFluxRadio(Path fichierAudio, String... titres) throws IOException {
		this.audio = Files.readAllBytes(fichierAudio);
		this.titres = titres;
		this.serveur = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accueil = new Thread(this::accepter, "ServeurFluxRadio");
		accueil.setDaemon(true);
		accueil.start();
	}

	public String url() {
		return "http://" + serveur.getInetAddress().getHostAddress() + ":" + serveur.getLocalPort() + "/flux";
	}

	private void accepter() {
		while (!serveur.isClosed()) {
			try {
				Socket client = serveur.accept();
				clients.add(client);
				if (serveur.isClosed()) {
					// accepted while close() ran: close() may have walked the list without it
					client.close();
					return;
				}
				Thread diffusion = new Thread(() -> diffuser(client), "ServeurFluxRadio client");
				diffusion.setDaemon(true);
				diffusion.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void diffuser(Socket client) {
		try (client) {
			BufferedReader requete = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			boolean metadonnees = false;
			for (String ligne = requete.readLine(); ligne != null && !ligne.isEmpty(); ligne = requete.readLine()) {
				metadonnees |= ligne.toLowerCase().replace(" ", "").equals("icy-metadata:1");
			}
			OutputStream sortie = client.getOutputStream();
			sortie.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\n"
					+ (metadonnees ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));

			int position = 0;
			int passage = 0;
			byte[] morceau = new byte[METAINT];
			while (true) {
				for (int i = 0; i < METAINT; i++) {
					morceau[i] = audio[position++];
					if (position == audio.length) {
						position = 0;
						passage++;
					}
				}
				sortie.write(morceau);
				if (metadonnees) {
					sortie.write(bloc(titres.length == 0 ? "" : titres[passage % titres.length]));
				}
				sortie.flush();
				Thread.sleep(250);
			}
		} catch (IOException | InterruptedException e) {
			// the client left, or close() ended the stream
		}
	}

	private static byte[] bloc(String titre) {
		byte[] texte = ("StreamTitle='" + titre + "';").getBytes(StandardCharsets.UTF_8);
		int longueur = (texte.length + 15) / 16;
		byte[] bloc = new byte[1 + longueur * 16];
		bloc[0] = (byte) longueur;
		System.arraycopy(texte, 0, bloc, 1, texte.length);
		return bloc;
	}

	@Override
	public void close() throws IOException {
		serveur.close();
		for (Socket client : clients) {
			client.close();
		}
	}
}
