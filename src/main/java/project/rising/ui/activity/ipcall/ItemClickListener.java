package project.rising.ui.activity.ipcall;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped number of the custom IP numbers becomes the chosen one.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ToolIpOptionActivity activity;

	ItemClickListener(ToolIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.selectedNumber = Integer.parseInt(activity.customNumbers.get(position));
	}
}
