/*
 * Closes the quick navigation menu when the Menu key arrives while the menu is showing.
 */
package project.rising.ui.view;

import android.view.KeyEvent;
import android.view.View;

class QuickKeyListener implements View.OnKeyListener
{
    final QuickNavigationMenu menu;

    QuickKeyListener(QuickNavigationMenu quickNavigationMenu)
    {
        this.menu = quickNavigationMenu;
    }

    /**
     * Returns true only when it dismisses, which consumes the key. Other keys, or Menu while the
     * menu is closed, return false and reach other handlers.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean ret = false; 

        if ((keyCode == KeyEvent.KEYCODE_MENU) && menu.isShowing())
        {
            menu.dismiss();
            ret = true;
        }

        return ret;
    }
}
