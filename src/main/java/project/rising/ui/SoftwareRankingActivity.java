/*
 * Lists every launcher activity with its label and icon, sorted by label, under a battery-power
 * title with a close button. It fills BaseListTitleBtnActivity's hooks: setupHeader loads items,
 * loadList wraps them in an AppInfoAdapter, initViews wires the button and initData sets the
 * title.
 */
package project.rising.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.List;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;
import project.rising.ui.adapter.AppInfoAdapter;
import com.module.base.phoneinfo.AppItem;

/**
 * 软件排行界面Activity
 * 
 */
public class SoftwareRankingActivity extends BaseListTitleBtnActivity
{
	public void loadApps()
	{
		final PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// MATCH_DEFAULT_ONLY keeps only activities that accept the default category. The result is
		// then sorted by each entry's loaded label.
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		if(items != null)
		{
			items.clear();
			// One AppItem is made per launcher activity, so a package with two launcher entries
			// appears twice; if items is null, nothing is loaded.
			for(ResolveInfo info : apps)
			{
				String packageName = info.activityInfo.packageName;
				String label = String.valueOf(info.loadLabel(pm));
				Drawable icon = info.loadIcon(pm);
				AppItem appInfo = new AppItem();
				appInfo.setAppName(label);
				appInfo.setPackageName(packageName);
				appInfo.setIcon(icon);
				items.add(appInfo);
			}
		}
	}

	@Override
	protected void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		
	}

	@Override
	protected void initData()
	{
		titleText.setText(R.string.label_software_battery_power);
	}

	@Override
	protected void initViews()
	{
		button.setText(R.string.close);
		button.setOnClickListener(new SoftwareRankingCloseListener(this));
	}

	@Override
	protected void loadList()
	{
		adapter = new AppInfoAdapter(context2, items);
	}

	@Override
	protected void setupHeader()
	{
		loadApps();
	}

	@Override
	protected void bindListeners()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.log("SoftwareRankingActivity", "SoftwareRankingActivity onCreate");

		// adapter is assigned only in loadList, so that hook must have run before this line.
		adapter.notifyDataSetChanged();
	}
}
