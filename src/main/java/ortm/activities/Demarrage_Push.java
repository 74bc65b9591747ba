/*
 * Forwards a notification tap to MainActivity and finishes at once, so this activity does not stay
 * open.
 */
package ortm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Activité ouverte par une notification : elle ouvre l'application par MainActivity et se ferme.
 */
public class Demarrage_Push extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
