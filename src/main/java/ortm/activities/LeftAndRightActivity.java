/*
 * Runs a radio player screen whose player page and two side menus are HTML pages in three
 * WebViews. Native code sends data to a page by loading "javascript:" URLs, and the pages call
 * back into this activity through the "ProgNatif" bridge. onCreate registers the activity on the
 * shared application object, switches to the favourite stream and starts a one-second poll. The
 * poll copies the player state onto two play/pause buttons and their spinners, which are laid over
 * the pages at positions the pages report. The player, preferences, share content and
 * back-navigation level live on that shared object and are reached from the UI thread, timer
 * threads and bridge threads, so most view work is wrapped in runOnUiThread.
 */
package ortm.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements both picker listeners so that DemandeCalendrier_Histo and DemandeHeur_Natif
 * can pass the activity itself as the callback; the picked values come back through onDateSet and
 * onTimeSet.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LeftAndRightActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
	
	/**
	 * Spinner and icon pairs: the plain pair is laid over the player page in monLayout, the
	 * _menuDroit pair sits in the secondary menu's layout. Etat_LecteurAudio decides which member
	 * of each pair is visible.
	 */
	private ProgressBar img_loader, img_loader_menuDroit;
	private ImageView img_playPause, img_playPause_menuDroit;
	/**
	 * The player WebView stays in LinearLayout_playerPermanent for the life of the activity; other
	 * sections are swapped into LinearLayout_rubriqueDivers by IntegrationWebView, and the two
	 * containers are shown alternately.
	 */
	public LinearLayout  LinearLayout_rubriqueDivers, LinearLayout_playerPermanent;
	private RelativeLayout monLayout, monLayout_menuDroit;
	
	public Gestion_Application gestApp;
	public WebView webViewPlayer,webViewMenuGauche, webViewMenuDroit;
	/**
	 * Sliding is kept disabled until the loading screen or the startup ad is dismissed, so the
	 * menus cannot be pulled open over them.
	 */
	SlidingMenu sM_menu_GaucheDroit;
	public LinearLayout linearLayout_menuGauche, linearLayout_menuDroit;
	private RelativeLayout relativeLayoutPageChargement;
	/**
	 * Afficher_Pub posts myTask on mHandler with a delay to close the ad screen, and
	 * Stop_Handler_PagePub removes it to close the ad early.
	 */
	private Handler mHandler ;
	Runnable myTask;
	Timer timer_forcingApplication = null;
	Boolean FORCING_APPLI = false;
	public Boolean RecupPos_btnPlayPause_menuDroit = false;
	public RelativeLayout relativeLayoutPub;
	/**
	 * Pending retry from Forcer_Demarrage_Lecture_Son_Erreur; Etat_LecteurAudio cancels and clears
	 * it when the player reports ERROR.
	 */
	Timer timer_relance_ecoute = null;
	/**
	 * Kept so onDestroy can cancel this activity's poll; gestApp.timer_flux itself is shared and
	 * stays scheduled.
	 */
	TimerTask tache_EtatPlayer = null;
	
	public LeftAndRightActivity() {
		super(R.string.left_and_right);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
		// The application object is the shared store; setting mainActivity lets code such as
		// Gestion_Title_Musique reach whichever instance is current.
		gestApp = (Gestion_Application) getApplicationContext();
		mHandler = new Handler();		
		gestApp.mainActivity = LeftAndRightActivity.this;
		gestApp.contextEnCour = LeftAndRightActivity.this;
		gestApp.activityEnCour = this;
		
		// onCreate runs on the UI thread, so the runOnUiThread block in
		// Envoi_RadioEcouter_Historique runs at once; gestApp.webViewHistorique must therefore
		// already exist when this line runs.
		chargerPlayer(gestApp.preferenceRadio_FavorisRadio);

		// The poll's work is delivered through gestApp.handler.post, not run inline, and
		// Etat_LecteurAudio dereferences the image views created further down, so a tick must not
		// run before those views exist.
		Analyse_EtatPlayer();
		
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.content_frame);
        LinearLayout_rubriqueDivers = findViewById(R.id.linearLayout_rubrique);
        LinearLayout_playerPermanent = findViewById(R.id.linearLayout_playerPermanent);
        relativeLayoutPageChargement = findViewById(R.id.relativeLayoutPageChargement);
        relativeLayoutPub = findViewById(R.id.relativeLayoutPub);
				
		// WebViewPrincipal adds the player WebView to LinearLayout_playerPermanent, so it needs
		// the lookup above to have run.
		WebViewPrincipal();
		WebViewMenuGauche();
		WebViewMenuDroit();
				
		// Nothing is added to monLayout here; the spinner and icon are placed later by
		// EffacementAjout_bntPlay_Pause, once the player page has reported where the button goes.
		monLayout = findViewById(R.id.relativeLayout1);
        img_loader = new ProgressBar(this);
        img_playPause = new ImageView(this);
        img_playPause.setImageResource(R.drawable.play);
        img_playPause.setVisibility(View.INVISIBLE);
        // The initial look is spinner shown and icon hidden, until the first poll reports a player
        // state.
        img_loader.setVisibility(View.VISIBLE);
        
		img_loader_menuDroit = new ProgressBar(this);
        img_playPause_menuDroit = new ImageView(this);
        img_playPause_menuDroit.setImageResource(R.drawable.player_bis);
        img_playPause_menuDroit.setVisibility(View.INVISIBLE);
        img_loader_menuDroit.setVisibility(View.VISIBLE);
        
        // A tap stops the player while it is playing and otherwise calls demarrerPlayer. Both icon
        // pairs are updated so the two buttons agree; the next poll then resets the icons from the
        // real state.
        img_playPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY){
					img_playPause.setImageResource(R.drawable.pause);
					img_playPause_menuDroit.setImageResource(R.drawable.pause_bis);
					gestApp.monPlayer.stop();
				}else{
					img_playPause.setImageResource(R.drawable.play);
					img_playPause_menuDroit.setImageResource(R.drawable.player_bis);
					demarrerPlayer();
				}
			}
		});
        
        // The same toggle for the copy in the secondary menu, also updating both pairs.
        img_playPause_menuDroit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY){
					img_playPause.setImageResource(R.drawable.pause);
					img_playPause_menuDroit.setImageResource(R.drawable.pause_bis);
					gestApp.monPlayer.stop();
				}else{
					img_playPause.setImageResource(R.drawable.play);
					img_playPause_menuDroit.setImageResource(R.drawable.player_bis);
					demarrerPlayer();
				}
			}
		});
		
		sM_menu_GaucheDroit = getSlidingMenu();
		// Afficher_webViewPlayer, Ne_Pas_AfficherPub and FermeturePageChargement_OuvertureWebView
		// turn sliding back on.
		sM_menu_GaucheDroit.setSlidingEnabled(false);

		// Below API 19 the menu is drawn on a software layer.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			sM_menu_GaucheDroit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		sM_menu_GaucheDroit.setMenu(R.layout.menu_frame);
		// Only the primary (left) menu is configured here, with touch limited to the screen margin
		// and a shadow on its edge.
		sM_menu_GaucheDroit.setMode(SlidingMenu.LEFT);
		sM_menu_GaucheDroit.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sM_menu_GaucheDroit.setShadowWidthRes(R.dimen.shadow_width);
		sM_menu_GaucheDroit.setShadowDrawable(R.drawable.shadow);
		sM_menu_GaucheDroit.setBehindOffsetRes(R.dimen.slidingmenu_offset_general);
		sM_menu_GaucheDroit.setFadeDegree(0.35f);
		
		// The button container of the secondary menu is looked up through the sliding menu's own
		// view hierarchy, not through the content frame.
		monLayout_menuDroit = sM_menu_GaucheDroit.findViewById(R.id.relativeLayout_btnPlayPause);
		
		sM_menu_GaucheDroit.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				Ouverture_MenuGauche();	
			}
		});
		
		// webViewMenuGauche was built by WebViewMenuGauche above; here it is placed in the menu
		// frame.
		linearLayout_menuGauche = findViewById(R.id.menu_frame);
		linearLayout_menuGauche.addView(webViewMenuGauche);
		
		// The close-ad task shared by Afficher_Pub, which schedules it, and Stop_Handler_PagePub,
		// which cancels it.
		myTask = new Runnable() {
			@Override
			public void run() {
				FermeturePageChargement_OuvertureWebView();
			}
		};
		
		// Writes "ACTIVE" under "APPLICATION"; Quitter overwrites the same key on exit. commit
		// writes synchronously before returning.
		gestApp.preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(gestApp.application);
		if(gestApp.preferencesPlayer != null){
			SharedPreferences.Editor modificationPreference = gestApp.preferencesPlayer.edit();
			modificationPreference.putString("APPLICATION", "ACTIVE");
			modificationPreference.commit();
		}
		
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "WorldReadableFiles", "WorldWriteableFiles" })
	public void Ouverture_MenuGauche(){

		
	}
	
	/**
	 * Asks the right menu page to run its Position_BtnPlay_MenuDroit function; the bridge method
	 * of the same name is what places the menu copy of the button from page coordinates.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "WorldReadableFiles", "WorldWriteableFiles" })
	public void Ouverture_MenuDroit(){
		
		RecupPosition_BtnPlayPauseLoader_MenuDroit();
	}
	
	/**
	 * WebView methods must be called on the UI thread, and callers may be on a bridge or timer
	 * thread, hence the runOnUiThread wrapper.
	 */
	public void RecupPosition_BtnPlayPauseLoader_MenuDroit() {
		runOnUiThread(new Runnable() {
			public void run() {
				webViewMenuDroit.loadUrl("javascript:Position_BtnPlay_MenuDroit();");
			}
		});
	}
	
	
	/**
	 * Polls once a second on gestApp.timer_flux, starting immediately. The timer thread only posts
	 * to gestApp.handler, and each tick refreshes both button pairs from the player state and
	 * reloads two player preferences.
	 */
	public void Analyse_EtatPlayer(){
		
		gestApp.timer_flux.schedule(tache_EtatPlayer = new TimerTask() {
			@Override
			public void run() {
				
				gestApp.handler.post(new Runnable() {
					public void run() {
						Etat_LecteurAudio();
						
						// Re-reading on every tick means a change made in the settings screen
						// reaches preferencePlayer_PlayPlayer within about a second; both values
						// default to true when unset.
						gestApp.preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(gestApp.application);
						gestApp.preferencePlayer_PlayPlayer = gestApp.preferencesPlayer.getBoolean("play_player", true);
						gestApp.preferencePlayer_ArrierePlanPlayer = gestApp.preferencesPlayer.getBoolean("arriereplan_player", true);
						
					}
				});
			}
		}, 0, 1000);
		
		
	}
	
	/**
	 * A single restart one second later, on a new Timer thread; start is therefore called from
	 * that thread, not the UI thread.
	 */
	public void Timer_Relance_Lecture(){

	 	Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.w("MainActivity", "ON relance la lecture du flux suite à une erreur");
				gestApp.monPlayer.start();
			}
		}, 1000);
	}
	

	/**
	 * One retry ten seconds later: if by then the player is playing or waiting the timer is only
	 * cancelled, otherwise start is called. An ERROR seen by Etat_LecteurAudio before then cancels
	 * the pending retry.
	 */
	public void Forcer_Demarrage_Lecture_Son_Erreur(){
		
		timer_relance_ecoute = new Timer();
		timer_relance_ecoute.schedule(new TimerTask() {
			@Override
			public void run() {

				// Cancels the shared toast if one is held, such as the error message from
				// Etat_LecteurAudio.
				if(gestApp.toast != null){
					gestApp.toast.cancel();
				}
				
		        Log.w("LeftAndRight", "Forcer_Demarrage_Lecture_Son_Erreur restart");
		        
			    // PLAY and WAITING count as already recovering, so no second start is issued.
			    if(gestApp.monPlayer != null && (gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY || gestApp.monPlayer.etatPlayer == EtatPlayer.WAITING)){
			        timer_relance_ecoute.cancel();
			    }else{
			    	gestApp.monPlayer.start();
			    }				    
			}
		}, 10000);
	}
	
	/**
	 * Copies the player state onto both button pairs. The checks are separate ifs, not else-if, so
	 * if stop() in the ERROR or ATTENTE_STOP branch changes etatPlayer, a later branch can also
	 * run in the same call.
	 */
	public void Etat_LecteurAudio(){
					
		// ERROR: show the play icons, hide the spinners, show a long toast, stop the player and
		// drop any pending retry timer.
		if(gestApp.monPlayer.etatPlayer == EtatPlayer.ERROR){
			img_playPause.setImageResource(R.drawable.play);
		    img_playPause.setVisibility(View.VISIBLE);
		    img_loader.setVisibility(View.INVISIBLE);
		    img_playPause_menuDroit.setImageResource(R.drawable.player_bis);
		    img_playPause_menuDroit.setVisibility(View.VISIBLE);
		    img_loader_menuDroit.setVisibility(View.INVISIBLE);
		    gestApp.Afficher_Toast(LeftAndRightActivity.this, "Impossible de lire le flux Audio", Toast.LENGTH_LONG);
		    gestApp.monPlayer.stop();
		    
		    if(timer_relance_ecoute != null){
			    timer_relance_ecoute.cancel();
			    timer_relance_ecoute = null;
			}
		}
		
		if(gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY){
			img_playPause.setImageResource(R.drawable.pause);
		    img_playPause.setVisibility(View.VISIBLE);
		    img_loader.setVisibility(View.INVISIBLE);
		    img_playPause_menuDroit.setImageResource(R.drawable.pause_bis);
		    img_playPause_menuDroit.setVisibility(View.VISIBLE);
		    img_loader_menuDroit.setVisibility(View.INVISIBLE);
		}
		
		// WAITING shows the spinners and hides the icons, leaving the icon images unchanged.
		if(gestApp.monPlayer.etatPlayer == EtatPlayer.WAITING){
			img_playPause.setVisibility(View.INVISIBLE);
			img_loader.setVisibility(View.VISIBLE);
			img_playPause_menuDroit.setVisibility(View.INVISIBLE);
			img_loader_menuDroit.setVisibility(View.VISIBLE);
		}
		
		if(gestApp.monPlayer.etatPlayer == EtatPlayer.STOP){
			img_playPause.setImageResource(R.drawable.play);
		    img_playPause.setVisibility(View.VISIBLE);
		    img_loader.setVisibility(View.INVISIBLE);
		    img_playPause_menuDroit.setImageResource(R.drawable.player_bis);
		    img_playPause_menuDroit.setVisibility(View.VISIBLE);
		    img_loader_menuDroit.setVisibility(View.INVISIBLE);
		}
		
		// ATTENTE_STOP is turned into a real stop here, on the next poll, and the buttons show
		// play.
		if(gestApp.monPlayer.etatPlayer == EtatPlayer.ATTENTE_STOP){
			gestApp.monPlayer.stop();
			img_playPause.setImageResource(R.drawable.play);
		    img_playPause.setVisibility(View.VISIBLE);
		    img_loader.setVisibility(View.INVISIBLE);
		    img_playPause_menuDroit.setImageResource(R.drawable.player_bis);
		    img_playPause_menuDroit.setVisibility(View.VISIBLE);
		    img_loader_menuDroit.setVisibility(View.INVISIBLE);
		}
	}
		
	/**
	 * A player that is playing or waiting is stopped before start is called again. The icons are
	 * then refreshed at once rather than on the next poll.
	 */
	private void demarrerPlayer() {
		
		if(gestApp.monPlayer != null && (gestApp.monPlayer.etatPlayer == EtatPlayer.PLAY || gestApp.monPlayer.etatPlayer == EtatPlayer.WAITING)){
			gestApp.monPlayer.stop();
		}
		
		gestApp.monPlayer.start();
		Etat_LecteurAudio();
	}
	
	/**
	 * Builds the player WebView: JavaScript on, the activity exposed as ProgNatif, console output
	 * swallowed and every navigation cancelled, so the page stays on the bundled index page.
	 */
	@SuppressWarnings("deprecation")
	public void WebViewPrincipal(){
		
		webViewPlayer = new WebView(this);
		webViewPlayer.setHorizontalScrollBarEnabled(false);
		webViewPlayer.setVerticalScrollBarEnabled(false);
		webViewPlayer.getSettings().setLoadsImagesAutomatically(true);
		webViewPlayer.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		// The false argument clears only the in-memory cache, not cached files on disk.
		webViewPlayer.clearCache(false);
		webViewPlayer.getSettings().setJavaScriptEnabled(true);
		webViewPlayer.getSettings().setAllowFileAccess(true);
		
		webViewPlayer.getSettings().setAllowUniversalAccessFromFileURLs(true);
		// Every @JavascriptInterface method of this activity becomes callable from the page as
		// ProgNatif.name(...). Such calls arrive on a WebView background thread, which is why
		// those methods post view work with runOnUiThread.
		webViewPlayer.addJavascriptInterface(this, "ProgNatif");
		
		webViewPlayer.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				// Returning true marks the message as handled, so page console output is not
				// logged.
				return true;
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});
		webViewPlayer.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {

				// Page functions only exist once loading has finished, so the first calls into the
				// page are made here, passing the favourite radio as a quoted string.
				webViewPlayer.loadUrl("javascript:Position_BtnPlay();Recuperation_RadioFavorite("+ versChaineJavascript(gestApp.preferenceRadio_FavorisRadio) +")");
				
				
				// Hides the loading screen and may start playback.
				Afficher_webViewPlayer();
				
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning true cancels every navigation, link taps included.
				return true;
			}
		});
				
		webViewPlayer.loadUrl(Constantes.url_page_indexHtml);
						
		// TableLayout.LayoutParams is a subclass of LinearLayout.LayoutParams, so the LinearLayout
		// parent accepts it; both dimensions fill the parent.
		LinearLayout.LayoutParams linearPara = new TableLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout_playerPermanent.addView(webViewPlayer, linearPara);		
	}
	
	public void Gestion_Title_Musique(){
		
	 	Timer mon_timer_titre = new Timer();
		// Checks for a new title every 5 s, starting immediately, for the activity on screen (a
		// recreated one included). This uses its own Timer thread, which is never cancelled here.
		mon_timer_titre.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.w("Tread MAJ TITLE -> Affichage", "MISE A JOUR DU TITRE DE LA MUSIQUE");
				gestApp.mainActivity.Afficher_Title_Musique();
			}
		}, 0, 5000);
		
	}

	/**
	 * tab_title_titre works as a flag plus a value: index 0 is "NEW" when index 1 holds a title
	 * not yet shown, and it is flipped to "OLD" before the page is updated, so each title is sent
	 * once. The try covers only the logging and the post; the check inside the runnable runs later
	 * on the UI thread, outside it.
	 */
	public void Afficher_Title_Musique(){

		try{
			Log.i("Afficher_Title_Musique", "Titre -> " + gestApp.monPlayer.tab_title_titre[0]);
			Log.i("Afficher_Title_Musique", "Titre -> " + gestApp.monPlayer.tab_title_titre[1]);
			runOnUiThread(new Runnable() {
				public void run() {
					if(gestApp.monPlayer.tab_title_titre[0].equals("NEW")){
				        gestApp.monPlayer.tab_title_titre[0] = "OLD";
						// versChaineJavascript makes the title a quoted JS string literal, so
						// quotes inside it cannot break the call.
						webViewPlayer.loadUrl("javascript:setTitle(" + versChaineJavascript(gestApp.monPlayer.tab_title_titre[1]) + ")");
				    }
				}
			});
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * Builds the left menu WebView with the same bridge and cancelled navigation as the player,
	 * plus file access from file URLs and permission for scripts to open windows.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void WebViewMenuGauche(){
		
		webViewMenuGauche = new WebView(this);
		webViewMenuGauche.setHorizontalScrollBarEnabled(true);
		webViewMenuGauche.setVerticalScrollBarEnabled(true);
		webViewMenuGauche.getSettings().setLoadsImagesAutomatically(true);
		
		
		webViewMenuGauche.getSettings().setAllowFileAccess(true);
		webViewMenuGauche.getSettings().setAllowFileAccessFromFileURLs(true);
		webViewMenuGauche.getSettings().setAllowUniversalAccessFromFileURLs(true);
		webViewMenuGauche.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				
		webViewMenuGauche.clearCache(false);
		webViewMenuGauche.getSettings().setJavaScriptEnabled(true);
		webViewMenuGauche.addJavascriptInterface(this, "ProgNatif");
		
		// setWebContentsDebuggingEnabled exists from API 19 and is static, so it applies to every
		// WebView in the app; it is turned on only for debuggable builds.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
		    {
		        WebView.setWebContentsDebuggingEnabled(true);
		    }
		}
		
		webViewMenuGauche.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
			
		});
		webViewMenuGauche.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				return true;
			}
			
		});

		webViewMenuGauche.loadUrl(Constantes.url_page_menuHtml_Gauche);
	}
	
	/**
	 * Same set-up as the left menu; in addition this page records when it has finished loading.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void WebViewMenuDroit(){

		webViewMenuDroit = new WebView(this);
		webViewMenuDroit.setHorizontalScrollBarEnabled(true);
		webViewMenuDroit.setVerticalScrollBarEnabled(true);
		webViewMenuDroit.getSettings().setLoadsImagesAutomatically(true);
		webViewMenuDroit.getSettings().setAllowFileAccessFromFileURLs(true);
		webViewMenuDroit.getSettings().setAllowUniversalAccessFromFileURLs(true);
		webViewMenuDroit.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webViewMenuDroit.getSettings().setAllowFileAccess(true);
		
		webViewMenuDroit.clearCache(false);
		webViewMenuDroit.getSettings().setJavaScriptEnabled(true);
		
		webViewMenuDroit.addJavascriptInterface(this, "ProgNatif");
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
		    {
		        WebView.setWebContentsDebuggingEnabled(true);
		    }
		}
		
		webViewMenuDroit.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				return true;
			}
		});
		webViewMenuDroit.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				return true;
			}
			
			// select_radio_menuDroit checks this flag, so it does not call page functions before
			// they exist.
			@Override
		    public void onPageFinished(WebView webView, String url){
				gestApp.etatWebView_chargerMenuDroit = true;
		    }
		});
						
		webViewMenuDroit.loadUrl(Constantes.url_page_menuHtml_Droite);
	}
	
	/**
	 * Called from page JS on a bridge thread. "G" toggles the primary menu and "D" the secondary
	 * one: if the chosen menu is open it closes back to the content, otherwise it opens. Any other
	 * value does nothing.
	 */
	@JavascriptInterface
	public void OuvrirMenuPosition(final String menuSelect){
		
    	runOnUiThread(new Runnable() {
            public void run() {
            	if (menuSelect.equals("G")){
                	if(sM_menu_GaucheDroit.isMenuShowing()){
    					sM_menu_GaucheDroit.showContent(true);
                	}else{
                		sM_menu_GaucheDroit.showMenu(true);
                	}
                }else if (menuSelect.equals("D")){
                	if(sM_menu_GaucheDroit.isSecondaryMenuShowing()){
                		sM_menu_GaucheDroit.showContent(true);
                	}else{
                		sM_menu_GaucheDroit.showSecondaryMenu(true);
                	}
            	}
            }
        });
    }
	
	/**
	 * Opens a date picker preset to today with its calendar view hidden; the picked date goes to
	 * onDateSet.
	 */
	public void DemandeCalendrier_Histo(){
		
		final Calendar cal = Calendar.getInstance();
		int jour = cal.get(Calendar.DATE);
                
        final int mois = cal.get(Calendar.MONTH);
        final int annee = cal.get(Calendar.YEAR);
		
        DatePickerDialog dialog_date = new DatePickerDialog(LeftAndRightActivity.this, this , annee, mois, jour);
        dialog_date.getDatePicker().setCalendarViewShown(false);
        dialog_date.setTitle("Sélectionner le Jour");
        dialog_date.show(); 
	}
	
	/**
	 * The picker's month is 0-based, so 1 is added before formatting, and values up to 9 get a
	 * leading zero: day 5 with month index 2 gives "05/03/" followed by the year.
	 */
	public void onDateSet(DatePicker view, int year, int month,int day) {
		
        String stringDay = String.valueOf(day);
        if(day <= 9){
        	stringDay = "0" + day;
        }
        
        month = month + 1;
        String stringMois = String.valueOf(month);
        if(month <= 9){
        	stringMois = "0" + month;
        }
        
        final String dateRecup = stringDay + "/" + stringMois + "/" + year;

		// The date goes to the history page wrapped in single quotes; it holds only digits and
		// slashes, so no escaping is needed.
		runOnUiThread(new Runnable() {
			public void run() {
	            gestApp.webViewHistorique.loadUrl("javascript:Recuperation_JourCalendrier('" + dateRecup + "');");

			}
		});
    }
    
	/**
	 * Opens a 24-hour time picker preset to the current time; the answer arrives in onTimeSet.
	 */
	public void DemandeHeur_Natif(){
	    
		final Calendar cal = Calendar.getInstance();
		int heur = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		
	   	TimePickerDialog dialog_time = new TimePickerDialog(this, LeftAndRightActivity.this, heur, minute, true);
		dialog_time.setTitle("Sélectionner l'heure");
        dialog_time.show();
	}
	
	/**
	 * Pads both fields to two digits, so 7 h 5 min gives "07:05", then sends the time to the page
	 * named by gestApp.webView_focusPourHeur: "HISTORIQUE" or "ALARME". Any other value drops the
	 * result.
	 */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		String stringHeure = String.valueOf(hourOfDay);
        if(hourOfDay <= 9){
          stringHeure = "0" + hourOfDay;
        }
        		
		String stringMinute = String.valueOf(minute);
        if(minute <= 9){
           stringMinute = "0" + minute;
        }
		
        final String timeRecup = stringHeure + ":" + stringMinute;
		
		runOnUiThread(new Runnable() {
			public void run() {
				if(gestApp.webView_focusPourHeur.equals("HISTORIQUE")){
					gestApp.webViewHistorique.loadUrl("javascript:Recuperation_HeurCalendrier('" + timeRecup + "');");
				}else if(gestApp.webView_focusPourHeur.equals("ALARME")){
					gestApp.webViewReveil.loadUrl("javascript:Recuperation_HeurCalendrier('" + timeRecup + "');");
				}
			}
		});
	}
	
	/**
	 * Menu dispatcher, called from page JS and natively from onResume, onKeyDown and
	 * OuvrirRubriqueHistorique. It resets the news page, then either opens another activity, swaps
	 * a WebView into the content area, or hands a link to an external app. Finally it closes the
	 * menus and, when demandeRetourJavascript is "true", tells the left menu which entry is
	 * selected.
	 */
	@JavascriptInterface
	public void ouverture_WebViewSelect_Menu(String nomWebView_Select, String demandeRetourJavascript){
		
		// Stays null for NOUS_ECRIRE and for unmatched names; string concatenation then sends the
		// text 'null' to Event_Menu.
		String menuSelect = null;


		// Needs gestApp.webViewActu to exist, whichever section is chosen.
		RAZ_allWebView();

		if(nomWebView_Select.equals("REGLAGE")){
						
			menuSelect = "Reglage";
			Ouverture_NouvelleActivitee(PreferencesUtilisateur.class, nomWebView_Select);
		
		}else if(nomWebView_Select.equals("PLAYER")){
					
			menuSelect = "Player";

			// PLAYER re-adds the overlay buttons at the last stored position and shows the
			// permanent player area instead of the section area.
			EffacementAjout_bntPlay_Pause("SUPPRESSION_AJOUT");
			IntegrationWebView(webViewPlayer, nomWebView_Select);
								
		}else if(nomWebView_Select.equals("ACTUS")){

			menuSelect = "Actus";
			// Request code 1 makes onActivityResult do nothing but clear retourPlayer when the
			// user comes back.
			OuvertureSiteWeb("http://www.radio-exemple.example/category/1", 1);
			
		}else if(nomWebView_Select.equals("FACEBOOK")){
			
			menuSelect = "Facebook";
			OuvertureSiteWeb("https://www.facebook.com/pages/Radio-Exemple/000000000000000", 1);
			
		}else if(nomWebView_Select.equals("SITE_WEB")){

			menuSelect = "Site web";
			OuvertureSiteWeb("http://www.radio-exemple.example/", 1);
			
		
		}else if(nomWebView_Select.equals("NOUS_ECRIRE")){
			
			// "RIEN" makes Envoyer_Email use the recipient and body stored by Contenu_Email.
			Envoyer_Email("RIEN");
			
		}else if(nomWebView_Select.equals("A_PROPOS_DE")){
			
			menuSelect = "A propos de";
			// goBack_Javascript 1 means "inside a section": the back key then returns to the
			// player (see onKeyDown).
			gestApp.goBack_Javascript = 1;
							
			// The overlay buttons are removed so they do not float above this section's page.
			EffacementAjout_bntPlay_Pause("SUPPRESSION");
			IntegrationWebView(gestApp.webViewAproposde, nomWebView_Select);
			
		}else if(nomWebView_Select.equals("HISTORIQUE")){
			
			menuSelect = "Historique";
			gestApp.goBack_Javascript = 1;
			
			EffacementAjout_bntPlay_Pause("SUPPRESSION");
			IntegrationWebView(gestApp.webViewHistorique, nomWebView_Select);
			
		}
		
		// Copied into a final local so the UI-thread runnable can read it.
		final String menuSelectionner = menuSelect;

    	runOnUiThread(new Runnable() {
            public void run() {

    			// Closes whichever menu is open so the chosen section is visible.
    			sM_menu_GaucheDroit.showContent(true);
            	
            	if (demandeRetourJavascript.equals("true")){
            		
					String contenu_envoiJavascript = "javascript:Event_Menu('"+ menuSelectionner +"',false);";
					webViewMenuGauche.loadUrl(contenu_envoiJavascript);
            	}
            }
        }); 
    }
		
	/**
	 * Tells the news page to run actualiser3 whenever a section is chosen.
	 */
	public void RAZ_allWebView(){
		
    	runOnUiThread(new Runnable() {
            public void run() {
            	
            	gestApp.webViewActu.loadUrl("javascript:actualiser3();");
            }
        });
	}
	
	/**
	 * The section name travels to the new activity in the "TYPE" extra.
	 */
	public void Ouverture_NouvelleActivitee(Class<?> classLancer, String typeOuverture){
		 Intent i = new Intent(this, classLancer);
		 i.putExtra("TYPE", typeOuverture);
		 startActivity(i);
	}
	
	/**
	 * The link goes to whichever app handles ACTION_VIEW; the request code chooses the branch
	 * taken in onActivityResult on return.
	 */
	public void OuvertureSiteWeb(String lien_url, int requestCode){
		Uri uri = Uri.parse(lien_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Code 2 restarts the player and code 1 does nothing. retourPlayer is cleared for every code,
	 * and since onActivityResult runs before onResume, the resume that follows does not switch to
	 * the player section.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode){
		   case 1:
		        break;
		   case 2:
			   Log.i("GestionApp", "monPlayer.start(); --> 44");
			   	gestApp.monPlayer.start();
		        break;
		   default:
		}
		
		gestApp.retourPlayer = false;
	}
		
	/**
	 * Acts on the overlay pair in monLayout by action name: "SUPPRESSION" removes, "AJOUT" adds,
	 * "SUPPRESSION_AJOUT" removes then adds again, which moves them to the stored position; other
	 * names do nothing. Size is 75x75 times the stored density.
	 */
	public void EffacementAjout_bntPlay_Pause(String type_Action){
		
		if(type_Action.equals("SUPPRESSION")){
			
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		monLayout.removeView(img_loader);
	        		monLayout.removeView(img_playPause);
	        	}
			});
		}else if (type_Action.equals("AJOUT")){
			// addView throws if a view already has a parent, so "AJOUT" is only for views that are
			// not currently attached.
			placerView(gestApp.density_btn_PlayPause_Loader, 75, 75, gestApp.posX_btnPlayPause_Loader, gestApp.posY_btnPlayPause_Loader, monLayout, img_loader);
			placerView(gestApp.density_btn_PlayPause_Loader, 75, 75, gestApp.posX_btnPlayPause_Loader, gestApp.posY_btnPlayPause_Loader, monLayout, img_playPause);			
			
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		img_loader.setVisibility(View.VISIBLE);
	        		img_playPause.setVisibility(View.VISIBLE);
	        	}
			});
		}else if (type_Action.equals("SUPPRESSION_AJOUT")){
			
			// Removal and the two additions are separate runOnUiThread posts; whether called on
			// the UI thread or from another thread they run in call order, so removal comes first.
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		monLayout.removeView(img_loader);
	        		monLayout.removeView(img_playPause);
	        	}
			});
			
			placerView(gestApp.density_btn_PlayPause_Loader, 75, 75, gestApp.posX_btnPlayPause_Loader, gestApp.posY_btnPlayPause_Loader, monLayout, img_loader);
			placerView(gestApp.density_btn_PlayPause_Loader, 75, 75, gestApp.posX_btnPlayPause_Loader, gestApp.posY_btnPlayPause_Loader, monLayout, img_playPause);			
			
			// placerView adds each view hidden; this post makes both visible, and the next poll
			// decides which one really shows.
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		img_loader.setVisibility(View.VISIBLE);
	        		img_playPause.setVisibility(View.VISIBLE);
	        	}
			});
		}
	}
	
	/**
	 * Same as EffacementAjout_bntPlay_Pause for the secondary menu's pair in monLayout_menuDroit,
	 * sized 50x50 times the menu density.
	 */
	public void EffacementAjout_bntPlay_Pause_MenuDroit(String type_Action){
		
		if(type_Action.equals("SUPPRESSION")){
			
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		monLayout_menuDroit.removeView(img_loader_menuDroit);
	        		monLayout_menuDroit.removeView(img_playPause_menuDroit);
	        	}
			});
		}else if (type_Action.equals("AJOUT")){
			
			placerView(gestApp.density_btn_PlayPause_Loader_MenuDroit, 50, 50, gestApp.posX_BtnPlayPause_Loader_MenuDroit, gestApp.posY_btnPlayPause_Loader_MenuDroit, monLayout_menuDroit, img_loader_menuDroit);
			placerView(gestApp.density_btn_PlayPause_Loader_MenuDroit, 50, 50, gestApp.posX_BtnPlayPause_Loader_MenuDroit, gestApp.posY_btnPlayPause_Loader_MenuDroit, monLayout_menuDroit, img_playPause_menuDroit);			
			
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		img_loader_menuDroit.setVisibility(View.VISIBLE);
	        		img_playPause_menuDroit.setVisibility(View.VISIBLE);
	        	}
			});
		}else if (type_Action.equals("SUPPRESSION_AJOUT")){
			
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		monLayout_menuDroit.removeView(img_loader_menuDroit);
	        		monLayout_menuDroit.removeView(img_playPause_menuDroit);
	        	}
			});
			
			placerView(gestApp.density_btn_PlayPause_Loader_MenuDroit, 50, 50, gestApp.posX_BtnPlayPause_Loader_MenuDroit, gestApp.posY_btnPlayPause_Loader_MenuDroit, monLayout_menuDroit, img_loader_menuDroit);
			placerView(gestApp.density_btn_PlayPause_Loader_MenuDroit, 50, 50, gestApp.posX_BtnPlayPause_Loader_MenuDroit, gestApp.posY_btnPlayPause_Loader_MenuDroit, monLayout_menuDroit, img_playPause_menuDroit);			
			
			runOnUiThread(new Runnable() {
	        	public void run() {
	        		img_loader_menuDroit.setVisibility(View.VISIBLE);
	        		img_playPause_menuDroit.setVisibility(View.VISIBLE);
	        	}
			});
		}
	}
	
	/**
	 * For PLAYER only visibility changes, and the player WebView stays attached to its permanent
	 * container. Any other section clears LinearLayout_rubriqueDivers and adds the given WebView
	 * to fill it; removeAllViews runs first so a WebView already shown there is detached before
	 * being added again.
	 */
	public void IntegrationWebView(final WebView webViewSelect, final String webviewSelectNom) {
		runOnUiThread(new Runnable() {
			public void run() {
				if(webviewSelectNom.equals("PLAYER")){
					LinearLayout_playerPermanent.setVisibility(View.VISIBLE);
					LinearLayout_rubriqueDivers.setVisibility(View.INVISIBLE);
				}else{
					LinearLayout_playerPermanent.setVisibility(View.INVISIBLE);
					LinearLayout_rubriqueDivers.setVisibility(View.VISIBLE);
					LinearLayout_rubriqueDivers.removeAllViews();
					
					LinearLayout.LayoutParams linearPara = new TableLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					
					LinearLayout_rubriqueDivers.addView(webViewSelect, linearPara);
				}
			}
		});
	}
		
	/**
	 * Switches the shared stream to the named radio and logs the choice to the history page.
	 * Called from onCreate on the UI thread and from page JS on a bridge thread.
	 */
	@JavascriptInterface
	public void chargerPlayer(final String arg_nom_audio){
		
		
			gestApp.Modifier_flux_radio_ecouter(arg_nom_audio);

			Envoi_RadioEcouter_Historique(arg_nom_audio);
		
	}
	
	/**
	 * Stamps the current local date and time, padded like onDateSet and onTimeSet (9 h 7 gives
	 * "09:07"), passes radio, date and time to the history page, and then asks it to redraw with
	 * mise_en_pageHistorique.
	 */
	public void Envoi_RadioEcouter_Historique(final String arg_nomRadio){
		
		runOnUiThread(new Runnable() {
			public void run() {
				        
		        Calendar cal = Calendar.getInstance();
		                
		        int jour = cal.get(Calendar.DATE);
		        int mois = cal.get(Calendar.MONTH);
		        int annee = cal.get(Calendar.YEAR);
		        int heur = cal.get(Calendar.HOUR_OF_DAY);
		        int minute = cal.get(Calendar.MINUTE);
		        
		        String stringJour, stringMois, stringHeure, stringMinute;
		        
		        // Calendar.MONTH is 0-based, so January arrives as 0 and is sent as "01".
		        mois = mois+1;
		        
		        stringJour = String.valueOf(jour);
		        if(jour <= 9){
		        	stringJour = "0" + jour;
		        }
		        
		        stringMois = String.valueOf(mois);
		        if(mois <= 9){
		        	stringMois = "0" + mois;
		        }
		        
		        stringHeure = String.valueOf(heur);
		        if(heur <= 9){
		        	stringHeure = "0" + heur;
		        }
		        
		        stringMinute = String.valueOf(minute);
		        if(minute <= 9){
		        	stringMinute = "0" + minute;
		        }

		        final String Date = stringJour + "/" + stringMois + "/" + annee;
		        final String Heur = stringHeure + ":" + stringMinute;

				// Only the radio name comes from outside and goes through versChaineJavascript;
				// date and time hold just digits and separators, inside plain single quotes.
				final String ContenuEnvoye = "javascript:Recuperation_RadioEcouter("+ versChaineJavascript(arg_nomRadio) +",'" + Date + "','" + Heur + "');mise_en_pageHistorique();";
				gestApp.webViewHistorique.loadUrl(ContenuEnvoye);
			}
		});
	}
	
	/**
	 * Tells the right menu which radio is playing, but only once its page has loaded and only when
	 * the name differs from Radio_Ecouter_Actuelle_Avant, so repeated calls with the same radio
	 * send nothing.
	 */
	public void select_radio_menuDroit(final String nomRadio_Select){
		
		if(gestApp.etatWebView_chargerMenuDroit){
			// equals is called on the stored name, so Radio_Ecouter_Actuelle_Avant must be
			// non-null before the first call.
			if(!gestApp.Radio_Ecouter_Actuelle_Avant.equals(nomRadio_Select)){
				runOnUiThread(new Runnable() {
		        	public void run() {
		        		gestApp.Radio_Ecouter_Actuelle_Avant = nomRadio_Select;
		        		webViewMenuDroit.loadUrl("javascript:Retour_RadioSelect("+ versChaineJavascript(nomRadio_Select) +");");
		        	}
				});
			}
		}
	}
	
	/**
	 * Selection from the right menu page. The work runs on the UI thread and a radio equal to the
	 * current one is ignored; otherwise the stream is switched, the name stored, the player page
	 * told to load that radio, and a history entry sent.
	 */
	@JavascriptInterface
	public void Envoi_radioSelectMenuDroit(final String arg_nomRadioSelect){
		
		runOnUiThread(new Runnable() {
        	public void run() {
        		if(!gestApp.Radio_Ecouter_Actuelle_Avant.equals(arg_nomRadioSelect)){
            		
            		gestApp.Modifier_flux_radio_ecouter(arg_nomRadioSelect);
            		
            		gestApp.Radio_Ecouter_Actuelle_Avant = arg_nomRadioSelect;
            		webViewPlayer.loadUrl("javascript:chargerPlayer("+ versChaineJavascript(arg_nomRadioSelect) +",'true');");
            		
            		Envoi_RadioEcouter_Historique(arg_nomRadioSelect);
            	}
        	}
		});
	}
	
	/**
	 * Parses the argument as a JSON array, so malformed input is rejected, then sends its
	 * serialized form (String.valueOf calls toString) back to the right menu as a quoted string.
	 * On invalid JSON the stack trace is printed and nothing is sent.
	 */
	@JavascriptInterface
	public void Envoi_nomArtiste_MenuDroit(String arg_nomArtisteEcouter){
		
		try {
			final JSONArray jsArrayBis = new JSONArray(arg_nomArtisteEcouter);
			
			runOnUiThread(new Runnable() {
            	public void run() {
            		webViewMenuDroit.loadUrl("javascript:Retour_nomArtisteEcouter("+ versChaineJavascript(String.valueOf(jsArrayBis))+");");	
            	}
			});
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Called by the player page with its layout size and the button's offset. Page coordinates
	 * become screen pixels through the ratio screen/page on each axis: a screen 1080 wide with a
	 * page 360 wide gives ratio 3, so left 100 becomes x 300. A page size of 0 gives an infinite
	 * ratio, and the (int) cast then yields Integer.MAX_VALUE, or 0 when the offset is also 0.
	 */
	@JavascriptInterface
	public void Position_BtnPlay(final int largeurTotal, final int left , final int hauteurTotal, final int top){
		
		
		Log.i("MainActivity.java", "RECUP POSITION BTN");
		
		DisplayMetrics Ecran = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Ecran);
		int hauteur = Ecran.heightPixels;
		int largeur = Ecran.widthPixels;

		double largeurB = largeur;
		double largeurTTB = largeurTotal;
		double hauteurB = hauteur;
		double hauteurTTB = hauteurTotal;
		
		double ratioLargeur = largeurB/largeurTTB;
		double ratioHauteur = hauteurB/hauteurTTB;

		// Page size equals screen size: pick a fixed scale by screen width
		if((largeur == largeurTotal) && (hauteur == hauteurTotal)){
			if(largeur <= 350){
				ratioLargeur =  1;
				ratioHauteur = 1;
			}else if (largeur <= 500){
				ratioLargeur =  1.5;
				ratioHauteur = 1.5;
			}else if(largeur <= 720){
				ratioLargeur =  2;
				ratioHauteur = 2;
			}
		}

		// When page and screen sizes match and the width is over 720, the ratio stays at the
		// computed 1. Y gets 8 extra pixels after scaling.
		gestApp.posX_btnPlayPause_Loader = (int)(left*ratioLargeur);
		gestApp.posY_btnPlayPause_Loader = ((int)(top*ratioHauteur))+8;


		// The X ratio also becomes the density that sizes the overlay in placerView: ratio 3 gives
		// 225x225 px.
		gestApp.density_btn_PlayPause_Loader = ratioLargeur;
		
		// Moves the overlay pair to the new position, removing it first so addView does not throw.
		EffacementAjout_bntPlay_Pause ("SUPPRESSION_AJOUT");
		
		runOnUiThread(new Runnable() {
        	public void run() {
        		// Then sends the page the SDK level and the favourite radio.
        		webViewPlayer.loadUrl("javascript:Recuperation_VersionSmartphone("+Build.VERSION.SDK_INT+","+versChaineJavascript(gestApp.preferenceRadio_FavorisRadio)+",'true')");
        	}
		});
	}
	
	/**
	 * Places the menu copy of the button. The size arguments are not used; the offsets are scaled
	 * by the density stored by Position_BtnPlay, so the menu button follows the main page's scale.
	 */
	@SuppressLint("NewApi")
	@JavascriptInterface
	public void Position_BtnPlay_MenuDroit(final int largeurTotal, final int left , final int hauteurTotal, final int top){
		
		
		Log.w("MainActivity.java", "top JAVASCRIPT--> " + top);

		gestApp.posX_BtnPlayPause_Loader_MenuDroit = (int)(left*gestApp.density_btn_PlayPause_Loader);
		gestApp.posY_btnPlayPause_Loader_MenuDroit = ((int)(top*gestApp.density_btn_PlayPause_Loader));

		gestApp.density_btn_PlayPause_Loader_MenuDroit = gestApp.density_btn_PlayPause_Loader;
		
		EffacementAjout_bntPlay_Pause_MenuDroit("SUPPRESSION_AJOUT");
	}
	
	/**
	 * Opens the history section and reports the selection back to the left menu.
	 */
	@JavascriptInterface
	public void OuvrirRubriqueHistorique(){
		ouverture_WebViewSelect_Menu("HISTORIQUE", "true");      
	}
	
	@JavascriptInterface
	public void Passer_Appel_ou_Sms(){
		Appel_SMS();
	}

	
	/**
	 * Reads the four entries stored by Contenu_Email, matched by tag. "RIEN" means use the stored
	 * recipient and body; any other value replaces the recipient and empties the body, while
	 * subject and image are kept. A tag with no entry leaves its field null.
	 */
	@JavascriptInterface
	public void Envoyer_Email(final String mailDestinataire){
		
		Log.w("LeftandRight", "Envoyer_Email -> " + mailDestinataire);

        String mesEmails = null;
        String enteteEmail = null;
        String contenuEmail = null;
        String contenuImage = null;
        
        for( int i = 0; i < gestApp.ContenuMail.size(); i++ ) {
        	
        	if(gestApp.ContenuMail.get(i).get(0).equals("EXTRA_EMAIL")){
        		if(mailDestinataire.equals("RIEN")){
        			mesEmails = gestApp.ContenuMail.get(i).get(1);	
        		}else{
        			mesEmails = mailDestinataire;
        		}
        		Log.w("LeftandRight", "Envoyer_Email -> " + mesEmails);
        		
        	}else if (gestApp.ContenuMail.get(i).get(0).equals("EXTRA_SUBJECT")){
        		enteteEmail = gestApp.ContenuMail.get(i).get(1);
        		
        	}else if (gestApp.ContenuMail.get(i).get(0).equals("EXTRA_TEXT")){
        		if(mailDestinataire.equals("RIEN")){
        			contenuEmail = gestApp.ContenuMail.get(i).get(1);
        		}else{
        			contenuEmail = "";
        		}
        	}else if(gestApp.ContenuMail.get(i).get(0).equals("EXTRA_IMAGE")){
        		contenuImage = gestApp.ContenuMail.get(i).get(1);
        	}
        }
        
        Fonctions.PartageMail(this, mesEmails, enteteEmail, contenuEmail, contenuImage);
	}
	
	/**
	 * Replaces the stored share content with four [tag, value] lists. The body has the listed HTML
	 * entities turned into accented letters. Envoyer_Email and Partage look entries up by tag, so
	 * their order does not matter to them.
	 */
	@JavascriptInterface
	public void Contenu_Email(
			String email, String enteteEmail, String contenuEmail, String imageEmail){
		
		
		
		// A new list on each call, so earlier content is dropped, not appended to.
		gestApp.ContenuMail = new ArrayList< ArrayList<String> >();

		
		ArrayList<String> Contenu_Tab = new ArrayList<String>();
		Contenu_Tab.add("EXTRA_EMAIL");
		Contenu_Tab.add(email);
		gestApp.ContenuMail.add(Contenu_Tab);
		
		ArrayList<String> Contenu_Tab1 = new ArrayList<String>();
		Contenu_Tab1.add("EXTRA_SUBJECT");
		Contenu_Tab1.add(enteteEmail);
		gestApp.ContenuMail.add(Contenu_Tab1);
		
		ArrayList<String> Contenu_Tab2 = new ArrayList<String>();
		Contenu_Tab2.add("EXTRA_TEXT");
		
		Contenu_Tab2.add(Modification_TextAccent(contenuEmail));
		gestApp.ContenuMail.add(Contenu_Tab2);
		
		ArrayList<String> Contenu_Tab3 = new ArrayList<String>();
		Contenu_Tab3.add("EXTRA_IMAGE");
		Contenu_Tab3.add(imageEmail);
		gestApp.ContenuMail.add(Contenu_Tab3);
		
	}

	/**
	 * Saves the favourite chosen in the page under "listPref_favorisRadio", reads it back into
	 * gestApp, and echoes it to the player page when the read-back matches. A null name removes
	 * the key, so the read-back gives the default and nothing is echoed.
	 */
	@JavascriptInterface
	public void Envoi_radioFavorite(final String radioFavorite){
		
		
		gestApp.Afficher_Toast(LeftAndRightActivity.this, "Radio favorite enregistrée", Toast.LENGTH_SHORT);
    	gestApp.googleAnalitic_start("Radio Favorite : " + radioFavorite);
    	
		Log.i("MainActivity.java", "Radio Favorite javascript ... " + radioFavorite);
		
		// Relies on gestApp.preferencesPlayer, which onCreate and the poll assign.
		SharedPreferences.Editor modificationPreference = gestApp.preferencesPlayer.edit();
		modificationPreference.putString("listPref_favorisRadio", radioFavorite);
		modificationPreference.commit();

		gestApp.preferenceRadio_FavorisRadio = gestApp.preferencesPlayer.getString("listPref_favorisRadio", "OUAGA_FM");

		if(gestApp.preferenceRadio_FavorisRadio.equals(radioFavorite)){

			runOnUiThread(new Runnable() {
				public void run() {
					webViewPlayer.loadUrl("javascript:Recuperation_RadioFavorite("+versChaineJavascript(gestApp.preferenceRadio_FavorisRadio)+")");
				}
			});
		}
	}
	
	/**
	 * Shows a share dialog without a title and with four buttons; each button shares the stored
	 * content through a Fonctions helper and then closes the dialog. Missing fields default to
	 * empty strings here, unlike in Envoyer_Email, where they stay null.
	 */
	@JavascriptInterface
	public void Partage(){
		Dialog settingsDialog = new Dialog(this);
    	settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.reseau_sociaux, null));
    	settingsDialog.show();

		Button cmd_facebook = settingsDialog.findViewById(R.id.cmd_facebook);
		Button		cmd_mail  = settingsDialog.findViewById(R.id.cmd_mail);
		Button		cmd_twitter = settingsDialog.findViewById(R.id.cmd_twitter);
		Button  cmd_sms = settingsDialog.findViewById(R.id.cmd_sms);
			
		String mesEmails = "" ;
		String objetEmail = "";
		String contenuEmail = "";
		String contenuImage = "";
        
        for( int i = 0; i < gestApp.ContenuMail.size(); i++ ) {
        	
        	if(gestApp.ContenuMail.get(i).get(0).equals("EXTRA_EMAIL")){
        		mesEmails = gestApp.ContenuMail.get(i).get(1);
        		
        	}else if (gestApp.ContenuMail.get(i).get(0).equals("EXTRA_SUBJECT")){
        		objetEmail = gestApp.ContenuMail.get(i).get(1);
        		
        	}else if (gestApp.ContenuMail.get(i).get(0).equals("EXTRA_TEXT")){
        		contenuEmail = gestApp.ContenuMail.get(i).get(1);
        		
        	}else if(gestApp.ContenuMail.get(i).get(0).equals("EXTRA_IMAGE")){
        		contenuImage = gestApp.ContenuMail.get(i).get(1);
        	}
        }

    	// Final copies so the click listeners below can read the values.
    	final String mesEmailsBis = mesEmails;
    	final String objetEmailBis = objetEmail;
    	final String contenuEmailBis = contenuEmail;
    	final String contenuImageBis = contenuImage;


    	cmd_twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	Fonctions.partageTwitter(v.getContext(), objetEmailBis, contenuEmailBis);
            	settingsDialog.cancel();
            }
        });
    	
    	cmd_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	Fonctions.partageSMS(v.getContext(), objetEmailBis, contenuEmailBis);
            	settingsDialog.cancel();
            }
        });
    	
    	cmd_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	Fonctions.partageFacebook(v.getContext(), objetEmailBis, contenuEmailBis, "");
            	settingsDialog.cancel();
            }
        });
    	
    	cmd_mail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	Fonctions.PartageMail(v.getContext(), mesEmailsBis, objetEmailBis, contenuEmailBis, contenuImageBis);
            	settingsDialog.cancel();
            }
        });    	
	}
	
	/**
	 * Dialog with SMS and call buttons. Each button is hidden when its configured value is the
	 * text "NONE" and wired otherwise; with the values written here the SMS button is hidden and
	 * the call button is active.
	 */
	public void Appel_SMS(){
		
		Dialog settingsDialog = new Dialog(this);
    	settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.appel_sms, null));
    	settingsDialog.show();
    	
     	Button cmd_sms = settingsDialog.findViewById(R.id.cmd_sms);
    	if("NONE".equals("NONE")){
    		cmd_sms.setVisibility(View.INVISIBLE);
    	}else{
    		cmd_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Fonctions.partageSMS(v.getContext(), "Radio Exemple", "");
                	settingsDialog.cancel();
                }
            });	
    	}
    	
    	Button cmd_appel = settingsDialog.findViewById(R.id.cmd_appel);
    	if("+15550100000".equals("NONE")){
    		cmd_appel.setVisibility(View.INVISIBLE);
    	}else{
    		cmd_appel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Fonctions.Appel_Telephonique(v.getContext(), "+15550100000");
                	// Playback is stopped when a call is placed.
                	gestApp.monPlayer.stop();
                	settingsDialog.cancel();
                }
            });
    	}
	}
	
	/**
	 * Used by Contenu_Email to turn HTML entities in the share body into accented characters.
	 */
	public String Modification_TextAccent(String contenu){
		
		String contenuBis = contenu;
		// replaceAll takes a regex, but these patterns hold no regex metacharacters, so they match
		// literally. "caf&eacute;" becomes "café". Entities not listed stay as they are.
		contenuBis = contenuBis.replaceAll("&agrave;", "à");
		contenuBis = contenuBis.replaceAll("&acirc;", "â");
		contenuBis = contenuBis.replaceAll("&ocirc;", "ô");
		contenuBis = contenuBis.replaceAll("&eacute;", "é");
		contenuBis = contenuBis.replaceAll("&egrave;", "è");
		contenuBis = contenuBis.replaceAll("&ecirc;", "ê");
		contenuBis = contenuBis.replaceAll("&euml;", "ë");
		contenuBis = contenuBis.replaceAll("&icirc;", "î");
		
		return contenuBis;
	}

	private static String versChaineJavascript(String valeur) {
		return JSONObject.quote(valeur).replace("%", "\\u0025");
	}

	/**
	 * Size is the base size times density, truncated: 75 at 1.5 gives 112 px. The position is set
	 * through left and top margins in the RelativeLayout, and the view is added hidden for the
	 * caller to show.
	 */
	private void placerView(double arg_density, int arg_width, int arg_height, int arg_left, int arg_top, final RelativeLayout arg_layout, final View arg_view) {

		final int width = (int) (arg_width * arg_density);
		final int height = (int) (arg_height * arg_density);

		runOnUiThread(new Runnable() {
			public void run() {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
				param.leftMargin = arg_left;
				param.topMargin = arg_top;
				arg_view.setVisibility(View.INVISIBLE);
				arg_layout.addView(arg_view, param);
			}
		});
	}
	
	/**
	 * Runs when the player page finishes loading: it hides the loading screen, shows the content,
	 * turns sliding on and marks the player page as visible.
	 */
	public void Afficher_webViewPlayer(){
		
		

			runOnUiThread(new Runnable() {
				public void run() {
					relativeLayoutPageChargement.setVisibility(View.GONE);
					monLayout.setVisibility(View.VISIBLE);
					
					sM_menu_GaucheDroit.setSlidingEnabled(true);
				}
			});
				
			gestApp.Page_Html_Player_Visible = true;
	
			// Starting only when the player is not already in PLAY avoids restarting a live
			// stream; the play_player preference, refreshed by the poll, can turn auto-play off.
			if(gestApp.monPlayer.etatPlayer != EtatPlayer.PLAY && gestApp.monPlayer != null && gestApp.preferencePlayer_PlayPlayer){
				Log.i("GestionApp", "monPlayer.start(); --> 55");
				gestApp.monPlayer.start();
			}
	}
	
	/**
	 * The no-ad path: the same screen switch as Afficher_webViewPlayer, done only while the
	 * loading screen is still shown, so a second call changes nothing.
	 */
	public void Ne_Pas_AfficherPub(){
		
	 	runOnUiThread(new Runnable() {
			public void run() {
				if(relativeLayoutPageChargement.getVisibility() != View.GONE){
					relativeLayoutPageChargement.setVisibility(View.GONE);
					monLayout.setVisibility(View.VISIBLE);
					sM_menu_GaucheDroit.setSlidingEnabled(true);
				}
			}
		});
	}
	
	/**
	 * Checks every 100 ms, starting now, until gestApp.Image_Demarrage_Fini_de_Charger is true,
	 * then shows the ad and cancels its own timer. Each check is posted to gestApp.handler.
	 */
	public void AttenteLoad_Pub(){

		  Log.w("LEFT AND RIGHT", "AttenteLoad_Pub");
		  Timer timer_attentePub = new Timer();
	        timer_attentePub.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                gestApp.handler.post(new Runnable() {
	                    public void run() {
	                    	Log.w("LEFT AND RIGHT", "AttenteLoad_Pub ..");
	                    	if(gestApp.Image_Demarrage_Fini_de_Charger){
	                    		Log.w("LEFT AND RIGHT", "AttenteLoad_Pub fini");
		                        Afficher_Pub();
		                        timer_attentePub.cancel();
	                    	}
	                    }
	                });
	            }
	        }, 0, 100);
	}

	/**
	 * Puts the ad WebView into the ad area after clearing any previous child, hides the loading
	 * screen, and schedules myTask to close the ad after Constantes.DUREE_AFFICHAGE_PUB_DEMARRAGE
	 * milliseconds.
	 */
	public void Afficher_Pub(){

		runOnUiThread(new Runnable() {
			public void run() {
		    	LinearLayout.LayoutParams linearPara = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		    	relativeLayoutPub.removeAllViews();
		    	relativeLayoutPub.addView(gestApp.webViewPub, linearPara);
		    	relativeLayoutPageChargement.setVisibility(View.GONE);
				relativeLayoutPub.setVisibility(View.VISIBLE);
		    	
		    	mHandler.postDelayed(myTask, Constantes.DUREE_AFFICHAGE_PUB_DEMARRAGE);
			}
		});
	}

    /**
     * Closes the ad early: the pending myTask is removed first so it does not run again later,
     * then the ad is closed directly.
     */
    public void Stop_Handler_PagePub(){
        
    	mHandler.removeCallbacks(myTask);
    	FermeturePageChargement_OuvertureWebView();
    }
    
    /**
     * Hides the ad area, shows the content and turns sliding on. The loading screen is not touched
     * because Afficher_Pub has already hidden it.
     */
    public void FermeturePageChargement_OuvertureWebView(){

		runOnUiThread(new Runnable() {
			public void run() {
		    	relativeLayoutPub.setVisibility(View.GONE);
				monLayout.setVisibility(View.VISIBLE);
				
		    	sM_menu_GaucheDroit.setSlidingEnabled(true);
			}
		});
    }
    
   	
   	/**
   	 * Chooses between the ad path and the no-ad path according to gestApp.afficher_pubDemmarage.
   	 */
   	public void AffichageWebViewPrincipal(){

		Log.i("MainActivity", "AFFICHAGE PUB DEMARRAGE --> " + gestApp.afficher_pubDemmarage);
		
		if(gestApp.afficher_pubDemmarage){
			
			AttenteLoad_Pub();
		}else{
			Ne_Pas_AfficherPub();
		}
   	}
   	
	/**
	 * Sends the current favourite radio to the player page as a quoted string.
	 */
	public void Modification_RadioFavoris_envoiJavascript(){

		runOnUiThread(new Runnable() {
			public void run() {
				webViewPlayer.loadUrl("javascript:Modification_RadioFavorite("+versChaineJavascript(gestApp.preferenceRadio_FavorisRadio)+")");
			}
		});
	}
	
	/**
	 * Reads alarm mode and time from the default preferences and sends both to the alarm page.
	 * Hours and minutes are separate strings joined by a colon: "07" and "30" give "07:30".
	 * Missing values fall back to ALARME_NONE and "XX", giving "XX:XX".
	 */
	public void Retour_Infos_Alarme (){

		String mode = Constantes.ALARME_NONE;
		String HeurMinute = "XX:XX";
		
        gestApp.preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(gestApp.application);

		if(gestApp.preferencesPlayer != null){
			Log.i("GESTION GLOBAL", "CONTENU MODE P2 : " + gestApp.preferencesPlayer.getString("MODE", Constantes.ALARME_NONE));
			Log.i("GESTION GLOBAL", "CONTENU HEURES P2 : " + gestApp.preferencesPlayer.getString("HEURES", "XX"));
			Log.i("GESTION GLOBAL", "CONTENU MINUTES P2 : " + gestApp.preferencesPlayer.getString("MINUTES", "XX"));

			mode = gestApp.preferencesPlayer.getString("MODE", Constantes.ALARME_NONE);
			HeurMinute = gestApp.preferencesPlayer.getString("HEURES", "XX") + ":" + gestApp.preferencesPlayer.getString("MINUTES", "XX");
		}
		
		final String modeFinal = mode;
		final String HeurMinuteFinal = HeurMinute;
		
		runOnUiThread(new Runnable() {
			public void run() {
		    	gestApp.webViewReveil.loadUrl("javascript:Recup_Alarme("+versChaineJavascript(modeFinal)+","+versChaineJavascript(HeurMinuteFinal)+")");
			}
		});
	}
	
		@Override
		public void onStart() {
			super.onStart();
			
			gestApp.application_ArrierePlan = false;
		}

		/**
		 * onRestart runs only when coming back from a stopped state, so the player is told about
		 * the foreground after an earlier onStop, not on first launch.
		 */
		@Override
	    public void onRestart() {
	        super.onRestart();

	        gestApp.ArrierePlan_Player("PREMIER_PLAN");
	    }
		
		/**
		 * When retourPlayer is set, a resume switches to the player section; it is then set again
		 * so later resumes do the same. onActivityResult clears it, so returning from an external
		 * link keeps the current section.
		 */
		@Override
		public void onResume() {
			super.onResume();
			
			
			if(gestApp.retourPlayer){
				ouverture_WebViewSelect_Menu("PLAYER", "true");
			}
			gestApp.retourPlayer = true;
		}
		
		@Override
		public void onPause() {
			super.onPause();

			gestApp.application_ArrierePlan = true;
		}

		@Override
	    public void onStop() {
	        super.onStop();
	        
	        
	        // Tells the player that the app has gone to the background; onRestart undoes this.
	        gestApp.ArrierePlan_Player("ARRIERE_PLAN");
	        
	 		Log.i("MainActivity", "onStop ");
	 		Log.i("MainActivity", "onStop ");
	 		Log.i("MainActivity", "onStop ");
	    }

		@Override
	    public void onDestroy() {
	        super.onDestroy();
	        
	        // The poll holds this activity: a recreated one schedules its own.
	        tache_EtatPlayer.cancel();
	        
	        Log.i("MainActivity", "onDestroy ");
	 		Log.i("MainActivity", "onDestroy ");
	 		Log.i("MainActivity", "onDestroy ");
	    }
	 
    @JavascriptInterface
    public Boolean finChargement(){
    	return true;
    }
    	
	/**
	 * Back key by level: an open menu is closed; goBack_Javascript 1 (inside a section) is reset
	 * to 0 and the player is shown; 2 (inside a detail) steps back to 1 and tells the news or
	 * history page to return to its list; 0 or any other value asks to quit. Other keys go to the
	 * default handler, and the back key is reported as handled.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            
        boolean result = true;
            
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (sM_menu_GaucheDroit.isSecondaryMenuShowing() || sM_menu_GaucheDroit.isMenuShowing()) {
                    
                    
        		runOnUiThread(new Runnable() {
        			public void run() {
        				sM_menu_GaucheDroit.showContent(true);
        			}
        		});
            
	        }else if (gestApp.goBack_Javascript == 1){
	                    
	        		gestApp.goBack_Javascript = 0;

	        		runOnUiThread(new Runnable() {
	        			public void run() {
	        					sM_menu_GaucheDroit.showContent(true);
    		        			// Called here on the UI thread, so the runOnUiThread blocks inside
    		        			// ouverture_WebViewSelect_Menu run at once.
    		        			ouverture_WebViewSelect_Menu("PLAYER", "true");
	        			}
	        		});
	             
	            }else if(gestApp.goBack_Javascript == 2){   
	                    
	            	gestApp.goBack_Javascript = 1;

	            	runOnUiThread(new Runnable() {
	        			public void run() {
		        			if(gestApp.goBack_Javascript_NomRubrique.equals("DETAIL_ACTUS")){
		        				gestApp.webViewActu.loadUrl("javascript:actualiser2()");
		        			}else if(gestApp.goBack_Javascript_NomRubrique.equals("DETAIL_HISTORIQUE")){
		        				gestApp.webViewHistorique.loadUrl("javascript:retour_liste()");
		        			}
	        			}
	        		});
		            
	            }else if(gestApp.goBack_Javascript == 0){
                
                Quitter();
	            	
            }else {
                    
                Quitter();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
            
        return result;
    }
    
    /**
     * A confirm dialog that cannot be dismissed by tapping outside. "Yes" ends analytics, writes
     * Constantes.APPLICATION under "APPLICATION" (overwriting the "ACTIVE" written in onCreate)
     * and ends the process; "No" only closes the dialog.
     */
    public void Quitter(){

		String message = "Souhaitez vous réellement quitter Radio Exemple ?";
		String oui = "Oui"; 
		String non = "Non";	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(LeftAndRightActivity.this);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(oui, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {

	    	gestApp.googleAnalitic_stop("Application Quitter");

			gestApp.preferencesPlayer = PreferenceManager.getDefaultSharedPreferences(gestApp.application);
			if(gestApp.preferencesPlayer != null){
				SharedPreferences.Editor modificationPreference = gestApp.preferencesPlayer.edit();
				modificationPreference.putString("APPLICATION", Constantes.APPLICATION);
				modificationPreference.commit();

				Log.w("LeftAndRight", "On quitte l'application -> " + gestApp.preferencesPlayer.getString("APPLICATION", Constantes.APPLICATION));
			}
			
	        // System.exit ends the process, so onPause, onStop and onDestroy do not run after this
	        // point.
	        System.exit(0);
		}
		});
		builder.setNegativeButton(non, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
		});
		builder.create();
		builder.show();
    }
}
