/*
 * Shows a list of leftover files from uninstalled software, with a one-key clean bar and a
 * select-all title button. onCreate sets the layout and title pair, then initViews finds the
 * views, fills items through loadItems and binds that list to the adapter. Row clicks and
 * select-all are handled by listener classes that are given this activity.
 */
package project.rising.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.adapter.SoftwareUnistallRubbishAdapter;
import project.rising.ui.model.ListItemModel;

public class SoftwareUnistallRubbishActivity extends BaseActivity implements
		OnClickListener {
	private TextView cacheText;
	private TextView cleanText;
	private ScrollBackListView cleanListView;
	private RelativeLayout cleanLayout;
	SoftwareUnistallRubbishAdapter adapter;
	/**
	 * Backing list handed to the adapter by reference; loadItems fills it before the adapter is
	 * built.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResPair(R.layout.software_cache, R.string.rubbish_file_clean_str,
				R.string.software_uninstall_rubbish_str);
		initViews();
	}

	private void initViews() {
		cacheText = (TextView) findViewById(R.id.cache_text);
		cleanText = (TextView) findViewById(R.id.clean_text);
		cleanText.setText(this.getString(R.string.one_key_clean_str));
		cacheText.setVisibility(android.view.View.VISIBLE);

		cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
		cleanLayout.setOnClickListener(this);

		cleanListView = (ScrollBackListView) findViewById(R.id.listview);
		loadItems();

		adapter = new SoftwareUnistallRubbishAdapter(this, items);
		cleanListView.setAdapter(adapter);
		cleanListView
				.setOnItemClickListener(new RubbishItemClickListener(this));
		showRightButton(this.getString(R.string.all_select_str),
				new SelectAllClickListener(this));
	}

	/**
	 * Adds three fixed entries, each with a display name and a size that is already formatted as
	 * text, so nothing here adds or sorts the sizes.
	 */
	private void loadItems() {
		ListItemModel item = new ListItemModel();
		item.setName("搜狐视频其他拦截");
		item.setSize("1.1M");
		items.add(item);

		item = new ListItemModel();
		item.setName("百度视频其他垃圾");
		item.setSize("19.7M");
		items.add(item);

		item = new ListItemModel();
		item.setName("QQ视频其他垃圾");
		item.setSize("686.6.1M");
		items.add(item);
	}

	@Override
	public void onClick(View view) {
		// In initViews this listener is registered only on the clean bar.
		switch (view.getId()) {
		case R.id.clean_layout:
			break;
		}
	}
}
