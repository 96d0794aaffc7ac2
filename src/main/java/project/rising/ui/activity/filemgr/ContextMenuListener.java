package project.rising.ui.activity.filemgr;

import project.rising.ui.view.OnPositionChangedListener;

/** The long-press menu's entry runs that operation on the selected row. */
class ContextMenuListener implements OnPositionChangedListener
{
    final FileMgrActivity activity;

    ContextMenuListener(FileMgrActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int id, int offset)
    {
        activity.performOperation(id);
    }
}
