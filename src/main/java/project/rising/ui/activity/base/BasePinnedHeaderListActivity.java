package project.rising.ui.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.PinnedHeaderListView;

/**
 * A list screen in sections whose header stays pinned at the top (older generation). onCreate
 * runs initData (which makes and sets the adapter) and then initViews.
 */
public abstract class BasePinnedHeaderListActivity extends BaseActivity
{
	public PinnedHeaderListView listView;

	public List<Object> items = new ArrayList<Object>();

	public BaseAdapter adapter;

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.base_pinned_header_list_activity, null);
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new PinnedItemClickListener(this));
		initData();
		initViews();
	}

	/**
	 * Hands a list tap to the screen.
	 */
	static class PinnedItemClickListener implements AdapterView.OnItemClickListener
	{
		final BasePinnedHeaderListActivity activity;

		PinnedItemClickListener(BasePinnedHeaderListActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			activity.onItemClick(parent, view, position, id);
		}
	}
}
