/*
 * Screen that lists app entries in a list with a checkbox per row, plus an OK bar and a count
 * label that start hidden and at "0". onCreate builds the views with an empty adapter, then
 * fetches the memory-clean module and runs it against the application database. Every onResume
 * calls refresh, which hides the main layout, shows the loading layout and starts a LoadAppsTask
 * on a new thread. The helper classes (AppListHandler, LoadAppsTask, OkClickListener, the adapter)
 * each receive this activity and can reach its package-private fields.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.CleanerException;
import com.module.function.memcleanup.storage.AppLockInfo;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

public class TaskWhiteAddActivity extends BaseActivity{
	private ScrollBackListView listView;
	LinearLayout okLayout;
	TextView sumText;
	
	Context context;
	TaskWhiteAddActivity$AppAdapter appAdapter;

	MemoryCleaner memCleaner;
	private PhoneInfo phoneInfo;

	LinearLayout loadingLayout;
	LinearLayout mainLayout;
	protected LayoutInflater inflater;

    LoadingDialog loadingDialog;
    
    /**
     * Created when the activity object is constructed, before onCreate runs.
     */
    Handler handler = new AppListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.software_memclean_taskwhiteadd,
				R.string.memory_clean_settings_task_white);
		
		initViews();
		initMemoryCleaner();
	}

	private void initViews() {
		this.context = this;
		this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = (ScrollBackListView) findViewById(R.id.listView);
		// The adapter starts on an empty list, so no rows show until that list is filled and the
		// adapter is notified.
		appAdapter = new TaskWhiteAddActivity$AppAdapter(this,context, new ArrayList<AppLockInfo>());
		this.listView.setAdapter(appAdapter);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		this.okLayout=(LinearLayout) findViewById(R.id.okLayout);
		// The OK bar is hidden and the count shows "0" until something changes them.
		this.okLayout.setVisibility(View.GONE);
		sumText=(TextView)findViewById(R.id.sumText);
		sumText.setText("0");
		this.okLayout.setOnClickListener(new OkClickListener(this));
	}

	private void initMemoryCleaner() {
		this.memCleaner = (MemoryCleaner) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);

		try {
			// A CleanerException is only logged; the screen keeps going either way.
			this.memCleaner.execute(AntiVirusApplication.getDatabase());
		} catch (CleanerException e) {
			Logger.log("PhoneMemoryCleanActivity", e.toString());
		}

		this.phoneInfo = new PhoneInfo();
	}
	
	private void refresh() {
		loadAppList();
		// Runs right after the load thread is started, so it can fire before that load has
		// finished.
		appAdapter.notifyDataSetChanged();
	}

	final void showLoadingDialog() {
		loadingDialog = new LoadingDialog(context, getString(R.string.loading));
		loadingDialog.show();
	}

	private void loadAppList() {
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);

		// Loading runs off the UI thread; each call starts a new thread, so quick repeated resumes
		// can have several loads running at once.
		new Thread(new LoadAppsTask(this)).start();
	}
	
	/**
	 * Rounds to the nearest pixel. For example, 48dp at density 1.5 gives 72 + 0.5, which
	 * truncates to 72.
	 */
	public static int dpToPx(Context context , float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onResume() {
		// refresh runs before super.onResume, so the list is reloaded on every return to this
		// screen, not just on the first.
		refresh();
		super.onResume();
	}

}
