package project.rising.ui;

import android.view.View;
import android.widget.BaseAdapter;

import com.module.function.strangercallreminder.SpamEntry;

import java.util.List;

/**
 * A tapped row of a call list (unknown calls, one-ring calls) flips its entry's mark.
 */
class CallItemClickListener implements View.OnClickListener
{
	final BaseAdapter adapter;
	final List<SpamEntry> calls;

	CallItemClickListener(UnknownCallActivity$CallAdapter adapter)
	{
		this(adapter, adapter.calls);
	}

	CallItemClickListener(BaseAdapter adapter, List<SpamEntry> calls)
	{
		this.adapter = adapter;
		this.calls = calls;
	}

	@Override
	public void onClick(View view)
	{
		SpamEntry entry = calls.get(((Integer) view.getTag()).intValue());
		entry.marked = !entry.marked;
		adapter.notifyDataSetChanged();
	}
}
