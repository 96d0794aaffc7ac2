package project.rising.ui;

import android.view.View;

import com.module.function.strangercallreminder.SpamEntry;

/**
 * A tapped row of the one-ring call list flips its entry's mark.
 */
class CallRowClickListener implements View.OnClickListener
{
	final OneSoundCallActivity$CallAdapter adapter;

	CallRowClickListener(OneSoundCallActivity$CallAdapter adapter)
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
