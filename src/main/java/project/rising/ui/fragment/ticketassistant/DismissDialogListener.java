/*
 * Closes the number dialog when its neutral button is pressed and leaves the dial number and its
 * label unchanged.
 */
package project.rising.ui.fragment.ticketassistant;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TicketAssistantFragment fragment;

    DismissDialogListener(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
