/*
 * Holds the state shared by every activity of the app: the radio player, the preloaded WebViews,
 * the player preferences and the alarm settings. onCreate builds the audio objects and most of the
 * WebViews, reads the stored preferences, and then has each WebView_* method configure one view
 * and start loading its fixed page. Pages call back into this object through a JavaScript bridge
 * named "ProgNatif". Those callbacks mostly set flags (goBack_Javascript, webView_focusPourHeur)
 * and pass the request on to mainActivity, so they do nothing until an activity has assigned that
 * field. Station changes go through Modifier_flux_radio_ecouter, which replaces monPlayer with a
 * new AudioStreamer. Alarms are saved in the default SharedPreferences under MODE, HEURES and
 * MINUTES, then set up either with AlarmManager (wake-up) or with an in-process Timer (sleep).
 */
package ortm.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Silences the lint warning raised by setJavaScriptEnabled(true), which every WebView setup method
 * below calls.
 */
@SuppressLint("SetJavaScriptEnabled")

public class Gestion_Application extends Application
{
	//Variables pour le player
	public Application application ;
	public LecteurAudio lecteurAudio;
	/**
	 * Stays null until Modifier_flux_radio_ecouter runs while mainActivity is set. After that,
	 * each change of station or stream URL swaps in a new instance. Every place that stops it here
	 * first checks that etatPlayer is PLAY or WAITING, except ArrierePlan_Player.
	 */
	public AudioStreamer monPlayer;
	/**
	 * Read only when the player is first created: playback starts automatically only if this is
	 * true at that moment.
	 */
	public Boolean	  Page_Html_Player_Visible		= false;
	/**
	 * Cleared by the first onPageFinished of webViewHistorique, so the current station is sent to
	 * the history page at most once per process.
	 */
	public Boolean 	  PREMIER_FOIS 				  	= true ;
	public Boolean	  demandeArrierePlan			= false ;

	//Variable pour la gestion de la messagerie
	public ArrayList<ArrayList<String>> ContenuMail = null;

	//Variable pour la gestion des flux radios
	public String DEFAULT_URL_ORTM_FM_SELECT        = null ;
	public String Radio_Ecouter_Actuelle_Avant      = "" ;
	/**
	 * Id of the selected station. Modifier_flux_radio_ecouter compares a requested id against it
	 * to decide whether the player must be rebuilt.
	 */
	public String Radio_Ecouter_Actuelle            = "ORTM" ;
	public String Radio_Favorite                    = "ORTM" ;

	//Variable diverse
	public Tracker 	        tracker 			    ;
	public Toast			toast 	         		;
	public Boolean          etatWebView_chargerMenuDroit = false ;
	public Boolean          etatApplication         = false ;
	/**
	 * Navigation depth reported by the page through commande_js: 1 for list views, 2 for detail
	 * views. View names it does not know leave it unchanged.
	 */
	public int       		goBack_Javascript       = 0     ;
	/**
	 * Last view name reported by commande_js, stored even when the name is not one of the known
	 * views.
	 */
	public String           goBack_Javascript_NomRubrique = null ;
	public Boolean          retourPlayer            = true  ;
	/**
	 * Either "HISTORIQUE" or "ALARME". It records which page asked for the native time picker, so
	 * the picked time can be sent back to the right page.
	 */
	public String		    webView_focusPourHeur   = null  ;
	/**
	 * Most bridge callbacks, player creation and alarm scheduling are skipped while this is null.
	 */
	public LeftAndRightActivity mainActivity 	    = null  ;
	public MainActivity     activityDemarrage       = null ;
	public String        	token                   ;



	final Timer timer_flux									= new Timer();
	final Handler handler									= new Handler();
	/**
	 * The one pending sleep timer. It is non-null only while a sleep is scheduled, and it is
	 * cancelled and set back to null either when the mode becomes ALARME_NONE or after it has
	 * fired.
	 */
	Timer	timer_mise_en_Veille							= null ;

	/**
	 * Works with preferencePlayer_ArrierePlanPlayer to decide whether ArrierePlan_Player stops or
	 * restarts playback.
	 */
	public Boolean     application_ArrierePlan 	 		   = false ;
	public Boolean     afficher_pubDemmarage    		   = false ;
	public Boolean     AffichagePlayer_Demmarage		   = false ;
	public Boolean     Image_Demarrage_Fini_de_Charger	   = false ;

	/**************Instanciation des WebView partagées ***********************/
	public WebView  webViewPub           			 	   ;
	public WebView  webViewActu         				   ;
	public WebView  webViewHistorique   				   ;
	public WebView  webViewReveil       				   ;
	public WebView  webViewVideo        				   ;
	public WebView  webViewFacebook     				   ;
	public WebView  webViewTwitter      				   ;
	public WebView  webViewInstagram    				   ;
	public WebView  webViewAproposde   					   ;
	public WebView  webViewMenuGauche                      ;
	public WebView  webViewPodcasts                        ;


	//Variable des composants de l'ecran d'acceuil global
	public ImageView img_playPause          ;
	public ProgressBar img_loader           ;

	//Variable pour la taille et la position de image du player
	public double density_btn_PlayPause_Loader                 ;
	public double density_btn_PlayPause_Loader_MenuDroit       ;

	public int posX_btnPlayPause_Loader                        ;
	public int posY_btnPlayPause_Loader                        ;

	public int posX_BtnPlayPause_Loader_MenuDroit              ;
	public int posY_btnPlayPause_Loader_MenuDroit              ;

	//Variable de gestion des préference dans le player
	public Boolean preferencePlayer_PlayPlayer            = true      ;
	/**
	 * When false (and application_ArrierePlan is true), playback is stopped when the app goes to
	 * the background and restarted when it comes back.
	 */
	public Boolean preferencePlayer_ArrierePlanPlayer     = true      ;
	public String  preferenceRadio_FluxRadio              = "SON_SD"  ;
	public String  preferenceRadio_FavorisRadio           = "ORTM"    ;
	/**
	 * Fetched again from PreferenceManager in several methods before use, so the code does not
	 * rely on the value stored here.
	 */
	public SharedPreferences preferencesPlayer            = null      ;

