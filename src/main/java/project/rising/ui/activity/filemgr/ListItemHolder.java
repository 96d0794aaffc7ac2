package project.rising.ui.activity.filemgr;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one row of the type list. */
class ListItemHolder
{
    final FileMgrTypeListActivity$AppAdapter adapter;
    TextView nameText;
    TextView sizeText;
    TextView pathText;
    ImageView iconImage;
    LinearLayout listLayout;
    LinearLayout checkLayout;
    CheckBox checkBox;

    ListItemHolder(FileMgrTypeListActivity$AppAdapter adapter)
    {
        this.adapter = adapter;
    }
}
