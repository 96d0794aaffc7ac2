package project.rising.ui.activity.spam;

import android.content.Intent;
import android.view.View;

/** A row's update button: edits the entry on the manual input screen. */
class UpdateClickListener implements View.OnClickListener
{
	final InterceptBlackWhiteListActivity$ListAdapter adapter;

	UpdateClickListener(InterceptBlackWhiteListActivity$ListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer) v.getTag();
		Intent intent = new Intent(adapter.activity, InputImportActivity.class);
		intent.putExtra("inputData", adapter.items.get(position));
		intent.putExtra("inputPosition", position);
		adapter.activity.startActivityForResult(intent, 400);
	}
}
