/*
 * Shows a list of AppLockInfo entries that is loaded on a worker thread, with an add button whose
 * clicks go to AddClickListener. onCreate sets the layout, builds the views and an adapter with an
 * empty list, then obtains the memory cleaner module and runs execute on it. Every onResume
 * reloads the list. WhiteListLoadRunnable, TaskWhiteHandler and AddClickListener are each built
 * with this activity, which reaches the package-visible fields such as appAdapter, cleanManager
 * and the layouts.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.CleanerException;
import com.module.function.memcleanup.storage.AppLockInfo;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

public class TaskWhiteActivity extends BaseActivity {

	protected LayoutInflater layoutInflater;
	Context context;
	private ScrollBackListView listView;
	TaskWhiteAppAdapter appAdapter;
	LinearLayout loadingLayout;
	LinearLayout mainLayout;
	LoadingDialog loadingDialog;
	private Button addButton;
	MemoryCleaner cleanManager;
	Handler handler = new TaskWhiteHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.software_memclean_taskwhite,
				R.string.memory_clean_settings_task_white);

		initViews();
		initCleanManager();
	}

	private void initViews() {
		context = this;
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listView = (ScrollBackListView) findViewById(R.id.listView);

		appAdapter = new TaskWhiteAppAdapter(this, context,
				new ArrayList<AppLockInfo>());
		listView.setAdapter(appAdapter);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new AddClickListener(this));
	}

	private void initCleanManager() {
		cleanManager = (MemoryCleaner) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);
		// Only a CleanerException from execute is caught and logged; the getModule lookup and the
		// cast sit outside the try.
		try {
			cleanManager.execute(AntiVirusApplication.getDatabase());
		} catch (CleanerException e) {
			Logger.log("error", e.toString());
		}
	}

	private void refreshList() {
		loadData();
		// notifyDataSetChanged is called right after the thread starts, before its data can have
		// arrived.
		appAdapter.notifyDataSetChanged();
	}

	// Loads the white list on a worker thread while the loading layout is shown
	private void loadData() {
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		new Thread(new WhiteListLoadRunnable(this)).start();
	}

	/**
	 * Rounds dp to the nearest pixel by density; the adapter uses it for its 48 dp icons.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onResume() {
		// refreshList runs before super.onResume and on every resume, so the list is reloaded
		// whenever the screen comes back to the front.
		refreshList();
		super.onResume();
	}

}
