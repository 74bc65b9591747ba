/*
 * Plays a radio URL with MediaPlayer, while a separate thread opens a second HTTP connection to
 * the same URL only to read ICY titles. start() always calls stop() first, and stop() increments
 * lecture. Every callback and the title thread compare the numero they captured against lecture,
 * so work from an older playback can no longer change etatPlayer. etatPlayer and tab_title_titre
 * are volatile because they are written from MediaPlayer callbacks and the title thread and read
 * elsewhere. When the stream ends or fails during play, the state goes to ATTENTE_STOP and a
 * LeftAndRightActivity context is asked to restart playback.
 */
package ortm.activities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Lecteur du flux radio : le son passe par MediaPlayer, les titres viennent des métadonnées ICY
 * du flux (en-tête Icy-MetaData: 1, un bloc de métadonnées tous les icy-metaint octets).
 */
public class AudioStreamer
{
	public String url ;
	public volatile EtatPlayer etatPlayer   = EtatPlayer.STOP ;
	/**
	 * Replaced as a whole new array, never edited in place, so a reader always sees a flag and a
	 * title from the same update; the title thread only writes "NEW" together with a title.
	 */
	public volatile String[] tab_title_titre = { "OLD", "" } ;

	private final Context context ;
	private MediaPlayer mediaPlayer ;
	private HttpURLConnection connexion ;
	private volatile int lecture             = 0 ; // Numéro de la lecture en cours : une lecture arrêtée ne change plus rien

	public AudioStreamer(Context context, String url)
	{
		this.context = context ;
		this.url     = url ;
	}

	public synchronized void start()
	{
		stop() ;
		etatPlayer       = EtatPlayer.WAITING ;
		// Captured after stop() has incremented lecture, so this playback's callbacks match only
		// until the next start() or stop().
		final int numero = lecture ;
		Log.i("AudioStreamer" , "start -> " + url) ;

		try
		{
			mediaPlayer = new MediaPlayer() ;
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC) ;
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					synchronized (AudioStreamer.this)
					{
						if(numero == lecture)
						{
							mp.start() ;
							etatPlayer = EtatPlayer.PLAY ;
						}
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.w("AudioStreamer" , "MediaPlayer erreur " + what + " " + extra) ;
					if(numero == lecture && etatPlayer == EtatPlayer.PLAY) // Erreur en cours de lecture : on relance
					{
						etatPlayer = EtatPlayer.ATTENTE_STOP ;
						if(context instanceof LeftAndRightActivity)
						{
							((LeftAndRightActivity) context).Timer_Relance_Lecture() ;
						}
					}
					else if(numero == lecture)
					{
						etatPlayer = EtatPlayer.ERROR ;
					}
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// onCompletion for it.
					return true ;
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					Fin_Flux(numero) ;
				}
			});
			mediaPlayer.setDataSource(url) ;
			mediaPlayer.prepareAsync() ;
		}
		catch (Exception e)
		{
			Log.w("AudioStreamer" , "Flux illisible -> " + e) ;
			etatPlayer = EtatPlayer.ERROR ;
			return ;
		}

		new Thread(new Runnable() {
			public void run() {
				Lecture_Titres(numero) ;
			}
		}).start() ;
	}

	public synchronized void stop()
	{
		// Incremented before anything is released, so the callbacks and title loop of the old
		// playback stop matching lecture.
		lecture++ ;
		if(mediaPlayer != null)
		{
			mediaPlayer.release() ;
			mediaPlayer = null ;
		}
		if(connexion != null)
		{
			// Disconnecting makes the blocked read in Lecture_Titres throw, which ends that
			// thread.
			connexion.disconnect() ;
			connexion = null ;
		}
		etatPlayer = EtatPlayer.STOP ;
	}

	private void Lecture_Titres(int numero)
	{
		try
		{
			HttpURLConnection cnx = (HttpURLConnection) new URL(url).openConnection() ;
			cnx.setRequestProperty("Icy-MetaData", "1") ;
			cnx.setConnectTimeout(10000) ;
			// Checked under the lock so that a stop() between opening and storing the connection
			// cannot leave an untracked one; if lecture has moved on, the thread quits before
			// connecting.
			synchronized (this)
			{
				if(numero != lecture)
				{
					return ;
				}
				connexion = cnx ;
			}

			DataInputStream flux = new DataInputStream(cnx.getInputStream()) ;
			int metaint          = cnx.getHeaderFieldInt("icy-metaint", 0) ;
			// At least 4096 bytes, used as the read chunk when the server sends no icy-metaint and
			// the header reads as 0.
			byte[] audio         = new byte[Math.max(metaint, 4096)] ;
			String dernierTitre  = "" ;

			while(numero == lecture)
			{
				if(metaint <= 0) // Pas de métadonnées : on lit le flux jusqu'à sa fin
				{
					if(flux.read(audio) < 0)
					{
						break ;
					}
					continue ;
				}

				flux.readFully(audio, 0, metaint) ;
				// The block length is one byte times 16: a length byte of 2 gives 32 bytes, and 0
				// gives an empty block with no title.
				byte[] bloc = new byte[flux.readUnsignedByte() * 16] ;
				flux.readFully(bloc) ;

				String meta  = new String(bloc, "UTF-8") ;
				int debut    = meta.indexOf("StreamTitle='") ;
				// 13 is the length of "StreamTitle='", and the search starts past it to find the
				// closing quote. For example, StreamTitle='Artiste - Titre'; yields Artiste -
				// Titre.
				int fin      = meta.indexOf("';", debut + 13) ;
				if(debut >= 0 && fin > debut)
				{
					String titre = meta.substring(debut + 13, fin) ;
					// Empty titles and repeats of the previous one are skipped, so the array
					// changes only when the title does.
					if(!titre.equals("") && !titre.equals(dernierTitre))
					{
						dernierTitre    = titre ;
						tab_title_titre = new String[] { "NEW", titre } ;
						Log.i("AudioStreamer" , "Nouveau titre -> " + titre) ;
					}
				}
			}
		}
		catch (Exception e) // Erreur de lecture, ou connexion fermée par stop()
		{
			Log.w("AudioStreamer" , "Flux interrompu -> " + e) ;
			// Still WAITING means the stream was never reached, so the result is ERROR rather than
			// a restart; every other case falls through to Fin_Flux.
			if(numero == lecture && etatPlayer == EtatPlayer.WAITING) // Le flux n'a jamais pu être lu
			{
				etatPlayer = EtatPlayer.ERROR ;
				return ;
			}
		}
		Fin_Flux(numero) ;
	}

	private void Fin_Flux(int numero)
	{
		// Le flux s'est arrêté pendant la lecture : le prochain passage de Etat_LecteurAudio arrête le
		// player sur le thread de l'interface, puis la lecture est relancée
		if(numero == lecture && (etatPlayer == EtatPlayer.PLAY || etatPlayer == EtatPlayer.WAITING))
		{
			etatPlayer = EtatPlayer.ATTENTE_STOP ;
			if(context instanceof LeftAndRightActivity)
			{
				((LeftAndRightActivity) context).Forcer_Demarrage_Lecture_Son_Erreur() ;
			}
		}
	}
}
