package project.rising.ui.activity.filemgr;

/** {@link RenameCancelClickListener} for the details dialog's ok. */
class DetailsOkClickListener extends RenameCancelClickListener
{
    DetailsOkClickListener(FileMgrTypeListActivity activity)
    {
        super(activity);
    }
}
