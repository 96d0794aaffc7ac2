package project.rising.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.module.base.contacts.ContactItem;

import java.util.ArrayList;

import project.rising.R;
import project.rising.log.Logger;

/**
 * The contacts dialog's OK button: with every name filled in, each number not yet in the
 * contacts is saved under its name and the screen closes; an empty name shows the hint.
 */
class ContactsDialogOkListener implements DialogInterface.OnClickListener
{
	final UnknownCallActivity activity;

	ContactsDialogOkListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int count = activity.contactsLayout.getChildCount();
		for(int i = 0; i < count; i++)
		{
			if("".equals(name(i).trim()))
			{
				activity.contactsHint.setText(R.string.unknown_call_contacts_list_name_empty);
				return;
			}
		}
		dialog.dismiss();
		for(int i = 0; i < count; i++)
		{
			String number = ((TextView) activity.contactsLayout.getChildAt(i).findViewById(R.id.text2)).getText().toString();
			if(!activity.contactsHelper.containsPhone(number))
			{
				ContactItem contact = new ContactItem();
				contact.setName(name(i));
				ArrayList<String> phones = new ArrayList<String>();
				phones.add(number);
				contact.setPhones(phones);
				try
				{
					activity.contactsHelper.addContact(contact);
				}
				catch(Exception e)
				{
					Logger.logException("UnknownCallActivity", e);
				}
			}
		}
		activity.closeAll();
	}

	private String name(int row)
	{
		View view = activity.contactsLayout.getChildAt(row);
		return ((TextView) view.findViewById(R.id.text1)).getText().toString();
	}
}
