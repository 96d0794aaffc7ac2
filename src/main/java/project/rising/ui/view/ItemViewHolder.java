/*
 * Caches the views of one quick_menu_item row; each row holds both a header layout and a normal
 * layout, and MenuAdapter shows one of them.
 */
package project.rising.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemViewHolder
{

    public LinearLayout headerLayout;

    public TextView text;

    public TextView headerText;

    public LinearLayout normalLayout;

    final MenuAdapter adapter;

    public ItemViewHolder(MenuAdapter menuadapter)
    {
        adapter = menuadapter;
    }
}
