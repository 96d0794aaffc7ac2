package project.rising.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * A list screen (older generation): a title line, the list of items and a button under it.
 * onCreate runs initData, initViews, setupHeader and loadList (which makes the adapter over
 * items), then shows the list and bindListeners.
 */
public abstract class BaseListTitleBtnActivity extends BaseActivity
{
	public TextView titleText;

	public ListView listView;

	public Button button;

	public List<Object> items = new ArrayList<Object>();

	public BaseAdapter adapter;

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void setupHeader();

	protected abstract void loadList();

	protected abstract void bindListeners();

	protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.base_list_title_btn_activity, null);
		titleText = (TextView) findViewById(R.id.titleText);
		listView = (ListView) findViewById(R.id.listView);
		button = (Button) findViewById(R.id.button);
		initData();
		initViews();
		setupHeader();
		loadList();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		bindListeners();
	}

	/**
	 * The list adapters of the older screens: the items they show.
	 */
	public static abstract class BaselistAdapter extends BaseAdapter
	{
		protected Context context;

		protected List<Object> items;

		@SuppressWarnings("unchecked")
		public BaselistAdapter(Context context, List<?> items)
		{
			this.context = context;
			this.items = (List<Object>) items;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

	/**
	 * Hands a list tap to the screen.
	 */
	static class ListItemClickListener implements AdapterView.OnItemClickListener
	{
		final BaseListTitleBtnActivity activity;

		ListItemClickListener(BaseListTitleBtnActivity activity)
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