	//Activité et contexte en cours
	public Activity activityEnCour      = null ;
	public Context contextEnCour        =  null ;

	/**
	 * The order matters. The WebViews must exist before the WebView_* calls below, because those
	 * methods only configure fields already set. The stream URL must also be set before any player
	 * can be built. webViewMenuGauche is not created here; only WebViewMenuGauche() creates it.
	 */
	@Override
	public void onCreate()
	{
		/**********Récupération de l'objet application ****************************************/
		application                                        = this ;
		/*************Creation du lecteur audio ***********************************************/
		lecteurAudio                                       = new LecteurAudio() ;

		/*****************Creation des webView globale********************************************/
		webViewPub                                         = new WebView(this) ;
		webViewActu                                        = new WebView(this) ;
		webViewHistorique                                  = new WebView(this) ;
		webViewReveil                                      = new WebView(this) ;
		webViewVideo                                       = new WebView(this) ;
		webViewFacebook                                    = new WebView(this) ;
		webViewTwitter                                     = new WebView(this) ;
		webViewInstagram                                   = new WebView(this) ;
		webViewAproposde                                   = new WebView(this) ;
		webViewPodcasts                                    = new WebView(this) ;


		//Instanciation des ArrayList
		ContenuMail									 	   = new ArrayList<ArrayList<String>>() ;

		/*****************Google Analitics ********************************************/
		tracker 										   = GoogleAnalytics.getInstance(this).getTracker(" UA-XXXXXXXX-X") ;
		// Sends the batched analytics hits every 20 seconds instead of one by one.
		GAServiceManager.getInstance().setDispatchPeriod(20) ;
		this.googleAnalitic_start("Lancement Application");




		// Missing keys fall back to defaults: "play_player" defaults to true, and the favourite
		// station keeps the field's current value.
		preferencesPlayer                                  = PreferenceManager.getDefaultSharedPreferences(application);
		this.preferencePlayer_PlayPlayer                   = preferencesPlayer.getBoolean("play_player", true);
		this.preferenceRadio_FavorisRadio                  = preferencesPlayer.getString("listPref_favorisRadio", this.preferenceRadio_FavorisRadio);
		// With false, only DEFAULT_URL_ORTM_FM_SELECT is set and no player is touched. This is
		// needed here because mainActivity is still null.
		this.Modification_Qualiter_FluxRadio(false)        ;

		// Each call sets up one view and starts an asynchronous load, so the pages finish loading
		// later and in no guaranteed order.
		this.WebView_Pub()                                 ;
		this.WebView_Aproposde()					       ;
		this.WebView_Actu()                                ;
		this.WebView_Historique()                          ;
		this.WebView_Reveil()                              ;
		this.WebView_Video()                               ;
		this.WebView_Facebook()                            ;
		this.WebView_Twitter()                             ;
		this.WebView_Instagram()                           ;
		this.WebView_Podcasts()                            ;

		/*****************Suivi des appels téléphoniques ********************************************/
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new Telephone(), PhoneStateListener.LISTEN_CALL_STATE) ;

