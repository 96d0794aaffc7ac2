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
import project.rising.ui.adapter.SystemCacheAdapter;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.model.AppItem;
import project.rising.ui.view.TextViewBottomImg;

/**
 * 系统清理
 * 
 */

public class SystemCacheActivity extends BaseActivity implements View.OnClickListener {

	private TextView cleanText, cacheText; // 清理
	private ScrollBackListView listView;
	private RelativeLayout cleanLayout;
	private TextViewBottomImg softwareCacheText; // 软件缓存
	private ArrayList<Object> apps = new ArrayList<Object>();
	private SystemCacheAdapter adapter;

	private void initViews() {
		listView = (ScrollBackListView) findViewById(R.id.listview);
		// The list has to be filled before the adapter is built from it.
		loadInstalledApps();
		adapter = new SystemCacheAdapter(this,apps);
		listView.setAdapter(adapter);
		
		cacheText = (TextView) findViewById(R.id.cache_text);
		cleanText = (TextView) findViewById(R.id.clean_text);
		cleanText.setText(getString(R.string.one_key_clean_str));
		cacheText.setVisibility(View.VISIBLE);
		softwareCacheText = (TextViewBottomImg) findViewById(R.id.software_cache_text);
		softwareCacheText.setLabel(getString(R.string.software_cache_str)); // 无论显缓存不缓存都要显示这个选项
		
		cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
		cleanLayout.setOnClickListener(this);
	}
	
	/**
	 * Fills apps with the installed packages, keeping only those flagged FLAG_SYSTEM. The label
	 * and icon are loaded for every package, including the ones that are dropped.
	 */
	public void loadInstalledApps() {
		final PackageManager packageManager = getPackageManager();
		//获取手机内所有应用  
        List<PackageInfo> packages = packageManager.getInstalledPackages(0); 
        if (null != apps) {
        	apps.clear();
        	for (PackageInfo packageInfo : packages) {  
        		//应用程序的包名
        		String packageName = packageInfo.packageName;
        		// 该应用程序的名称  
        		String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                //该应用程序的图标  
                Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);  
                AppItem app = new AppItem();
                app.setName(name);
                app.setPackageName(packageName);
                app.setIcon(icon);
                //判断是否是系统应用 
                boolean bool = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0?true:false;
                if (bool) {
                	apps.add(app);
                }
        	}
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViewWithSubtitle(R.layout.software_cache, R.string.rubbish_file_clean_str,
				R.string.system_cache_str);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.clean_layout:
			

			break;
		}

	}

}
