/*
 * Supplies contact suggestions for a filtering text field through a two-step query. The first step
 * finds contact ids whose upper-cased display name matches the typed prefix; the second fetches
 * the phone rows belonging to those ids. The phone cursor becomes the adapter's cursor, so each
 * dropdown row shows the display name and number, and choosing a row inserts just the display
 * name.
 */
package project.rising.Adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactsAdapter extends CursorAdapter implements Filterable{

	private ContentResolver mContent;
	private Uri uri = Contacts.CONTENT_URI;
	
	
	public ContactsAdapter(Context context, Cursor c) {
		super(context, c);
		mContent = context.getContentResolver();
	}
	
	//projection field means what columns you need to query from database
	public static final String[] projection = new String[]{Contacts._ID,
							Contacts.DISPLAY_NAME};
	
	/**
	 * Refilled on every filter query with the matching contact ids, which then form the IN list of
	 * the phone query.
	 */
	private ArrayList<String> contactsIdList;
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textView = (TextView)view;
		String display_name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
		String strPhoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
		textView.setText(display_name + "): " + strPhoneNumber);
		textView.setTextSize(14);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final TextView view = (TextView) inflater.inflate(
				android.R.layout.simple_dropdown_item_1line, parent, false);
		return view;
	}
	
	@Override
	public String convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
	}
	
	public Cursor runQueryOnBackgroundThread(CharSequence constraint){
		String whereString = null;
		
		// A custom FilterQueryProvider, when set, replaces the built-in two-step query entirely.
		if(getFilterQueryProvider() != null)
			return getFilterQueryProvider().runQuery(constraint);
		String[] selectionArgs = null;
		StringBuilder buffer = null;
		// A null constraint leaves both selection and arguments null, so every contact id is
		// collected.
		if(null != constraint)
		{
			buffer = new StringBuilder();
			buffer.append("UPPER(");
			buffer.append(Contacts.DISPLAY_NAME);
			buffer.append(") GLOB ?");
			// GLOB is case-sensitive, so both sides are upper-cased; the trailing stars let any
			// text follow the prefix, so "an" becomes AN followed by stars and matches Anna and
			// ANDREW.
			selectionArgs = new String[]{constraint.toString().toUpperCase() + "*****************"};
		}
		
		if(null != buffer)
		{
			whereString = buffer.toString();
		}
		
		Cursor cursor = mContent.query(uri, projection, whereString, selectionArgs, null);

		contactsIdList = new ArrayList<String>();
		while(cursor.moveToNext()){
			String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			contactsIdList.add(contactId);
		}
		cursor.close();
		
		// Builds a clause such as contact_id in(3,7,12) from the collected ids; idSize marks
		// whether the opening part has been written yet.
		StringBuffer inString = new StringBuffer();
		int idSize = 0;
		for(int i = 0; i < contactsIdList.size(); i++)
		{
			String contactId = contactsIdList.get(i);
			if(idSize == 0)
			{
				inString.append(Phone.CONTACT_ID);
				inString.append(" in(");
				inString.append(contactId);
			}
			else{
				inString.append(",");
				inString.append(contactId);
			}
			idSize++;
		}
		// With no matching ids the selection is a false condition, so the phone query returns no
		// rows.
		if(idSize > 0)
			inString.append(") ");
		else
			inString.append("0");
		
		Cursor pcur = mContent.query(Phone.CONTENT_URI, 
				null, 
				inString.toString(), 
				null, 
				null);
		
		return pcur;
	}
}
