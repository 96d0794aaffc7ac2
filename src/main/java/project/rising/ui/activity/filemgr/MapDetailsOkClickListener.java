package project.rising.ui.activity.filemgr;

import android.content.DialogInterface;

class MapDetailsOkClickListener implements DialogInterface.OnClickListener
{
    final MapListActivity activity;

    MapDetailsOkClickListener(MapListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
