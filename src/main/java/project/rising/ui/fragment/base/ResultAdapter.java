/*
 * A list adapter for scan results. Each item is a String array holding a title at index 0 and a
 * summary at index 1, so every array needs at least two entries. Rows are built with the holder
 * pattern: each newly inflated row gets an ItemHolder as its tag, and recycled rows read it back
 * instead of calling findViewById again. Rows 1 to 3 are drawn in the middle emergency colour and
 * all other rows in black.
 */
package project.rising.ui.fragment.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import project.rising.R;

class ResultAdapter extends BaseAdapter 
{
	private ItemHolder holder;
	private LayoutInflater inflater;
	private List<String[]> items;
	final BaseScanFragment fragment;
	
	/**
	 * The fragment must be attached when this runs, because getActivity supplies the inflater
	 * service.
	 */
	public ResultAdapter(BaseScanFragment fragment, List items)
	{
		this.fragment = fragment;
		this.items = items;
		inflater = (LayoutInflater) this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.layout_item_scan_result_item, null);
			holder = new ItemHolder(this);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) convertView.getTag();
		}
		
		// For an item {"A","B"}, the title shows A and the summary shows B.
		holder.titleView.setText(items.get(position)[0]);
		holder.summaryView.setText(items.get(position)[1]);
		// The else branch is needed because recycled rows keep the colour of the position they
		// showed before. At position 2 the row is highlighted, at position 4 it is black.
		if(position == 1 || position == 2 || position == 3){
			holder.titleView.setTextColor(fragment.getResources().getColor(R.color.emergency_middle_color));
			holder.summaryView.setTextColor(fragment.getResources().getColor(R.color.emergency_middle_color));
		}else{
			holder.titleView.setTextColor(fragment.getResources().getColor(R.color.black));
			holder.summaryView.setTextColor(fragment.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
