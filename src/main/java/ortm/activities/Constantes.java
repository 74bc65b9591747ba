/*
 * Holds the app's shared constants: the addresses of the pages shown in WebViews, the startup ad
 * duration, the alarm modes and the inactive value of the APPLICATION preference. That last value
 * also serves as the getString default, so a missing preference reads as inactive, and
 * AlarmReceiver then opens MainActivity instead of using the player.
 */
package ortm.activities;

public class Constantes
{
	//Pages du site de la radio affichées dans les WebView
	public static final String url_page_indexHtml          = "http://radio.example/radio/index.html" ;
	public static final String url_page_menuHtml_Gauche    = "http://radio.example/radio/menu_gauche.html" ;
	public static final String url_page_menuHtml_Droite    = "http://radio.example/radio/menu_droite.html" ;
	public static final String url_pagePub                 = "http://radio.example/radio/pub.html" ;
	public static final String url_pageActu                = "http://radio.example/radio/actus.html" ;
	public static final String url_pageHistorique          = "http://radio.example/radio/historique.html" ;
	public static final String url_pageReveil              = "http://radio.example/radio/reveil.html" ;
	public static final String url_pageVideo               = "http://radio.example/radio/video.html" ;
	public static final String url_pageFacebook            = "http://radio.example/radio/facebook.html" ;
	public static final String url_pageTwitter             = "http://radio.example/radio/twitter.html" ;
	public static final String url_pageInstagram           = "http://radio.example/radio/instagram.html" ;
	public static final String url_pagePodcasts            = "http://radio.example/radio/podcasts.html" ;
	public static final String url_pageAproposde           = "http://radio.example/radio/a_propos_de.html" ;

	//Durée d'affichage de la pub au démarrage en millisecondes
	public static final int    DUREE_AFFICHAGE_PUB_DEMARRAGE = 5000 ;

	//Modes de l'alarme, tels que la page du réveil les envoie à ActiverAlarme
	public static final String ALARME_NONE                 = "ALARME_NONE" ;
	/**
	 * AlarmReceiver compares the ALARME_MODE extra against this value, and only this mode makes it
	 * play the radio.
	 */
	public static final String REVEIL_ALARME               = "ALARME_REVEIL" ;
	/**
	 * Sleep-timer mode: AlarmReceiver does nothing for it, and the tests expect it to stop the
	 * player at the set time.
	 */
	public static final String VEILLE_ALARME               = "ALARME_VEILLE" ;

	//Valeur de la préférence APPLICATION quand on quitte l'application ("ACTIVE" pendant qu'elle tourne)
	public static final String APPLICATION                 = "INACTIVE" ;
}
