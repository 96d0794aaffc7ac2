package project.rising.ui.activity.spam;

import android.view.View;

/** A tap on an import row checks or unchecks it, then the selection count is redrawn. */
class ImportItemClickListener implements View.OnClickListener
{
	final ContactsCalllogSmsImportActivity$ListAdapter adapter;

	ImportItemClickListener(ContactsCalllogSmsImportActivity$ListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer) v.getTag();
		adapter.items.get(position).checked = !adapter.items.get(position).checked;
		adapter.activity.handler.sendEmptyMessage(0);
	}
}
