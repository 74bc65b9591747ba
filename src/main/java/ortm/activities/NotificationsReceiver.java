/*
 * Handles push events delivered through the C2DMBroadcastReceiver superclass. On registration it
 * sends the new registration id to the back office through Gestion_Application.requeteHttp. On a
 * message it turns the "message" extra into a system notification that opens Demarrage_Push when
 * tapped. Errors and unregistration are ignored.
 */
package ortm.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationsReceiver extends C2DMBroadcastReceiver
 {

	
	@Override
	protected void onError(Context context, String error) 
	{ 	
	} 
	
	@Override
	protected void onRegistration(Context context, String registrationId)
	{
	  	  Log.i("GCD_Registar","onRegistered "+registrationId);
	  	  
	  	  try
	  	{
	  		  String requete = "http://www.push-backend.example/ortm/IHM/Backoffice/notification_envoiToken.aspx?cod_radio=U&type=2&token="+registrationId;
	  		  Log.w("Register_Token","Marche "+requete);
		      // If the request throws, the failure is only logged here.
		      Gestion_Application.requeteHttp(requete);
	  		}
	  		catch (Exception e)
	  		{
	  			Log.w("Register_Token","Ne marche pas");
		       		
	  		}			
	  
	}
	
	@Override
	protected void onUnregistration(Context context) 
	{
		
	}
	
	@Override
	protected void onMessageReceived(Context context, Intent intent)
	{
		 Log.w("GCD_Registar","onMessage "+intent);
		try
		{
	     NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	     
	     CharSequence tickerText = "ORTM";
	     CharSequence contentTitle = "ORTM";
	     
	     // With no "message" extra this is null, so the length check below throws, and the catch
	     // logs it without showing a notification.
	     String texte = intent.getStringExtra("message");
	    
	     
	     // On découpe le texte après 40 caractères
	     CharSequence contentText;
	     CharSequence  content_Supp_Text ;
	     
	     // The first 40 characters become the main text and the rest the sub text. A 55-character
	     // message gives 40 and 15, while a 40-character one stays whole with an empty sub text.
	     if (texte.length()>40)
	     {
	    	 contentText = texte.subSequence(0,40);
		     content_Supp_Text = texte.subSequence(40,texte.length());
	    	 
	     }
	     else
	     {
	    	 contentText =  texte;
		     content_Supp_Text  = "" ; 
	     }
	     
	     
	     long when = System.currentTimeMillis();
	     Intent notificationIntent = new Intent(context.getApplicationContext(), Demarrage_Push.class); 
	     
	     
	     PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	     
	     Notification noti =  new Notification.Builder(context)
	     .setContentTitle(contentTitle)
	     .setTicker(tickerText)
	     .setWhen(when)
	     .setContentText(contentText)
	     .setSubText(content_Supp_Text)
	     .setAutoCancel(true)
	     .setContentIntent(contentIntent)
	     .setSmallIcon(R.drawable.icone)
	     .build();
	     
	     // The id is fixed at 1, so each new message replaces the previous notification instead of
	     // stacking.
	     mNotificationManager.notify(1,noti);  
		}
		catch (Exception e)
		{
			Log.w("GCD_Registar","Notification non affichée", e);
		}	
	}
	
	

}
