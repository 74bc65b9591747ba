/*
 * Settings screen that keeps the application object in step with its own lifecycle and with the
 * favourite-radio preference. onStart and onPause flip gestApp.application_ArrierePlan. onRestart
 * and onStop inform the player through ArrierePlan_Player. Changes to the shared preference are
 * copied into gestApp and reported through Modification_Parametre.
 */
package ortm.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;

public class PreferencesUtilisateur extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public Gestion_Application gestApp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		gestApp=(Gestion_Application) getApplicationContext();
		// Registered here and removed in onDestroy; the two calls must stay paired, or the
		// listener outlives the activity.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		
		// The launching intent must carry a "TYPE" extra, or this line throws. Only "REGLAGE"
		// loads PreferencesPlayer, and because onBuildHeaders adds no headers, any other value
		// leaves the screen empty.
		if (getIntent().getStringExtra("TYPE").equals("REGLAGE"))
		{
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesPlayer()).commit();
		}

		
	}
	
	
	@Override
	public void onBuildHeaders(List<Header> target) {
	     Log.i("PreferenceUtilisateur.class","On builder header" );
	}
	
    @Override
    public void onStart() 
    { 
    	super.onStart();
    	gestApp.application_ArrierePlan=false;
    }

    @Override
    public void onRestart() 
    { 
    	super.onRestart();
    	gestApp.ArrierePlan_Player("PREMIER_PLAN");
    }
    
    @Override
    public void onResume() 
    { 
    	super.onResume();
    } 

   /* 
    * Evenement lorsque l activité est en pause 
    */ 
    @Override 
    public void onPause() 
    { 
    	super.onPause();
    	gestApp.application_ArrierePlan=true;
    } 

    @Override
    public void onStop() 
    { 
    	super.onStop();
    	gestApp.ArrierePlan_Player("ARRIERE_PLAN");
    }

    @Override 
    public void onDestroy()
    { 
    	super.onDestroy();
    	PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }
   
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		if ("listPref_favorisRadio".equals(key))
		{
			String ancienneValeur = gestApp.preferenceRadio_FavorisRadio;
			// The old value is the fallback, so if the key was removed the stored value stays, and
			// the change is reported with identical old and new values.
			gestApp.preferenceRadio_FavorisRadio = sharedPreferences.getString(key, ancienneValeur);
			gestApp.Modification_Parametre("FAVORIS", ancienneValeur, gestApp.preferenceRadio_FavorisRadio);
		}
	}

}
