/*
 * Click handler that MenuAdapter binds to header rows of the quick menu; a click only closes the
 * menu and starts nothing.
 */
package project.rising.ui.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final MenuAdapter adapter;

    DismissClickListener(MenuAdapter menuadapter)
    {
        this.adapter = menuadapter;
    }

    @Override
    public void onClick(View v)
    {
        this.adapter.menu.dismiss();
    }
}
