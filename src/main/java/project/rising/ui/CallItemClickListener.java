package project.rising.ui;

import android.view.View;

import com.module.function.strangercallreminder.SpamEntry;

/**
 * A tapped row of the unknown call list flips its entry's mark.
 */
class CallItemClickListener implements View.OnClickListener
{
	final UnknownCallActivity$CallAdapter adapter;

	CallItemClickListener(UnknownCallActivity$CallAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		SpamEntry entry = adapter.calls.get(((Integer) view.getTag()).intValue());
		entry.marked = !entry.marked;
		adapter.notifyDataSetChanged();
	}
}
