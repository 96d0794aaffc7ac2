package project.rising.ui.activity.filemgr;

/** {@link RenameCancelClickListener} for the picture grid's details dialog. */
class MapDetailsOkClickListener extends RenameCancelClickListener
{
    MapDetailsOkClickListener(MapListActivity activity)
    {
        super(activity);
    }
}
