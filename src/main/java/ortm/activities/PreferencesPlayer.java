/*
 * Shows the preference screen defined in R.xml.preferences; the framework saves its values to the
 * default shared preferences.
 */
package ortm.activities;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/*
 * Réglages du player : lecture au démarrage, lecture en arrière-plan et radio favorite.
 */
public class PreferencesPlayer extends PreferenceFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
