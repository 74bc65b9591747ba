/*
 * Wraps each subclass's layout in a SlidingMenu created in onCreate, which becomes the activity's
 * real content view.
 */
package ortm.activities;

import android.app.Activity;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/*
 * Activité à menu glissant : le SlidingMenu porte le contenu de l'activité et son menu.
 */
public class BaseActivity extends Activity
{
	private int mTitleRes ;
	private SlidingMenu slidingMenu ;

	public BaseActivity(int titleRes)
	{
		mTitleRes = titleRes ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Routes layouts into the menu's content pane; it needs onCreate to have run first, since
		// slidingMenu is null until then.
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu()
	{
		return slidingMenu ;
	}
}
