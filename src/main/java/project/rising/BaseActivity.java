package project.rising;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the old screens: gives the options menu's item views the app's menu background.
 */
public class BaseActivity extends Activity {
	private static final String MENU_ITEM_VIEW = "com.android.internal.view.menu.IconMenuItemView";

	/**
	 * Called from onCreateOptionsMenu, before the menu's views are inflated; the factory is set
	 * once per activity.
	 */
	protected void setMenuBackground() {
		final LayoutInflater inflater = getLayoutInflater();
		if (inflater.getFactory() != null) {
			return;
		}
		inflater.setFactory(new LayoutInflater.Factory() {
			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if (!MENU_ITEM_VIEW.equals(name)) {
					return null;
				}
				try {
					View view = inflater.createView(name, null, attrs);
					view.setBackgroundResource(R.drawable.menu_navi_bg);
					return view;
				} catch (InflateException e) {
					return null;
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		});
	}
}
