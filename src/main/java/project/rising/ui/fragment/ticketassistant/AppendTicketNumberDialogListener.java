/*
 * Handles the confirm button of the number dialog: when the typed text is not blank, it is put in
 * front of the fragment's current dial number, and the first arrow item is relabeled as prefix,
 * dash, default number.
 */
package project.rising.ui.fragment.ticketassistant;

import android.content.DialogInterface;
import android.text.TextUtils;
import project.rising.R;

class AppendTicketNumberDialogListener implements DialogInterface.OnClickListener {
    final TicketAssistantFragment fragment;

    AppendTicketNumberDialogListener(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String prefixNumber = fragment.phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(prefixNumber)) {
            String displayText = prefixNumber + "-" + fragment.getString(R.string.phone_number_default);
            // Prefixes add up: confirming "12" twice on the start number 95105105 gives
            // 121295105105, while the label shows only the last prefix.
            fragment.ticketNumber = prefixNumber + fragment.ticketNumber;
            fragment.arrowItems.get(0).setText(displayText);
        }
    }
}
