/*
 * Background task that turns each row of the fragment's contact list layout into a new contact,
 * taking the number from the row's text2 view and the name from its edit field. Numbers that
 * contactHelper already holds are skipped, and insert failures are only printed.
 */
package project.rising.ui.fragment.spam;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.base.contacts.ContactItem;

import java.util.ArrayList;
import project.rising.R;

class ContactSaveRunnable implements Runnable {
    final ContactSaveConfirmListener listener;

    ContactSaveRunnable(ContactSaveConfirmListener contactsaveconfirmlistener) {
        listener = contactsaveconfirmlistener;
    }

    @Override
    public void run() {
        for (int i = 0; i < listener.fragment.listLayout.getChildCount(); i++) {
            View view = listener.fragment.listLayout.getChildAt(i);
            TextView textview = (TextView) view.findViewById(R.id.text2);
            EditText edittext = (EditText) view.findViewById(R.id.mEditText);
            // A number already stored yields no insert, even when the typed name differs.
            if (!listener.fragment.contactHelper.containsPhone(textview.getText().toString())) {
                ContactItem contactitem = new ContactItem();
                contactitem.setName(edittext.getText().toString());
                // Each new contact gets exactly one phone, the row's number.
                ArrayList<String> arraylist = new ArrayList<>();
                arraylist.add(textview.getText().toString());
                contactitem.setPhones(arraylist);
                try {
                    listener.fragment.contactHelper.addContact(contactitem);
                }
                catch (RemoteException remoteexception) {
                    remoteexception.printStackTrace();
                }
                catch (OperationApplicationException operationapplicationexception) {
                    operationapplicationexception.printStackTrace();
                }
            }
        }
    }
}
