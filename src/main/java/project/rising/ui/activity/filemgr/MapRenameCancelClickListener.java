package project.rising.ui.activity.filemgr;

/** {@link RenameCancelClickListener} for the picture grid's rename dialog. */
class MapRenameCancelClickListener extends RenameCancelClickListener
{
    MapRenameCancelClickListener(MapListActivity activity)
    {
        super(activity);
    }
}
