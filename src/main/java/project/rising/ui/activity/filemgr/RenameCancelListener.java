package project.rising.ui.activity.filemgr;

/** {@link RenameCancelClickListener} for the browser's new folder / rename dialog. */
class RenameCancelListener extends RenameCancelClickListener
{
    RenameCancelListener(FileMgrActivity activity)
    {
        super(activity);
    }
}
