/*
 * Adapter for the dialog that lists numbers skipped during an import because they already exist;
 * showExistDialog builds it over the fragment's existList strings. Each row shows one number, and
 * the row's container view is tagged with its position.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

public class InterceptBlackWhiteListFragment$ExsitListAdapter extends BaseAdapter
{
	final InterceptBlackWhiteListFragment	fragment;
	private List<String>	items;
	private LayoutInflater	inflater;
	private ExistItemHolder	holder;

	public InterceptBlackWhiteListFragment$ExsitListAdapter(InterceptBlackWhiteListFragment fragment,
			Context context, List items)
	{
		this.fragment = fragment;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount()
	{

		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{

		return position;
	}

	@Override
	public final long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A holder is inflated and cached only for a new row; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.spam_dialog_list_item, null);
			holder = new ExistItemHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.fragmentUserListSplitItemTextViewTitle);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.fragmentUserListSplitItemLayoutLine);
			convertView.setTag(holder);
		}
		ExistItemHolder holder = (ExistItemHolder) convertView.getTag();
		holder.title.setText(items.get(position));
		// The tag is rewritten on every bind, so a recycled row always carries its current index
		// rather than the one it was created for.
		holder.container.setTag(position);
		return convertView;
	}
}
