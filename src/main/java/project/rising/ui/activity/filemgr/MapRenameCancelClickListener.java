package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

class MapRenameCancelClickListener implements DialogInterface.OnClickListener
{
    final MapListActivity activity;

    MapRenameCancelClickListener(MapListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
