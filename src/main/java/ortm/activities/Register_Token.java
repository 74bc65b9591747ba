/*
 * GCMBaseIntentService that receives push callbacks from Google Cloud Messaging and mostly logs
 * them. onMessage builds the same kind of notification as NotificationsReceiver, but with "Sora
 * Election" as title and ticker. It splits the text at 40 characters, and a tap opens
 * Demarrage_Push. onRegistered composes the back-office token URL and logs it. Errors, recoverable
 * errors and unregistration are only logged.
 */
package ortm.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class Register_Token extends GCMBaseIntentService {

   public static String TAG = "GCD_Registar";

   public Register_Token()  {
      super("");
   }

   @Override
   protected void onError(Context context, String error) {
      Log.w(TAG,"onError "+error);
   }

   @Override
   protected boolean onRecoverableError(Context context, String errorId) {
      Log.w(TAG,"onRecoverableError "+errorId);
      // Returning false tells the GCM library not to retry after a recoverable error.
      return false;
   }

   @Override
   protected void onMessage(Context receivedContext, Intent intent) {
      Log.w(TAG,"onMessage "+intent);
      
      try
      {
      // The system service and the builder use the service's own context, while the tap intent is
      // built from the context passed in.
      NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      
      Context context = getApplicationContext();
      
      CharSequence tickerText = "Sora Election";
      CharSequence contentTitle = "Sora Election";
      
      String texte = intent.getStringExtra("message");
     
      
      // On découpe le texte après 40 caractères
      CharSequence contentText;
      CharSequence  content_Supp_Text ;
      
      // This uses the same split as NotificationsReceiver: 100 characters give 40 in the content
      // text and 60 in the sub text. A missing "message" extra throws here, and the catch logs it.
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
      Intent notificationIntent = new Intent(receivedContext.getApplicationContext(), Demarrage_Push.class); 
      
      
      PendingIntent contentIntent = PendingIntent.getActivity(receivedContext, 0, notificationIntent, 0);
      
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
      
      // Uses the same id 1 as NotificationsReceiver's notification, so either one replaces the
      // other.
      mNotificationManager.notify(1,noti);  
      }
      catch (Exception e)
      {
         Log.w(TAG,"Notification non affichée", e);
      }
   }

   @Override
   protected void onRegistered(Context context, String registrationId)
   {
      Log.i(TAG,"onRegistered "+registrationId);
        try
        	{
        		  String requete = "http://www.push-backend.example/ortm/IHM/Backoffice/notification_envoiToken.aspx?cod_radio=U&type=2&token="+registrationId;
        		  // The full request URL, token included, goes to the log.
        		  Log.w("Register_Token","Marche "+requete);
                
        		}
        		catch (Exception e)
        		{
        			Log.w("Register_Token","Ne marche pas");
               		
        		}			
   }

   @Override
   protected void onUnregistered(Context context, String registrationId) {
      Log.w("Register_Token","Ne marche pas");      
   }

}
