/*
 * Screen listing installed system packages for cache cleaning, built on BaseActivity's header and
 * body. onCreate inflates software_cache into the body. initViews then binds its views, fills apps
 * through loadApps, and attaches a SoftwareCacheAdapter and the item click listener. It also shows
 * a right header button wired to SelectAllListener, and the clean area uses this activity as its
 * click listener.
 */
package project.rising.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.adapter.SoftwareCacheAdapter;
import cn.com.ixvolio.trusttracker.apps.AppInfo2;
import project.rising.ui.view.TextViewBottomImg;

/**
 * 软件缓存清理主界面
 */
public class SoftwareCacheActivity extends BaseActivity implements View.OnClickListener
{
	private TextViewBottomImg titleText;
	private TextView cacheText;
	private TextView cleanText;
	private ScrollBackListView listView;

	private RelativeLayout cleanLayout;
	/**
	 * Initialized at declaration so loadApps can fill it before the adapter is created.
	 */
	private ArrayList<Object> apps = new ArrayList<Object>();
	SoftwareCacheAdapter adapter;

	/**
	 * This must run after setTitleResPair, because these ids exist only in the software_cache
	 * layout inflated there.
	 */
	private void initViews()
	{
		cacheText = (TextView) findViewById(R.id.cache_text);
		cleanText = (TextView)findViewById(R.id.clean_text);
		cleanText.setText(this.getString(R.string.one_key_clean_str));
		cacheText.setVisibility(View.VISIBLE);

		titleText = (TextViewBottomImg) this.findViewById(R.id.software_cache_text);
		titleText.setText(this.getString(R.string.software_cache_str));
		cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
		cleanLayout.setOnClickListener(this);

		listView = (ScrollBackListView)findViewById(R.id.listview);

		// apps is filled before the adapter is made, so the adapter starts with the full list and
		// needs no notify.
		loadApps();

		adapter = new SoftwareCacheAdapter(this, apps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SoftwareItemClickListener(this));

		showRightButton(this.getString(R.string.all_select_str), new SelectAllListener(this));
	}

	/**
	 * Rebuilds apps from all installed packages and keeps only those with FLAG_SYSTEM set. It does
	 * not notify the adapter.
	 */
	public void loadApps()
	{
		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		if(apps != null)
		{
			apps.clear();
			for(PackageInfo pInfo : packages)
			{
				// The app's label and icon are read by AppInfo2 itself.
				AppInfo2 appInfo = new AppInfo2(pInfo, this);
				// The mask test is non-zero only when the FLAG_SYSTEM bit is set; for example,
				// flags holding only FLAG_DEBUGGABLE give 0 and the package is dropped, although
				// its AppInfo2 was still built.
				boolean flag = (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;

				if(flag)
				{
					apps.add(appInfo);
				}
			}
		}
	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The body layout must be inflated before initViews looks up its views.
		setTitleResPair(R.layout.software_cache, R.string.rubbish_file_clean_str, R.string.software_cache_str);
		initViews();
	}
}
