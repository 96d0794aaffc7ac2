/*
 * Fragment that shows a grid of more apps built from the static AppData arrays. The lifecycle sets
 * the order: onCreate stores the host activity as context, and onCreateView inflates the layout
 * and finds the grid. onActivityCreated then builds the items and the adapter, which need both.
 * Item clicks go to a MoreViewHolder created with this fragment.
 */
package project.rising.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.adapter.AppGridAdapter;
import project.rising.ui.view.ScrollBackGridView;
import project.rising.ui.model.AppData;
import project.rising.ui.model.AppItem;

public class HmAppFragemt extends Fragment {

	public static HmAppFragemt newInstance() {
		HmAppFragemt fragment = new HmAppFragemt();

		return fragment;
	}

	private ScrollBackGridView appGrid; // 更多应用列表
	private AppGridAdapter appAdapter;
	private List<AppItem> apps; // 应用列表
	Context context;
	

	// 更多应用展示
		private void initAppGrid() {
			apps = new ArrayList<AppItem>();
			// names, icons and descriptions are parallel arrays read at the same index. names sets
			// the count, so the other two must be at least as long or this throws.
			for (int i = 0; i < AppData.names.length; i++) {
				apps.add(new AppItem(AppData.icons[i], AppData.names[i], AppData.descriptions[i]));
			}

			appAdapter = new AppGridAdapter(context);
			appAdapter.setItems(apps);
			appGrid.setAdapter(appAdapter);

			appGrid.setOnItemClickListener(new MoreViewHolder(this));
		}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initAppGrid();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_home_app,
				container, false);
		appGrid = (ScrollBackGridView) rootView
				.findViewById(R.id.gridview);
		appGrid.setScrollingCacheEnabled(true);
		
		return rootView;
	}
}
