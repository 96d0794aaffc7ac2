package project.rising.ui.fragment.optimize;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.memcleanup.CleanerException;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.memcleanup.storage.AppLockInfo;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

/**
 * Memory-clean white list: every launcher app with a check mark when it is on the list; a tap puts
 * it on the list or takes it off at once.
 */
public class TaskWhiteAddFragment extends BaseListLoaderFragment implements ExpandGroupItemListener {
	MemoryCleaner memoryCleaner;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		memoryCleaner = (MemoryCleaner) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);
		try {
			memoryCleaner.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (CleanerException e) {
			Logger.log("TaskWhiteAddFragment", e.toString());
		}
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.memory_clean_settings_task_white);
		setupAdapter(ImageItemViewHolder.class, this);
	}

	@Override
	protected void initViews() {
		topLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		Set<String> white = new HashSet<String>();
		for (AppLockInfo info : memoryCleaner.getWhiteList()) {
			white.add(info.packageName);
		}
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> launchers = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		List<AppLockInfo> apps = new ArrayList<AppLockInfo>();
		Set<String> seen = new HashSet<String>();
		for (ResolveInfo resolve : launchers) {
			String pkg = resolve.activityInfo.packageName;
			if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
				continue;
			}
			AppLockInfo info = new AppLockInfo();
			info.packageName = pkg;
			info.label = resolve.activityInfo.applicationInfo.loadLabel(pm).toString();
			info.icon = resolve.activityInfo.applicationInfo.loadIcon(pm);
			info.clicked = white.contains(pkg);
			apps.add(info);
		}
		return apps;
	}

	@Override
	protected <T extends StorageRecord> void bindView(int position, T item, ListItem listItem) {
		ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
		AppLockInfo info = (AppLockInfo) item;
		holder.firstText.setText(info.label);
		holder.secondText.setVisibility(View.GONE);
		holder.firstImage.setVisibility(View.VISIBLE);
		holder.firstImage.setImageDrawable(info.icon);
		holder.thirdImage.setVisibility(View.GONE);
		holder.firstCheckBox.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setChecked(info.clicked);
		holder.secondCheckBox.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppLockInfo info = (AppLockInfo) items.get(position);
		if (info.clicked) {
			memoryCleaner.getPackageSize(info.packageName);
		} else {
			memoryCleaner.getEntrySize(info);
		}
		info.clicked = !info.clicked;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
	}
}
