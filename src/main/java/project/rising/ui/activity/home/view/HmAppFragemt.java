/*
 * Builds a grid of app shortcuts and launches the activity of the chosen shortcut when a result
 * comes back. onCreate caches the host activity as context and opens the "ris_pref" preferences.
 * onCreateView inflates the grid, and onActivityCreated then fills it from AppDataTables and
 * attaches the adapter and click listener. onActivityResult reads selectedIndex to pick the item
 * to open.
 */
package project.rising.ui.activity.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.view.ScrollBackGridView;
import project.rising.ui.adapter.AppGridAdapter;
import project.rising.ui.model.AppDataTables;
import project.rising.ui.model.AppItem;

public class HmAppFragemt extends Fragment {
	
	public static HmAppFragemt newInstance() {
		HmAppFragemt f = new HmAppFragemt();
		return f;
    }
	
	private ScrollBackGridView gridView;
	private AppGridAdapter adapter;
	
	private List<AppItem> appItems;
	
	
	/**
	 * Read only in onActivityResult, and never written in this class, so it stays 0 unless set
	 * from outside; it must be a valid index into appItems.
	 */
	int selectedIndex;
	
	Context context;
	SharedPreferences prefs;
	boolean started;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		prefs = context.getSharedPreferences("ris_pref",
				Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_home_app,
				container, false);
		gridView=(ScrollBackGridView)view.findViewById(R.id.gridview);
		gridView.setScrollingCacheEnabled(true);
		return view;
	}
	
	private void loadApps() {
		appItems = new ArrayList<AppItem>();
		// The loop runs to the length of appIcons, so appTitles and appTargets must be at least
		// that long, or an index throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < AppDataTables.appIcons.length; i++) {
			AppItem appItem = new AppItem(AppDataTables.appTitles[i],
					AppDataTables.appIcons[i], AppDataTables.appTargets[i]);
			appItems.add(appItem);
		}
		adapter = new AppGridAdapter(context);
		adapter.setItems(appItems);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AppItemClickListener(this));
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs after onCreateView, so gridView is already set when loadApps uses it.
		loadApps();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 opens an activity; any other result is ignored.
		if (1000 == resultCode) {
			AppItem appItem = appItems.get(selectedIndex);
			if (appItem != null) {
				Intent intent = new Intent(context, appItem.getActivityClass());
				startActivity(intent);
			}
		}
	}
	
}