		/*****************Gestion des notifications ********************************************/
		try
		{
			// checkDevice and checkManifest throw when the device or the manifest cannot use push
			// messaging. The catch below swallows any exception, which leaves token null.
			GCMRegistrar.checkDevice(this) ;
			GCMRegistrar.checkManifest(this) ;
			final String regId 	= GCMRegistrar.getRegistrationId(this) ;
			if (regId == "")
			{

				GCMRegistrar.register(this, "") ;
				this.token = GCMRegistrar.getRegistrationId(this) ;
			}
			else
			{
				// A registration id is already stored, so it is used directly as the token.
				this.token = regId ;
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * The context argument is not read. A null player, or a player in any state other than PLAY or
	 * WAITING, is left alone.
	 */
	public void StopMusique(Context context)
	{
		/*****************Methode qui arrête la musique si elle est lancée ********************************************/
		if(this.monPlayer != null)
		{
			if(this.monPlayer.etatPlayer == EtatPlayer.PLAY || this.monPlayer.etatPlayer == EtatPlayer.WAITING )
			{
				this.monPlayer.stop() ;
			}
		}
	}

	/**
	 * Sends a GET to url on a new background thread and returns the same url right away, without
	 * waiting for the request to finish.
	 */
	public static String requeteHttp(final String url ) {
		Thread worker = new Thread(new Runnable() {

			public void run() {
				final DefaultHttpClient httpClient = new DefaultHttpClient();

				final HttpGet httpget = new HttpGet(url);

				HttpResponse response=null;
				try {
					// Any network failure is only printed. response then stays null and the rest
					// of the run is skipped.
					response = httpClient.execute(httpget);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(response!=null) {
					HttpEntity entity = response.getEntity();

					if (entity != null) {
						try {
							// Reads the whole body and discards it; nothing from the response
							// reaches the caller.
							EntityUtils.toString(entity);

						} catch (ParseException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		worker.start();
		return url;
	}



	/**
	 * Sets the stream URL to one fixed address; preferenceRadio_FluxRadio is not read here. With
	 * true, it also re-applies the current station, so the player is rebuilt only if the URL no
	 * longer matches the one monPlayer was built with.
	 */
	public void Modification_Qualiter_FluxRadio(Boolean modificationFlux)
	{
		/***********Initialisation du flux*******************/
		DEFAULT_URL_ORTM_FM_SELECT                         = "http://radio.example/radio/flux_ortm.php" ;

		/*******************************Modification du  flux en fonction des préferences********************************/
		if(modificationFlux)
		{
			this.Modifier_flux_radio_ecouter(this.Radio_Ecouter_Actuelle) ;

		}
	}

	/**
	 * Does nothing when the old and new values are equal. "FLUX" rebuilds the stream, "FAVORIS"
	 * reports the favourite to analytics and to the page, and any other name is ignored. For
	 * "FAVORIS", the value sent is taken from preferenceRadio_FavorisRadio, not from
	 * nouvelleValeur, so the caller must update that field first.
	 */
	public void Modification_Parametre(String nomParametre, String ancienneValeur, String nouvelleValeur)
	{
		if( ! ancienneValeur.equals(nouvelleValeur) )
		{
			if(nomParametre.equals("FLUX"))// modification du flux dans les préférence
			{
				Modification_Qualiter_FluxRadio(true)                 ;
			}
			else if(nomParametre.equals("FAVORIS"))
			{
				Log.w("GestionApp" , ".Modification_radioFavorite soit  "+ this.preferenceRadio_FavorisRadio ) ;
				this.googleAnalitic_start("Radio Favorite : "+this.preferenceRadio_FavorisRadio);
				this.Modification_radioFavoris_Javascript();
			}

		}

	}

	/**
	 * Sends the favourite to the page through the activity, and does nothing when no activity is
	 * attached.
	 */
	public void Modification_radioFavoris_Javascript()
	{

		if(this.mainActivity != null)
		{
			this.mainActivity.Modification_RadioFavoris_envoiJavascript() ;
		}
	}

	/**
	 * Does nothing at all while mainActivity is null. On the first call it builds the player and
	 * starts it only if play_player is set and the player page is visible. On later calls it
	 * rebuilds the player only when the station id or the URL has changed, and then always starts
	 * it. Example: the current station is "ORTM" and the URL is unchanged. A call with "ORTM"
	 * changes nothing; a call with another id stops the old player, builds a new one and starts
	 * it.
	 */
	public void Modifier_flux_radio_ecouter(String arg_id_audio)
	{
		/******************************************Variable locale**************************************************/
		String url_radio_ecouter               = Gestion_Application.this.DEFAULT_URL_ORTM_FM_SELECT ;

		/********************************Gestion du lecteur radio ************************************************/
		if(this.mainActivity != null)
		{


			if(this.monPlayer == null){
				try {
					// The id is recorded before the constructor runs. If AudioStreamer throws, the
					// station id is updated but monPlayer stays null, so the next call takes this
					// creation branch again.
					this.Radio_Ecouter_Actuelle         = arg_id_audio ;
					this.monPlayer 	        			= new AudioStreamer(mainActivity, url_radio_ecouter) ; // Creation du lecteur audio
					this.mainActivity.Gestion_Title_Musique() ;
					Log.i("GestionApp" , "AudioStreamer --> Init") ;

					Log.i("GestionApp" , "AudioStreamer --> preferencePlayer_PlayPlayer --> "+ this.preferencePlayer_PlayPlayer) ;

					if(this.preferencePlayer_PlayPlayer)
					{
						if(Page_Html_Player_Visible){
							Log.i("GestionApp" , "monPlayer.start(); --> 3") ;
							this.monPlayer.start() ;
							Log.w("GestionApp" , "AudioStreamer --> Start") ;
						}

					}
				}

				catch (Exception e) {
					Log.w("GestionApp" , "AudioStreamer --> Init impossible", e) ;
				}
			}

			else if (this.monPlayer != null)
			{
				try {
					// Either a different station or a different stream address forces a rebuild.
					// Same station on the same URL keeps the current player and its state.
					if(!this.Radio_Ecouter_Actuelle.equals(arg_id_audio)   || ! url_radio_ecouter.equals(this.monPlayer.url))
					{
						//On initialise le lecteuraudio
						Radio_Ecouter_Actuelle = arg_id_audio ;

						if(this.monPlayer != null)
						{
							if(this.monPlayer.etatPlayer == EtatPlayer.PLAY || this.monPlayer.etatPlayer == EtatPlayer.WAITING )
							{
								this.monPlayer.stop() ;
							}
						}

						this.monPlayer  		= new AudioStreamer(mainActivity, url_radio_ecouter) ;
						Log.i("GestionApp" , "monPlayer.start(); --> 1") ;
						// Unlike the first creation, a rebuilt player is started without checking
						// play_player or Page_Html_Player_Visible.
						this.monPlayer.start() ;
						Log.i("GestionApp" , "AudioStreamer --> Start1") ;
					}
				} catch (Exception e) {
					Log.w("GestionApp" , "AudioStreamer --> Changement de radio impossible", e) ;
				}



			}
		}

	}

	/**
	 * Builds a fresh WebView on every call, replacing any earlier menu view. It also clears the
	 * cache including disk files, because the argument is true. Because shouldOverrideUrlLoading
	 * returns true without loading anything, links inside the menu never navigate; actions must go
	 * through the "ProgNatif" bridge.
	 */
	public void WebViewMenuGauche()
	{
		Gestion_Application.this.webViewMenuGauche = new WebView(this) ;
		Gestion_Application.this.webViewMenuGauche.setHorizontalScrollBarEnabled(true);
		Gestion_Application.this.webViewMenuGauche.setVerticalScrollBarEnabled(true);
		Gestion_Application.this.webViewMenuGauche.getSettings().setLoadsImagesAutomatically(true);
		Gestion_Application.this.webViewMenuGauche.getSettings().setAllowFileAccess(true) ;
		Gestion_Application.this.webViewMenuGauche.getSettings().setAllowFileAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewMenuGauche.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewMenuGauche.getSettings().setJavaScriptCanOpenWindowsAutomatically(true) ;
		Gestion_Application.this.webViewMenuGauche.clearCache(true);
		Gestion_Application.this.webViewMenuGauche.getSettings().setJavaScriptEnabled(true);
		// Every WebView here exposes this same object under "ProgNatif". Only methods marked
		// @JavascriptInterface can be called from the pages.
		Gestion_Application.this.webViewMenuGauche.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
		{
			// Remote debugging is turned on only for debuggable builds.
			// setWebContentsDebuggingEnabled is static, so it applies to every WebView in the
			// process.
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}
		}

		Gestion_Application.this.webViewMenuGauche.setWebChromeClient(new WebChromeClient() {
			// Returning true marks console messages as handled, so the default handler does not
			// log them.
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewMenuGauche.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){

				return true;
			}
		});
		Gestion_Application.this.webViewMenuGauche.loadUrl(Constantes.url_page_menuHtml_Gauche);
	}

	/**
	 * Any link the ad page follows reloads the ad page itself, so this view never leaves it.
	 * Unlike the menu view, the cache is cleared without removing disk files.
	 */
	public void WebView_Pub()
	{

		Gestion_Application.this.webViewPub.setHorizontalScrollBarEnabled(false)               ;
		Gestion_Application.this.webViewPub.setVerticalScrollBarEnabled(false)                 ;
		Gestion_Application.this.webViewPub.getSettings().setLoadsImagesAutomatically(true)    ;
		Gestion_Application.this.webViewPub.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewPub.clearCache(false)                                  ;
		Gestion_Application.this.webViewPub.getSettings().setJavaScriptEnabled(true)           ;
		Gestion_Application.this.webViewPub.getSettings().setAllowFileAccess(true)             ;
		Gestion_Application.this.webViewPub.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewPub.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}
		}

		Gestion_Application.this.webViewPub.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewPub.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pagePub);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}
		});
		Gestion_Application.this.webViewPub.loadUrl(Constantes.url_pagePub);
	}

	/**
	 * Runs once, 100 ms later, on the Timer's background thread rather than the main thread. If
	 * activityDemarrage is still null at that moment, the ad is not shown and nothing tries again.
	 */
	public void AfficherPub_Demarrage()
	{
		final Timer mon_timer = new Timer() ;
		mon_timer.schedule(new TimerTask(){

			@Override
			public void run() {
				if(Gestion_Application.this.activityDemarrage != null)
				{
					Gestion_Application.this.activityDemarrage.Afficher_WebViewPub() ;
					mon_timer.cancel();

				}
			}
		}, 100) ;
	}

	/**
	 * Same setup as the ad view: any navigation from the news page loads the news page again.
	 */
	public void WebView_Actu()
	{
		Gestion_Application.this.webViewActu.setHorizontalScrollBarEnabled(false)             ;
		Gestion_Application.this.webViewActu.setVerticalScrollBarEnabled(false)               ;
		Gestion_Application.this.webViewActu.getSettings().setLoadsImagesAutomatically(true)  ;
		Gestion_Application.this.webViewActu.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewActu.clearCache(false)                                ;
		Gestion_Application.this.webViewActu.getSettings().setJavaScriptEnabled(true)         ;
		Gestion_Application.this.webViewActu.getSettings().setAllowFileAccess(true)           ;
		Gestion_Application.this.webViewActu.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewActu.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}
		}

