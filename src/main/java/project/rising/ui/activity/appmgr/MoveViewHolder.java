package project.rising.ui.activity.appmgr;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one move row. */
class MoveViewHolder
{
    final SoftwareMoveActivity$ListAdapter adapter;
    TextView nameText;
    TextView sizeText;
    TextView versionText;
    ImageView icon;
    LinearLayout itemLayout;
    Button moveButton;

    MoveViewHolder(SoftwareMoveActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
