package project.rising.ui.activity.spam;

import android.view.View;

/** A tap on a black/white list row opens or closes its update/delete menu. */
class ItemClickListener implements View.OnClickListener
{
	final InterceptBlackWhiteListActivity$ListAdapter adapter;

	ItemClickListener(InterceptBlackWhiteListActivity$ListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer) v.getTag();
		adapter.items.get(position).expanded = !adapter.items.get(position).expanded;
		adapter.notifyDataSetChanged();
	}
}