		Gestion_Application.this.webViewActu.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewActu.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageActu);
				return true;
			}

		});
		Gestion_Application.this.webViewActu.loadUrl(Constantes.url_pageActu);
	}

	/**
	 * Any navigation reloads the history page. After the first full load, the current station is
	 * pushed to it once through mainActivity.
	 */
	public void WebView_Historique()
	{

		Gestion_Application.this.webViewHistorique.setHorizontalScrollBarEnabled(false)             ;
		Gestion_Application.this.webViewHistorique.setVerticalScrollBarEnabled(false)               ;
		Gestion_Application.this.webViewHistorique.getSettings().setLoadsImagesAutomatically(true)  ;
		Gestion_Application.this.webViewHistorique.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewHistorique.clearCache(false)                                ;
		Gestion_Application.this.webViewHistorique.getSettings().setJavaScriptEnabled(true)         ;
		Gestion_Application.this.webViewHistorique.getSettings().setAllowFileAccess(true)           ;
		Gestion_Application.this.webViewHistorique.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewHistorique.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}
		}

		Gestion_Application.this.webViewHistorique.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewHistorique.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){


				view.loadUrl(Constantes.url_pageHistorique);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// The flag is cleared even when mainActivity is null. In that case the station is
				// never sent by this path.
				if(Gestion_Application.this.PREMIER_FOIS)
				{
					/*********Envoi de la radio écoutée à l'historique**********/
					Gestion_Application.this.PREMIER_FOIS = false ;
					if(mainActivity != null)
					{
						mainActivity.Envoi_RadioEcouter_Historique(Radio_Ecouter_Actuelle);
					}
				}
			}
		});

		Gestion_Application.this.webViewHistorique.loadUrl(Constantes.url_pageHistorique);
	}

	/**
	 * Any navigation reloads the alarm page. Each finished load then starts MaJ_WebView_Reveil, so
	 * the page is filled again with the stored alarm.
	 */
	public void WebView_Reveil()
	{
		Gestion_Application.this.webViewReveil.setHorizontalScrollBarEnabled(false)              ;
		Gestion_Application.this.webViewReveil.setVerticalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewReveil.getSettings().setLoadsImagesAutomatically(true)   ;
		Gestion_Application.this.webViewReveil.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewReveil.clearCache(false)                                 ;
		Gestion_Application.this.webViewReveil.getSettings().setJavaScriptEnabled(true)          ;
		Gestion_Application.this.webViewReveil.getSettings().setAllowFileAccess(true)            ;
		Gestion_Application.this.webViewReveil.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewReveil.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}
		}

		Gestion_Application.this.webViewReveil.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewReveil.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageReveil);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				Gestion_Application.this.MaJ_WebView_Reveil() ;
			}
		});
		Gestion_Application.this.webViewReveil.loadUrl(Constantes.url_pageReveil);


	}

	/**
	 * Any navigation from the video page loads the video page again.
	 */
	public void WebView_Video()
	{
		Gestion_Application.this.webViewVideo.setHorizontalScrollBarEnabled(false)              ;
		Gestion_Application.this.webViewVideo.setVerticalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewVideo.getSettings().setLoadsImagesAutomatically(true)   ;
		Gestion_Application.this.webViewVideo.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewVideo.clearCache(false)                                 ;
		Gestion_Application.this.webViewVideo.getSettings().setJavaScriptEnabled(true)          ;
		Gestion_Application.this.webViewVideo.getSettings().setAllowFileAccess(true)            ;
		Gestion_Application.this.webViewVideo.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewVideo.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}

		}

		Gestion_Application.this.webViewVideo.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewVideo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageVideo);
				return true;
			}

		});
		Gestion_Application.this.webViewVideo.loadUrl(Constantes.url_pageVideo);
	}

	/**
	 * Any navigation from this page loads its own fixed page again.
	 */
	public void WebView_Facebook()
	{
		Gestion_Application.this.webViewFacebook.setHorizontalScrollBarEnabled(false)              ;
		Gestion_Application.this.webViewFacebook.setVerticalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewFacebook.getSettings().setLoadsImagesAutomatically(true)   ;
		Gestion_Application.this.webViewFacebook.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewFacebook.clearCache(false)                                 ;
		Gestion_Application.this.webViewFacebook.getSettings().setJavaScriptEnabled(true)          ;
		Gestion_Application.this.webViewFacebook.getSettings().setAllowFileAccess(true)            ;
		Gestion_Application.this.webViewFacebook.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewFacebook.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}

		}

		Gestion_Application.this.webViewFacebook.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewFacebook.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageFacebook);
				return true;
			}

		});
		Gestion_Application.this.webViewFacebook.loadUrl(Constantes.url_pageFacebook);
	}

	/**
	 * Any navigation from this page loads its own fixed page again.
	 */
	public void WebView_Twitter()
	{
		Gestion_Application.this.webViewTwitter.setHorizontalScrollBarEnabled(false)              ;
		Gestion_Application.this.webViewTwitter.setVerticalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewTwitter.getSettings().setLoadsImagesAutomatically(true)   ;
		Gestion_Application.this.webViewTwitter.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewTwitter.clearCache(false)                                 ;
		Gestion_Application.this.webViewTwitter.getSettings().setJavaScriptEnabled(true)          ;
		Gestion_Application.this.webViewTwitter.getSettings().setAllowFileAccess(true)            ;
		Gestion_Application.this.webViewTwitter.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewTwitter.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}

		}

		Gestion_Application.this.webViewTwitter.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewTwitter.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageTwitter);
				return true;
			}

		});
		Gestion_Application.this.webViewTwitter.loadUrl(Constantes.url_pageTwitter);
	}

	/**
	 * Any navigation from this page loads its own fixed page again.
	 */
	public void WebView_Instagram()
	{
		Gestion_Application.this.webViewInstagram.setHorizontalScrollBarEnabled(false)              ;
		Gestion_Application.this.webViewInstagram.setVerticalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewInstagram.getSettings().setLoadsImagesAutomatically(true)   ;
		Gestion_Application.this.webViewInstagram.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewInstagram.clearCache(false)                                 ;
		Gestion_Application.this.webViewInstagram.getSettings().setJavaScriptEnabled(true)          ;
		Gestion_Application.this.webViewInstagram.getSettings().setAllowFileAccess(true)            ;
		Gestion_Application.this.webViewInstagram.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewInstagram.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}

		}

		Gestion_Application.this.webViewInstagram.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewInstagram.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageInstagram);
				return true;
			}

		});
		Gestion_Application.this.webViewInstagram.loadUrl(Constantes.url_pageInstagram);
	}

	/**
	 * Any navigation from the podcasts page loads the podcasts page again.
	 */
	public void WebView_Podcasts()
	{
		Gestion_Application.this.webViewPodcasts.setHorizontalScrollBarEnabled(false)              ;
		Gestion_Application.this.webViewPodcasts.setVerticalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewPodcasts.getSettings().setLoadsImagesAutomatically(true)   ;
		Gestion_Application.this.webViewPodcasts.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewPodcasts.clearCache(false)                                 ;
		Gestion_Application.this.webViewPodcasts.getSettings().setJavaScriptEnabled(true)          ;
		Gestion_Application.this.webViewPodcasts.getSettings().setAllowFileAccess(true)            ;
		Gestion_Application.this.webViewPodcasts.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewPodcasts.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}

		}

		Gestion_Application.this.webViewPodcasts.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewPodcasts.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pagePodcasts);
				return true;
			}

		});
		Gestion_Application.this.webViewPodcasts.loadUrl(Constantes.url_pagePodcasts);
	}

	/**
	 * Any navigation reloads the page. Once it has finished loading, etatApplication is set to
	 * true and nothing here ever sets it back to false.
	 */
	public void WebView_Aproposde()
	{
		Gestion_Application.this.webViewAproposde.setHorizontalScrollBarEnabled(false)                ;
		Gestion_Application.this.webViewAproposde.setVerticalScrollBarEnabled(false)                  ;
		Gestion_Application.this.webViewAproposde.getSettings().setLoadsImagesAutomatically(true)     ;
		Gestion_Application.this.webViewAproposde.getSettings().setJavaScriptCanOpenWindowsAutomatically(false) ;
		Gestion_Application.this.webViewAproposde.clearCache(false)                                   ;
		Gestion_Application.this.webViewAproposde.getSettings().setJavaScriptEnabled(true)            ;
		Gestion_Application.this.webViewAproposde.getSettings().setAllowFileAccess(true)              ;
		Gestion_Application.this.webViewAproposde.getSettings().setAllowUniversalAccessFromFileURLs(true) ;
		Gestion_Application.this.webViewAproposde.addJavascriptInterface(Gestion_Application.this, "ProgNatif") ;

		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )               //Debogage des WebView en mode debuggable
		{
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
				WebView.setWebContentsDebuggingEnabled(true);

			}

		}

		Gestion_Application.this.webViewAproposde.setWebChromeClient(new WebChromeClient() {
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});

		Gestion_Application.this.webViewAproposde.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(Constantes.url_pageAproposde);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				Gestion_Application.this.etatApplication = true ;
			}

		});
		Gestion_Application.this.webViewAproposde.loadUrl(Constantes.url_pageAproposde);
	}

	/**
	 * Polls every 100 ms until mainActivity is set, then asks it once to send the stored alarm to
	 * the page and cancels itself. Every finished load of the alarm page starts a new poller, and
	 * each one keeps polling for as long as mainActivity stays null.
	 */
	public void MaJ_WebView_Reveil()
	{
		/*********** Lancer une fonction de façon cyclique tous les 100ms ******************/

		final Timer timer_majAlarme = new Timer() ;
		timer_majAlarme.schedule(new TimerTask() {
			@Override
			public void run() {

				preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(application);

				if(preferencesPlayer != null && mainActivity != null)
				{
					mainActivity.Retour_Infos_Alarme() ;
					timer_majAlarme.cancel() ;
				}
			}
		}, 0, 100) ;

	}

	/**
	 * Called by page scripts on the WebView bridge thread, not on the main thread. Example:
	 * "LISTE_ACTUS" or "SELECT_HISTORIQUE" gives depth 1, while "DETAIL_ACTUS",
	 * "DETAIL_HISTORIQUE" or "DETAIL" gives depth 2. Any other name is stored in
	 * goBack_Javascript_NomRubrique but keeps the previous depth.
	 */
	@JavascriptInterface
	public void commande_js(String vueActive) {
		Log.i("MainActivity", "webView_ACTU --> affichage des details d'une fiche -> " + vueActive) ;
		Log.w("MainActivity", "VAUT -> " + vueActive) ;

		goBack_Javascript_NomRubrique   = vueActive ;

		if(vueActive.equals("LISTE_ACTUS"))
		{
			Log.w("MainActivity" , "LISTE_ACTUS") ;
			goBack_Javascript               = 1 ;
		}
		else if (vueActive.equals("SELECT_HISTORIQUE"))
		{
			Log.w("MainActivity" , "SELECT_HISTORIQUE ???????????????????????") ;
			goBack_Javascript               = 1 ;
		}
		else if (vueActive.equals("DETAIL_HISTORIQUE"))
		{
			Log.w("MainActivity" , "DETAIL_HISTORIQUE ???????????????????????") ;
			goBack_Javascript               = 2 ;
		}
		else if(vueActive.equals("DETAIL_ACTUS"))
		{
			Log.w("MainActivity" , "DETAIL_ACTUS") ;
			goBack_Javascript               = 2 ;
		}
		else if(vueActive.equals("DETAIL"))
		{
			Log.w("MainActivity" , "DETAIL ???????????????????????") ;
			goBack_Javascript               = 2 ;
		}

	}

	/**
	 * Asks the activity to show the player view, and does nothing when no activity is attached.
	 */
	@JavascriptInterface
	public void RetourPlayer()
	{

		Log.i("MainActivity.java" , "Retour Player") ;

		if(this.mainActivity != null){
			this.mainActivity.ouverture_WebViewSelect_Menu("PLAYER", "true");
		}

	}

	/**
	 * The request code is 2 only for "YOUTUBE" links, and only when playback was actually running
	 * (PLAY or WAITING) and has just been stopped here. Every other case passes 1. Example: a
	 * "YOUTUBE" link with the player stopped passes 1; with the player in PLAY it stops playback
	 * and passes 2.
	 */
	@JavascriptInterface
	public void Demande_ouvertureLienWeb(String typeLien , String url_du_site)
	{
		Log.i("GESTIONAPP.java" , "Ouverture lien web -> " + typeLien ) ;
		if(this.mainActivity != null)
		{
			int valeurRequestCode = 1 ;
			if(typeLien.equals("YOUTUBE") )
			{
				//Arret de la lecture au moment de se rendre dans youtube
				if(this.monPlayer != null)
				{
					if(this.monPlayer.etatPlayer == EtatPlayer.PLAY || this.monPlayer.etatPlayer == EtatPlayer.WAITING )
					{
						this.monPlayer.stop() ;
						valeurRequestCode = 2 ;
					}
				}
			}
			if(typeLien.equals("FACEBOOK"))
			{
				valeurRequestCode = 1 ;
			}

			this.mainActivity.OuvertureSiteWeb(url_du_site , valeurRequestCode) ;
		}
	}

	@JavascriptInterface
	public void OuvrirMenuPosition(String menuSelect)
	{
		if(this.mainActivity != null)
		{
			this.mainActivity.OuvrirMenuPosition(menuSelect);
		}
	}

	/**
	 * Forwards the history page's date-picker request to the activity, if one is attached.
	 */
	@JavascriptInterface
	public void DemandeCalendrier_Historique()
	{
		if(this.mainActivity != null)
		{
			this.mainActivity.DemandeCalendrier_Histo();
		}
	}

	/**
	 * The focus is set before the picker opens, so the picked time goes back to the history page
	 * and not to the alarm page.
	 */
	@JavascriptInterface
	public void DemandeHeur_Historique()
	{
		this.webView_focusPourHeur = "HISTORIQUE" ;
		if(this.mainActivity != null)
		{
			this.mainActivity.DemandeHeur_Natif();
		}
	}

	/**
	 * Marks the alarm page as the one waiting for the picked time, then opens the same native
	 * picker.
	 */
	@JavascriptInterface
	public void DemandeHeur_Alarme()
	{
		this.webView_focusPourHeur = "ALARME" ;
		if(this.mainActivity != null)
		{
			this.mainActivity.DemandeHeur_Natif() ;
		}

	}

	/**
	 * Forwards the recipient address to the activity, which builds the email; nothing happens
	 * without an activity.
	 */
	@JavascriptInterface
	public void Envoyer_Email(String mailDestinataire)
	{
		if(this.mainActivity != null)
		{
			this.mainActivity.Envoyer_Email(mailDestinataire) ;
		}
	}

	/**
	 * An empty mode or time resets the page without changing the stored alarm and shows a toast.
	 * Otherwise the time is split on ":", so "07:30" gives H "07" and M "30". A value with fewer
	 * than two parts is ignored. "XX:XX" together with ALARME_NONE cancels everything and resets
	 * the page. ALARME_NONE with a real time matches no branch and does nothing. For REVEIL_ALARME
	 * and VEILLE_ALARME, H and M must be integers, because Recuperation_Infos_Alarme parses them.
	 */
	@JavascriptInterface
	public void ActiverAlarme(String mode, String heurMinute)
	{
		if(mode.equals("") || heurMinute.equals(""))
		{
			this.Retour_Alarme_Javascript(false) ;
			Afficher_Toast(this,"Vous n'avez pas rempli les options liée à l'alarme", Toast.LENGTH_LONG);
		}
		else
		{
			String H       = "" ;
			String M       = "" ;
			String tab_heurMinute [] = heurMinute.split(":") ;
			if(tab_heurMinute.length >= 2)
			{
				H  = tab_heurMinute[0] ;
				M  = tab_heurMinute[1] ;
				if(H.equals("XX") && M.equals("XX") && mode.equals(Constantes.ALARME_NONE)) // Aucun mode d'alarme n'a été selectionné
				{
					this.Recuperation_Infos_Alarme(Constantes.ALARME_NONE, H, M) ;
					this.Retour_Alarme_Javascript(false) ;
				}
				else if(mode.equals(Constantes.REVEIL_ALARME))// Reveil Alarme
				{
					this.Recuperation_Infos_Alarme(Constantes.REVEIL_ALARME, H, M) ;
				}
				else if (mode.equals(Constantes.VEILLE_ALARME)) // Mise en veille de l'application
				{
					this.Recuperation_Infos_Alarme(Constantes.VEILLE_ALARME, H, M) ;
				}
			}
		}
	}

	/**
	 * With reset true, the stored alarm is first overwritten with ALARME_NONE and "XX"/"XX",
	 * synchronously through commit. Either way, the activity (if attached) then sends the stored
	 * values back to the page.
	 */
	public void Retour_Alarme_Javascript(Boolean reset)
	{

		preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(application);

		if(preferencesPlayer != null && reset)
		{
			SharedPreferences.Editor modificationPreference = preferencesPlayer.edit() ;
			modificationPreference.putString("MODE", Constantes.ALARME_NONE) ;
			modificationPreference.putString("HEURES", "XX") ;
			modificationPreference.putString("MINUTES", "XX") ;
			modificationPreference.commit() ;
		}
		Log.i("GESTION GLOBAL" , "CONTENU MODE P4 : " + preferencesPlayer.getString("MODE", "RIEN")) ;
		Log.i("GESTION GLOBAL" , "CONTENU HEURES P4 : " + preferencesPlayer.getString("HEURES", "RIEN")) ;
		Log.i("GESTION GLOBAL" , "CONTENU MINUTES P4 : " + preferencesPlayer.getString("MINUTES", "RIEN")) ;

		if(this.mainActivity != null)
		{
			this.mainActivity.Retour_Infos_Alarme() ;
		}
	}

	/**
	 * Does nothing, not even saving, while mainActivity is null. Setting and cancelling both build
	 * the PendingIntent from the same receiver class and request code. That is what lets
	 * ALARME_NONE cancel an earlier wake-up, while FLAG_UPDATE_CURRENT replaces the extras with
	 * the newest values.
	 */
	public void Recuperation_Infos_Alarme(String arg_mode, String arg_heure , String arg_minute)
	{

		Log.i("GESTION GLOBAL" , "Recuperation_Infos_Alarme") ;
		Log.i("GESTION GLOBAL" , "VALEUR MODE :" + arg_mode + " -> HEUR : " + arg_heure + " MINUTES : " + arg_minute) ;

		if(mainActivity != null)
		{
			AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);    // Récupération du service de l'alarme
			Intent intent = new Intent(this, AlarmReceiver.class);                    // Récupération l'objet intent
			intent.putExtra("ALARME_MODE", arg_mode);
			intent.putExtra("ALARME_HEURES",arg_heure);
			intent.putExtra("ALARME_MINUTES", arg_minute);
			PendingIntent pendingintent= PendingIntent.getBroadcast(this, 1308, intent, PendingIntent.FLAG_UPDATE_CURRENT);   // Creation d'un objet pending intent pour encapsuler le Intent

			// Récupération du mode de l'alarme

			if(arg_mode.equals(Constantes.REVEIL_ALARME))
			{
				Log.i("GESTION GLOBAL" , "ACTIVATION DU REVEIL") ;
				Calendar reveil = Calendar.getInstance();
				reveil.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arg_heure));
				reveil.set(Calendar.MINUTE, Integer.parseInt(arg_minute));

				// on vérifie l'heure courante
				// si l'heure courante dépasse l'heure du reveil
				// on ajoute une journée à la date du reveil
				if(reveil.compareTo(Calendar.getInstance()) == -1 )
				{
					reveil.add(Calendar.DAY_OF_YEAR, 1);
				}

				Calendar cal = Calendar.getInstance();
				// On met a 0 les secondes
				reveil.set(Calendar.SECOND, 0);
				cal.set(Calendar.SECOND, 0);
				long diff = (reveil.getTimeInMillis() - cal.getTimeInMillis());
				Log.i("GESTION GLOBAL" , "VALEUR MILLISECOND ATTENTE : " + diff) ;

				// cal plus diff is, to the millisecond part, the same instant as reveil.
				// RTC_WAKEUP wakes the device and delivers the broadcast to AlarmReceiver even if
				// the app is not running.
				am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+ diff , pendingintent);

			}

			else if(arg_mode.equals(Constantes.VEILLE_ALARME))
			{
				Log.i("GESTION GLOBAL" , "MISE EN VEILLE DEMANDER") ;
				// The sleep mode uses an in-process Timer instead of AlarmManager, so it only
				// fires while this process is alive.
				this.Mise_en_Veille_Alarme_Radio(arg_heure, arg_minute);

			}

			else if(arg_mode.equals(Constantes.ALARME_NONE))
			{
				Log.i("GESTION GLOBAL" , "ALARME NONE") ;
				if(this.timer_mise_en_Veille != null)
				{
					// Cancels any pending sleep and any scheduled wake-up, so ALARME_NONE clears
					// both kinds of alarm.
					this.timer_mise_en_Veille.cancel() ;
					this.timer_mise_en_Veille = null   ;
				}

				am.cancel(pendingintent);
			}

			// The values are saved for every mode, including ALARME_NONE with "XX", so the page
			// can show them again after a reload.
			preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(application);

			if(preferencesPlayer != null)
			{
				SharedPreferences.Editor modificationPreference = preferencesPlayer.edit() ;
				modificationPreference.putString("MODE", arg_mode) ;
				modificationPreference.putString("HEURES", arg_heure) ;
				modificationPreference.putString("MINUTES", arg_minute) ;
				modificationPreference.commit() ;
			}
			Log.i("GESTION GLOBAL" , "CONTENU MODE P3 : " + preferencesPlayer.getString("MODE", "RIEN")) ;
			Log.i("GESTION GLOBAL" , "CONTENU HEURES P3 : " + preferencesPlayer.getString("HEURES", "RIEN")) ;
			Log.i("GESTION GLOBAL" , "CONTENU MINUTES P3 : " + preferencesPlayer.getString("MINUTES", "RIEN")) ;
		}

	}

	/**
	 * Replaces any pending sleep timer with a new one. The delay is computed the same way as for
	 * the wake-up, so a past time moves to the next day. When it fires, on the Timer thread, it
	 * stops playback if the player is in PLAY or WAITING, resets the stored alarm to ALARME_NONE,
	 * tells the page, and clears the field.
	 */
	public void Mise_en_Veille_Alarme_Radio(String heures, String minutes)
	{

		if( this.timer_mise_en_Veille != null)
		{
			this.timer_mise_en_Veille.cancel() ;
			// A cancelled Timer cannot accept new tasks, so a new one is always created before
			// scheduling.
			this.timer_mise_en_Veille = new Timer() ;
		}
		else
		{
			this.timer_mise_en_Veille = new Timer() ;
		}

		Calendar reveil = Calendar.getInstance();
		reveil.set(Calendar.HOUR_OF_DAY, Integer.parseInt(heures));
		reveil.set(Calendar.MINUTE, Integer.parseInt(minutes));

		// on vérifie l'heure courante
		// si l'heure courante dépasse l'heure du reveil
		// on ajoute une journée à la date du reveil
		if(reveil.compareTo(Calendar.getInstance()) == -1 )
		{
			reveil.add(Calendar.DAY_OF_YEAR, 1);
		}

		Calendar cal = Calendar.getInstance();
		// On met a 0 les secondes
		reveil.set(Calendar.SECOND, 0);
		cal.set(Calendar.SECOND, 0);
		long diff = (reveil.getTimeInMillis() - cal.getTimeInMillis());
		Log.i("GESTION GLOBAL" , "VALEUR MILLISECOND ATTENTE : " + diff) ;

		this.timer_mise_en_Veille.schedule(new TimerTask() {

			@Override
			public void run() {
				if(monPlayer != null)
				{
					if(monPlayer.etatPlayer == EtatPlayer.PLAY || monPlayer.etatPlayer == EtatPlayer.WAITING )
					{
						monPlayer.stop() ;

					}
				}

				Retour_Alarme_Javascript(true);
				Log.i("GESTION GLOBAL" , "MISE EN VEILLE DU PLAYER ") ;
				timer_mise_en_Veille.cancel() ;
				timer_mise_en_Veille = null   ;

			}
		}, diff);

	}

	/**
	 * Counts only the mobile and Wi-Fi network types. The device counts as offline when it is
	 * connected only through any other type.
	 */
	public Boolean Test_ConnexionInternet()
	{
		if(this.IsMobileConnection() || this.IsWifiConnection())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * getNetworkInfo returns null when the device has no such network type. The resulting
	 * exception is caught and the method reports false.
	 */
	public boolean IsWifiConnection()
	{
		/*************Methode pour trouver si on est connecté en Wifi*******************/
		boolean ret   = false;
		try
		{
			ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			ret = info.isConnected();
		}
		catch(Exception e)
		{

		}
		return ret;
	}

	/**
	 * Same approach for the mobile network type. Any failure, including a missing service, counts
	 * as not connected.
	 */
	public boolean IsMobileConnection()
	{
		/*************Methode pour trouver si on est connecté en 3G, 4G ou EDGE*******************/
		boolean ret   = false;
		try
		{
			ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE) ;
			NetworkInfo info        = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) ;
			ret                     = info.isConnected();
		}
		catch(Exception e)
		{

		}
		return ret;
	}

	/**
	 * The last toast shown is kept in the toast field, and each call replaces it.
	 */
	public void Afficher_Toast(Context context , String contenuMessage, int durer)
	{
		toast = Toast.makeText(context, contenuMessage , durer);

		toast.show();
	}

	/**
	 * Acts only when application_ArrierePlan is true and background playback is not allowed.
	 * "ARRIERE_PLAN" stops the player whatever its state; "PREMIER_PLAN" restarts it only if it is
	 * in STOP. Any other string is ignored. Example: with background playback disallowed, going to
	 * the background while playing stops the stream, and coming back starts it again.
	 */
	public void ArrierePlan_Player(String etat_Application)
	{
		Log.i("GESTION APP" , "application_ArrierePlan -> " + application_ArrierePlan) ;

		if(etat_Application.equals("ARRIERE_PLAN")) // Passage en arrière plan : on arrête la lecture si la lecture en arrière plan n'est pas autorisée
		{
			if(application_ArrierePlan && ! preferencePlayer_ArrierePlanPlayer && monPlayer != null)
			{
				Log.i("GESTION APP" , "STOP -> On arrête la lecture de la musique") ;
				monPlayer.stop() ;
			}
		}
		else if(etat_Application.equals("PREMIER_PLAN")) // Passage en premier plan : on relance la lecture si le player est arrêté
		{
			if(application_ArrierePlan && ! preferencePlayer_ArrierePlanPlayer && this.monPlayer != null && monPlayer.etatPlayer == EtatPlayer.STOP)
			{
				Log.i("GESTION APP" , "START -> On relance la lecture de la musique") ;
				Log.i("GestionApp" , "monPlayer.start(); --> 2") ;
				this.monPlayer.start();
			}
		}

	}

	/**
	 * Records the given name as a screen view on the tracker created in onCreate.
	 */
	public void googleAnalitic_start(String valeurPage)
	{
		Log.i("GESTION APP" , "GOOGLE ANALYTICS -> START -> " + valeurPage) ;
		tracker.trackView(valeurPage) ;
	}

	/**
	 * Records the name one last time and then closes the shared tracker.
	 */
	public void googleAnalitic_stop(String valeurPage)
	{
		Log.i("GESTION APP" , "GOOGLE ANALYTICS -> STOP -> " + valeurPage) ;
		tracker.trackView(valeurPage) ;
		tracker.close();
	}

}
