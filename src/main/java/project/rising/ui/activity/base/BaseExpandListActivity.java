package project.rising.ui.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * A record list screen (older generation): the list of items over a delete-all button. onCreate
 * runs initData (which makes and sets the adapter) and then initViews.
 */
public abstract class BaseExpandListActivity extends BaseActivity
{
	public ListView listView;

	public Button deleteAllButton;

	public List<Object> items = new ArrayList<Object>();

	public BaseAdapter adapter;

	protected abstract void initData();

	protected abstract void initViews();

	protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.base_expand_list_activity, null);
		listView = (ListView) findViewById(R.id.listView);
		deleteAllButton = (Button) findViewById(R.id.deleteAllButton);
		listView.setOnItemClickListener(new ExpandItemClickListener(this));
		initData();
		initViews();
	}

	/**
	 * Hands a list tap to the screen.
	 */
	static class ExpandItemClickListener implements AdapterView.OnItemClickListener
	{
		final BaseExpandListActivity activity;

		ExpandItemClickListener(BaseExpandListActivity activity)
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
