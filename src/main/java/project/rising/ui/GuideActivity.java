/*
 * Shows a three-page swipeable guide with a row of dot indicators below it. onCreate builds the
 * page views first and sizes the indicator array from them. It then inflates activity_guide and
 * adds one ImageView per page to the indicator group, marking the first as focused. Finally the
 * ViewPager gets a GuidePagerAdapter and a GuidePageChangeListener, both built with this activity,
 * whose pageViews and indicators fields are package-visible.
 */
package project.rising.ui;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.view.LoadingDialog;

/**
 * 引导界面Activity
 */
public class GuideActivity extends Activity
{
	private ViewPager viewPager;
	CheckBox checkBox;
	private Context context;
	private LoadingDialog loadingDialog;
	SQLiteDatabase database;

	List<View> pageViews;
	ImageView[] indicators;
	ViewGroup indicatorGroup;
	private ImageView indicatorView;

	/**
	 * Only the first page is customised in code, with its text and background image; the other two
	 * are used as inflated. With a null root each page stays unattached until the pager adds it.
	 */
	private void initPages()
	{
		LayoutInflater li = getLayoutInflater();
		pageViews = new ArrayList<View>();

		View v1 = li.inflate(R.layout.guide01, null);
		TextView tv = ((TextView) v1.findViewById(R.id.textview));
		ImageView imageView = ((ImageView) v1.findViewById(R.id.imageView1));
		tv.setText(R.string.guide_rising_experience);
		imageView.setBackgroundResource(R.drawable.nv_bg_02);
		pageViews.add(v1);
		pageViews.add(li.inflate(R.layout.guide02, null));
		pageViews.add(li.inflate(R.layout.guide03, null));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must precede setContentView, which comes a few lines below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		loadingDialog = new LoadingDialog(context, getString(R.string.loading));
		initPages();
		// The array is sized from pageViews, so initPages must run first; three pages give three
		// indicators.
		indicators = new ImageView[pageViews.size()];
		setContentView(R.layout.activity_guide);
		indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.guidePages);

		// One params object of 20 by 20 pixels is shared by every indicator, and each pass of the
		// loop sets the same 5-pixel left and right margins on it.
		LinearLayout.LayoutParams indicatorBarParams = new LinearLayout.LayoutParams(20, 20);
		for(int i = 0; i < pageViews.size(); i++)
		{
			indicatorView = new ImageView(this);
			indicatorBarParams.setMargins(5, 0, 5, 0);
			indicatorView.setLayoutParams(indicatorBarParams);
			indicators[i] = indicatorView;
			// Only index 0 gets the focused drawable, matching the pager's first page.
			if(i == 0)
			{
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator);
			}
			indicatorGroup.addView(indicators[i]);
		}
		
		viewPager.setAdapter(new GuidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// The database is closed only if it was assigned, and before super.onDestroy runs.
		if(null != database)
		{
			database.close();
		}
		super.onDestroy();
	}
}
