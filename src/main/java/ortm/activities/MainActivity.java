/*
 * Startup screen that checks for an internet connection before handing off to the main screen.
 * onCreate publishes this instance through the application object and a static field. It then
 * calls Lancer_ActiviterPrincipal, which either starts LeftAndRightActivity and finishes, or shows
 * a blocking close-or-retry dialog. A connection counts when IsWifiConnection or
 * IsMobileConnection returns true. Afficher_WebViewPub is a separate path: it swaps the loading
 * page for the application's ad web view and schedules myTask on mHandler.
 */
package ortm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class MainActivity extends Activity {

	private Handler mHandler;
    Runnable myTask;
	LinearLayout linearLayout_Pub;
	LinearLayout linearLayout_Chargement;
	public Gestion_Application gestApp;
	
	public static MainActivity singleton=null;
	
	RelativeLayout relativeLayoutPageChargement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created on the main thread in onCreate, so tasks posted to it later in
		// Afficher_WebViewPub run on the UI thread.
		mHandler = new Handler();
		gestApp = (Gestion_Application) getApplicationContext();
		
		setContentView(R.layout.activity_main);

		relativeLayoutPageChargement = findViewById(R.id.relativeLayoutPageChargement);
		
		// Must happen before Lancer_ActiviterPrincipal, which may finish this activity at once;
		// other code reaches the activity through gestApp.activityDemarrage or singleton.
		gestApp.activityDemarrage = MainActivity.this ;
		
		singleton=this;
		
		Lancer_ActiviterPrincipal() ;

	}

	public void Afficher_WebViewPub() 
	{ 

    	if (!(IsWifiConnection() || IsMobileConnection()))
    		{
    			Action_Fermer_Reassayer();
    		}
    	else 
  	      runOnUiThread(new Runnable()
				{
					public void run()
					{
						TableLayout.LayoutParams linearPara = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
						// Clears the loading page so the web view becomes its only child, filling
						// it in both directions through MATCH_PARENT.
						relativeLayoutPageChargement.removeAllViews();
						relativeLayoutPageChargement.addView(gestApp.webViewPub,linearPara);	
						// myTask runs once, Constantes.DUREE_AFFICHAGE_PUB_DEMARRAGE milliseconds
						// after the web view is attached.
						mHandler.postDelayed(myTask, Constantes.DUREE_AFFICHAGE_PUB_DEMARRAGE);
					}
				});
    }	
	
	
	public void Lancer_ActiviterPrincipal() 
	{ 
		
    	if (!(IsWifiConnection() || IsMobileConnection()))
    		{
    			Action_Fermer_Reassayer();
    		}
    	else
  	      {
  	      Intent intent = new Intent(this, LeftAndRightActivity.class); 
  	      startActivity(intent);
  	      // finish removes the startup screen from the back stack, so pressing Back in
  	      // LeftAndRightActivity does not return here.
  	      finish();  
  	    }
    }	


	public void Action_Fermer_Reassayer()
	{
		String message= "Vous devez êtes connecté à internet";

		String oui = "Fermer";
		String non = "Réessayer";
		
  	      AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage(message);
			// The dialog cannot be cancelled, so the only ways out are its two buttons. Fermer
			// ends the whole process, and Réessayer repeats the check, which can show this dialog
			// again.
			builder.setCancelable(false)

					.setPositiveButton(oui, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									 System.exit(0);  
								} 

							})

					.setNegativeButton(non, new DialogInterface.OnClickListener() 
							{
						public void onClick(DialogInterface dialog, int id) {
							Lancer_ActiviterPrincipal() ; 
							dialog.cancel();
						}
					});

			builder.create();

			builder.show();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);

	}

    public boolean IsWifiConnection() 
    { 

        boolean connectivité=false;
        try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Any exception, such as a null NetworkInfo on a device with no Wi-Fi network
                // type, is swallowed and leaves the result false.
                connectivité = wifiInfo.isConnected();
		        } 
        
        
        catch (Exception e)
          {
                 
          }          
    	return connectivité;
    
    }	
  
    
    public boolean IsMobileConnection() 
    { 

        boolean connectivité=false;
        try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Same rule as the Wi-Fi check: any exception here leaves the result false.
                connectivité = mobileInfo.isConnected();
		        } 
        
        
        catch (Exception e)
          {
                 
          }          
    	return connectivité;
    
    }	  
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Passing false keeps the inflated view detached, because the fragment framework
			// attaches it to container itself.
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			return rootView;
		}
	}

}
