package project.rising.ui.activity.spam;

import project.rising.ui.CheckListener;

/** The import screen's header check box: checks or unchecks every row. */
class ShowListTask implements CheckListener
{
	final ContactsCalllogSmsImportActivity activity;

	ShowListTask(ContactsCalllogSmsImportActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckChanged(boolean checked)
	{
		for(int i = 0; i < activity.adapter.items.size(); i++)
		{
			activity.adapter.items.get(i).checked = checked;
		}
		activity.handler.sendEmptyMessage(0);
	}
}
