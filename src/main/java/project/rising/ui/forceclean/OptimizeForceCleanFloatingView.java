/*
 * Full-screen overlay that lists apps and marks those reported as selected. The constructor
 * inflates the layout, attaches it to the WindowManager hidden and binds an empty adapter.
 * setAppList shows the overlay, takes the given list, clears selections and rebuilds the adapter.
 * addApp then reports each app to the callback and records it in selectedApps, which
 * ListDataAdapter reads to show a row's check mark, and scrolls the row into view. Close clicks
 * and Home or Back keys go to the callback through OptimizeClickListener and ForceCleanView.
 */
package project.rising.ui.forceclean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.memcleanup.AppInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.dialog.LoadingView;
import project.rising.ui.utils.ImageHandler;
import project.rising.ui.view.ScrollBackListView;

public class OptimizeForceCleanFloatingView {
	private final String tag = OptimizeForceCleanFloatingView.class.getSimpleName();

	private Context context;

	private ForceCleanView rootView;
	private WindowManager windowManager;
	private LayoutParams layoutParams;

	private ScrollBackListView listView;
	private Button closeButton;
	private ListDataAdapter adapter;
	private List<AppInfo> appList = new ArrayList<AppInfo>();

	private int lastValue;
	private int pendingValue;
	private Handler handler;
	private boolean added;
	ForceCleanCallback callback;
	/**
	 * Read by ListDataAdapter.getView to show a row's check box; it may hold duplicates, since
	 * addApp appends without checking.
	 */
	List<AppInfo> selectedApps = new ArrayList<AppInfo>();

	public OptimizeForceCleanFloatingView(Context context, ForceCleanCallback callback) {
		this.context = context;
		this.callback = callback;
		// initRootView must run first because updateAdapter needs listView.
		initRootView();
		updateAdapter();
	}

	private void initRootView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ForceCleanView) inflater.inflate(R.layout.force_clean_optmize, null);
		listView = (ScrollBackListView) rootView.findViewById(R.id.listviews);
		closeButton = (Button) rootView.findViewById(R.id.close);
		closeButton.setOnClickListener(new OptimizeClickListener(this));
		rootView.setCallback(callback);
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		// This is the same overlay window as the Home view: full screen, TYPE_PHONE, never
		// focused, touches outside passed on, and allowed past the screen edges. The root is added
		// once and then hidden.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_PHONE,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.CENTER;
		createHandler();
		addToWindow();
		hide();
	}

	private void updateAdapter() {
		adapter = new ListDataAdapter(this, context, appList);
		listView.setAdapter(adapter);
	}

	private void addToWindow() {
		if (!added) {
			windowManager.addView(rootView, layoutParams);
			lastValue = pendingValue;
			added = true;
		}
	}

	public void createHandler() {
		this.handler = new OptimizeHandler(this);
	}

	/**
	 * callback must not be null here, since this calls it without the check the close listener
	 * makes.
	 */
	public void addApp(AppInfo appInfo) {
		callback.onAppSelected(appInfo);
		selectedApps.add(appInfo);
		adapter.notifyDataSetChanged();
		// If the app is not in appList, indexOf gives -1 and no scroll happens. With the last
		// visible row at 7, an app at index 12 scrolls the list to 12.
		int position = appList.indexOf(appInfo);
		if (position > listView.getLastVisiblePosition()) {
			listView.smoothScrollToPosition(position);
		}
	}

	public void setAppList(List<AppInfo> appList) {
		rootView.setVisibility(View.VISIBLE);
		// The caller's list is kept by reference, not copied, and a new adapter is built for it.
		this.appList = appList;
		selectedApps.clear();
		updateAdapter();
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return rootView.isShown();
	}

	/**
	 * Adapter over apps. Its constructor casts the context to Activity for ImageHandler, so the
	 * overlay must be created with an Activity context.
	 */
	public static class ListDataAdapter extends BaseAdapter {
		public List<AppInfo> apps;

		final OptimizeForceCleanFloatingView owner;
		protected Context context;
		private ImageHandler imageHandler;
		private PackageManager packageManager;

		public ListDataAdapter(OptimizeForceCleanFloatingView view, Context context, List<AppInfo> appInfos) {
			owner = view;
			this.apps = appInfos;
			this.context = context;
			imageHandler = new ImageHandler((Activity) this.context);
			packageManager = this.context.getPackageManager();
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		/**
		 * Both getItem and getItemId return the position itself; callers read the AppInfo from
		 * apps.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemHolder holder;

			// A row is inflated only when there is no view to recycle. Its loading view, badge and
			// selected box are hidden for good, and the holder is stored in the tag for reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.scan_item_view, null);
				holder = new ListItemHolder(this);
				holder.iconView = (ImageView) convertView.findViewById(R.id.application_incon);
				holder.labelView = (TextView) convertView.findViewById(R.id.title);
				holder.loadingView = (LoadingView) convertView.findViewById(R.id.loading_view);
				holder.loadingView.setVisibility(View.GONE);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.danger_select);
				holder.checkBox.setChecked(true);
				holder.checkBox.setVisibility(View.GONE);
				holder.badgeView = (ImageView) convertView.findViewById(R.id.danger_badge);
				holder.badgeView.setVisibility(View.GONE);
				holder.selectedBox = (CheckBox) convertView.findViewById(R.id.danger_selected);
				holder.selectedBox.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}
			// Label, icon and check box are set on every call, since a recycled row still shows
			// the previous app's state.
			AppInfo info = apps.get(position);
			holder.labelView.setText(info.applicationInfo.loadLabel(packageManager));
			imageHandler.loadImage(holder.iconView, position, info.applicationInfo.packageName, null);
			// contains compares against selectedApps using AppInfo equality, so a row shows its
			// check mark only after addApp has recorded that app.
			if (owner.selectedApps.contains(info)) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
