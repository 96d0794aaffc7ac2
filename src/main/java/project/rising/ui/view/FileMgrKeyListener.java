/*
 * Closes the file manager list menu when the Menu key arrives while the menu is showing.
 */
package project.rising.ui.view;

import android.view.KeyEvent;
import android.view.View;

class FileMgrKeyListener implements View.OnKeyListener
{
    final FileMgrListMenu menu;

    FileMgrKeyListener(FileMgrListMenu fileMgrListMenu)
    {
        this.menu = fileMgrListMenu;
    }

    /**
     * Returns true only when it dismisses, which consumes the key. Any other key, or Menu while
     * the menu is closed, returns false and passes on, so the up event after a dismissing down
     * event falls through.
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
