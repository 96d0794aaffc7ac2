/*
 * Splash screen that starts app initialization, shows a splash view and, on first launch, swaps in
 * a three-page guide before binding to the daemon service. onActivityCreated loads prefs and runs
 * InitializeTask. Its phase callback either builds the guide or starts DaemonService and posts
 * message 0 to SplashHandler. SplashHandler retries once a second until a RisingDaemonClient
 * exists, then binds it with this fragment as listener. A result status of 8888 opens MainActivity
 * and finishes the splash activity. Guide helper classes share state through the package-private
 * fields.
 */
package project.rising.ui.fragment.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.backup.BackupCallLogItem;
import com.module.function.backup.BackupContactItem;
import com.module.function.backup.BackupMessageItem;
import com.module.function.splash.SplashManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.InitializeTask;
import project.rising.TaskStatusListener;
import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;
import project.rising.service.ResultListener;
import project.rising.ui.activity.MainActivity;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.LoadingDialog;
import project.rising.R;

public class SplashFragment extends BaseContentFragment implements
		TaskStatusListener, ResultListener {
	/**
	 * Taken from prefs in setupViews; GuideDoneListener writes through it.
	 */
	SharedPreferences.Editor prefsEditor;
	private ViewPager viewPager;
	private ImageView dotView;

	/**
	 * Inflated guide pages; their count sizes dots and drives the adapter.
	 */
	List<View> pages;
	ImageView[] dots;

	ViewGroup dotContainer;
	CheckBox cloudCheckBox;

	private LoadingDialog loadingDialog;

	/**
	 * Set by SplashHandler once the client singleton exists.
	 */
	RisingDaemonClient daemon;
	private InitializeTask initTask;
	SharedPreferences prefs;
	/**
	 * Message 0 on this handler drives the daemon-binding retry.
	 */
	Handler handler = new SplashHandler(this);

	/**
	 * Called only from onPhaseChanged on first launch. It relies on prefs, which onActivityCreated
	 * sets before starting the task.
	 */
	private void setupViews() {
		prefsEditor = prefs.edit();
		loadingDialog = new LoadingDialog(context, getString(R.string.loading));
		// Pages must be inflated first, because their count sizes the dots array.
		loadGuidePages();
		dots = new ImageView[pages.size()];
		// Replaces the splash view set in onActivityCreated with the guide layout, so the lookups
		// below find its views.
		getActivity().setContentView(R.layout.splash_guide);
		dotContainer = (ViewGroup) getActivity().findViewById(R.id.viewGroup);
		viewPager = (ViewPager) getActivity().findViewById(R.id.guidePages);

		int size = (int) getResources().getDimension(R.dimen.home_guide_navigation_size);
		// A single LayoutParams object is shared by every dot, so all dots get the same size and
		// 5-pixel side margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		for (int i = 0; i < pages.size(); i++) {
			dotView = new ImageView(context);
			lp.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(lp);
			dotView.setAdjustViewBounds(true);
			dots[i] = dotView;
			// Page 0 starts focused, matching the pager's initial page.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.page_indicator);
			}
			dotContainer.addView(dots[i]);
		}
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageListener(this));
	}

	private boolean isFirstLaunch() {
		return prefs.getBoolean("isFirstIn", true);
	}

	private void startDaemonDelayed() {
		context.startService(new Intent(context, DaemonService.class));
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * True means the client singleton exists; binding happens later in SplashHandler.
	 */
	final boolean isDaemonBound() {
		return RisingDaemonClient.getInstance() != null;
	}

	private void loadGuidePages() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.splash_guide_optimize, null));
		pages.add(inflater.inflate(R.layout.splash_guide_protect, null));
		pages.add(inflater.inflate(R.layout.splash_guide_start, null));
	}

	public void prefetchBackupItems() {
		new BackupMessageItem();
		new BackupCallLogItem();
		new BackupContactItem();
	}

	@Override
	public void onResult(int status) {
		// Any other status is ignored.
		if (8888 == status) {
			startActivity(new Intent(context, MainActivity.class));
			getActivity().finish();
		}
	}

	@Override
	public void onPhaseChanged(int phase, int total, Object o) {
		// Once initialization reaches phase 2, show the guide on first launch, otherwise start the daemon
		if (attached && 2 == phase) {
			if (isFirstLaunch()) {
				setupViews();
			} else {
				startDaemonDelayed();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefetchBackupItems();
		SplashManager splashManager = (SplashManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.SPLASH);
		// The database is passed as the only argument.
		splashManager.execute(
				new Object[] { AntiVirusApplication.getDatabase() });
		prefs = context.getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
		try {
			// Because the queue is unbounded, extra tasks wait instead of growing the pool past
			// its 5 core threads. allowCoreThreadTimeOut lets idle threads exit after 10 seconds.
			ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(5, 128, 10,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
			taskExecutor.allowCoreThreadTimeOut(true);
			initTask = new InitializeTask(context, this);
			initTask.executeOnExecutor(taskExecutor, new Integer[0]);
		} catch (Exception e) {
			// A failure to create or start the task is only printed, and the splash view below is
			// still shown.
			e.printStackTrace();
		}
        // Falls back to the default splash layout when the manager has no view.
        final View splashView = splashManager.getSplashView();
        if (splashView != null) {
            getActivity().setContentView(splashView);
        } else {
            getActivity().setContentView(R.layout.splash_default);
        }
    }

	@Override
	public void onDestroy() {
		// Clears pending messages, which stops the once-per-second retry after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
