/*
 * Resets the dial number. On the positive button the dialog closes, and both the first arrow
 * item's label and the number to dial become the default phone number string, which drops every
 * prefix added earlier.
 */
package project.rising.ui.fragment.ticketassistant;

import android.content.DialogInterface;
import project.rising.R;

class SetTicketNumberDialogListener implements DialogInterface.OnClickListener {
    final TicketAssistantFragment fragment;

    SetTicketNumberDialogListener(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String number = fragment.getString(R.string.phone_number_default);
        fragment.arrowItems.get(0).setText(number);
        fragment.ticketNumber = number;
    }
}
