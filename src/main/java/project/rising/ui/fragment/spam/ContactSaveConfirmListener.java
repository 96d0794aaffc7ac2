/*
 * Confirm button of the save-as-contacts dialog. It checks that every row's name field is
 * non-blank; on the first blank one it shows a warning and keeps the dialog open, otherwise it
 * dismisses, saves in the background and finishes.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.widget.EditText;
import project.rising.R;

class ContactSaveConfirmListener implements DialogInterface.OnClickListener {
    final UnknownCallFragment fragment;

    ContactSaveConfirmListener(UnknownCallFragment unknowncallfragment) {
        fragment = unknowncallfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        int j = 0;
        // The loop stops at the first row whose trimmed name is empty, leaving j below the child
        // count; rows "Ann" and "  " stop at j = 1.
        do {
            if (j >= fragment.listLayout.getChildCount())
                break;
            if ("".equals(((EditText)fragment.listLayout.getChildAt(j).findViewById(R.id.mEditText)).getText().toString().trim())) {
                fragment.warningText.setText(R.string.unknown_call_contacts_list_name_empty);
                break;
            }
            j++;
        } while (true);
        // j reaches the child count only if no blank name was found; with zero rows this holds at
        // once.
        if (j >= fragment.listLayout.getChildCount()) {
            dialoginterface.dismiss();
            (new Thread(new ContactSaveRunnable(this))).start();
            fragment.cancelTimerAndFinish();
        }
    }
}
