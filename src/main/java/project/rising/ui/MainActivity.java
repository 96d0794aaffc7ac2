/*
 * Hosts three pages in a ViewPager, apps at index 0, home at 1 and settings at 2, and opens on
 * home. The title buttons jump to each page, the title text is hidden while home is shown, and
 * Back returns to home before it leaves the activity. Once per calendar day, tracked as a yyyyMMdd
 * number in preferences, it asks the application for an update check; it also starts StartupHelper
 * and records a non-default channel name.
 */
package project.rising.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;

import com.module.base.startup.StartupHelper;
import com.module.function.base.BaseCommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.storage.dao.ConfigDao;

public class MainActivity extends BaseActivity
{
	List<Fragment> fragments = new ArrayList<Fragment>();
	ViewPager viewPager;
	private Context context;
	private ConfigDao dataManager;
	private SimpleDateFormat dateFormat;
	private String todayDate;
	private SharedPreferences prefs;
	private int updateFlag = 0;
	private void reportChannel()
	{
		// The default name "rising" is never saved.
		if (!BaseCommon.appName.equals("rising"))
			dataManager.saveChannel(BaseCommon.appName);
	}
	
	/**
	 * Reads the last check day stored under "isUpdata", which is 0 if it was never written, and
	 * compares it with today's yyyyMMdd number. It also assigns prefs, which onCreate needs before
	 * it writes the new day.
	 */
	private boolean isUpdatedToday( ) {
		prefs = getSharedPreferences("ris_update", Context.MODE_PRIVATE);
		updateFlag = prefs.getInt("isUpdata", 0);
		return (Integer.parseInt(todayDate) == updateFlag);
    }
	
	private void initTabs()
	{
		viewPager.setCurrentItem(1);
		setLeftButton(R.string.home_title_apps, false, false, new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				viewPager.setCurrentItem(0);
			}
		});
		
		setRightButton(R.string.home_title_settings, new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				viewPager.setCurrentItem(2);
			}
		});
		
		titleView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				viewPager.setCurrentItem(1);
			}
		});
	}
	
	void initFragments()
	{
		HomeFragemt homeFragemt = HomeFragemt.newInstance();
		HmSettingFragemt hmSettingFragemt = HmSettingFragemt
				.newInstance();
		HmAppFragemt hmAppFragemt = HmAppFragemt.newInstance();
		
		// The insertion order sets the page indices that the title buttons and Back rely on.
		fragments.add(hmAppFragemt);
		fragments.add(homeFragemt);
		fragments.add(hmSettingFragemt);
	}
	
	@Override
	public void onBackPressed()
	{
		if (viewPager.getCurrentItem() != 1)
			viewPager.setCurrentItem(1);
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.activity_home, R.string.home_title);
		context = this;
		dataManager = new ConfigDao(database);
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		todayDate = dateFormat.format(new Date());
		
		initFragments();
		viewPager = (ViewPager) findViewById(R.id.mainPages);
		viewPager.setAdapter(new MainPagerAdapter(this,
				getSupportFragmentManager()));
		
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int arg0)
			{
				// Hides the title only when it is not already invisible and page 1 is selected;
				// any other page makes it visible.
				if ((titleView.getVisibility() != View.INVISIBLE) && (arg0 == 1))
					titleView.setVisibility(View.INVISIBLE);
				else if (arg0 != 1)
					titleView.setVisibility(View.VISIBLE);
			}
		});
		
		initTabs();
		if (!isUpdatedToday()) {
			AntiVirusApplication.getInstance().checkUpdate(true , this);
			
			// Checked again after checkUpdate, and today's number is written only if it is still
			// not stored, so later launches on the same day skip the check.
			if (!isUpdatedToday()) {
				String updateCurrentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
				prefs.edit().putInt("isUpdata", Integer.parseInt(updateCurrentDate)).commit();
			}
		}
		StartupHelper.start(this);
		reportChannel();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
}
