/*
 * Confirm button handler for the dialog that ResultItemClickListener shows: it opens the app page
 * in MainActivity, then closes the dialog.
 */
package project.rising.ui.view;

import android.content.DialogInterface;

import project.rising.ui.activity.MainActivity;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final ResultItemClickListener listener;

    ConfirmClickListener(ResultItemClickListener resultitemclicklistener)
    {
        this.listener = resultitemclicklistener;
    }

    /**
     * The result view's context must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        ((MainActivity) this.listener.view.context).showAppPage();
        dialogInterface.dismiss();
    }
}
