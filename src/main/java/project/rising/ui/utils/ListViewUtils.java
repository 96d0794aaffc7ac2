package project.rising.ui.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list inside a scrolling page is given the height of all its rows, so it shows them all.
 */
public class ListViewUtils
{
	public static void fixListHeight(ListView listView)
	{
		ListAdapter adapter = listView.getAdapter();
		if(null == adapter)
		{
			return;
		}
		int height = 0;
		for(int i = 0; i < adapter.getCount(); i++)
		{
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
