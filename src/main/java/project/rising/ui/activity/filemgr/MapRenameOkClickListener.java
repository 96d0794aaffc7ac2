package project.rising.ui.activity.filemgr;

import java.io.File;

/** {@link RenameOkClickListener} for a picture of the picture grid. */
class MapRenameOkClickListener extends RenameOkClickListener
{
    MapRenameOkClickListener(MapListActivity activity, File file, int position)
    {
        super(activity.renameEdit, activity.adapter, activity.adapter.items, file, position);
    }
}
