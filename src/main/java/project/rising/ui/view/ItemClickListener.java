/*
 * Handles a click on a normal quick menu row. It closes the menu, then launches that row's intent,
 * either for a result or as a plain start that also finishes the current screen.
 */
package project.rising.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final MenuAdapter adapter;

    ItemClickListener(MenuAdapter menuadapter)
    {
        this.adapter = menuadapter;
    }

    @Override
    public void onClick(View v)
    {
        this.adapter.menu.dismiss();

        // The tag is the row position that MenuAdapter.getView stored on the layout. A row whose
        // intent is null only closes the menu.
        Integer index = (Integer) v.getTag();
        Intent intent = this.adapter.items.get(index).intent;

        if (intent != null)
        {
            if (this.adapter.items.get(index).startForResult)
            {
                int requestCode = this.adapter.items.get(index).requestCode;
                // An older screen's menu has no fragment: the result comes back to the screen.
                if (this.adapter.menu.fragment == null)
                    ((Activity) this.adapter.context).startActivityForResult(intent, requestCode);
                else
                    this.adapter.menu.fragment.startActivityForResult(intent, requestCode);
            }
            else
            {
                // The adapter's context must be an Activity, because the next line casts it to
                // call finish.
                this.adapter.context.startActivity(intent);
                ((Activity) this.adapter.context).finish();
            }
        }
    }
}
