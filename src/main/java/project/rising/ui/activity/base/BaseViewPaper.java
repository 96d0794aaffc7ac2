/*
 * Abstract activity base for a paged screen with a row of tab headers above a ViewPager.
 * Subclasses fill pageViews and titleResIds in initPages and loadData, then onCreate builds one
 * header per page, each a title with a point indicator beneath it. The arrays titleViews,
 * indicatorImages and tabContainers share indexes with pageViews, so code handed the activity can
 * restyle header i when page i is shown. The steps must run in onCreate's order, since initViews
 * resets pageViews and finds the views the rest of the setup uses.
 */
package project.rising.ui.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * <p>
 * 父类，为引导界面提供支持
 * </p>
 * 本页面提供了activity界面设计中通用的布局,抽取为一
 * 个通用的Activity
 * */
public abstract class BaseViewPaper extends BaseActivity{

	/**
	 * Pages shown by the pager, in tab order; its size fixes the number of headers built.
	 */
	protected List<View> pageViews = new ArrayList<View>();
	/**
	 * 导航栏页面中存放标题滚动视图的层
	 */
	private LinearLayout tabLayout;
	/**
	 * 导航栏页面中的引导页面总层
	 */
	ViewPager guideViewPager;
	
	/**
	 * Per-tab outer layouts, same index as pageViews, whose background colour marks a tab's state.
	 */
	LinearLayout[] tabContainers;
	


	/**
	 * Point indicator of each tab, same index as pageViews; only the first starts visible.
	 */
	protected ImageView[] indicatorImages;
	
	/**
	 * Reused as a scratch reference while building headers; after the loop it holds the last tab's
	 * indicator, while indicatorImages keeps every tab's.
	 */
	private ImageView indicatorView;
	private TextView titleView;
	private LinearLayout.LayoutParams tabLayoutParams;
	private TabClickListener tabClickListener;
	/**
	 * Title view of each tab, same index as pageViews.
	 */
	public TextView[] titleViews;
	/**
	 * String resource per tab title, set by the subclass; it needs at least as many entries as
	 * pageViews.
	 */
	public int[] titleResIds;
	private Drawable pointDrawable;
	private Drawable pointSelectedDrawable;
	/**
	 *	初始化页面控件
	 */
	
	private void initViews(){
		pointDrawable = getResources().getDrawable(R.drawable.listview_header_point);
		pointSelectedDrawable = getResources().getDrawable(R.drawable.listview_header_point_trun);
		// Replaces the list made at field initialisation, so any page added before onCreate is
		// lost; subclasses must add pages in initPages or loadData.
		pageViews = new ArrayList<View>();
		tabLayout = (LinearLayout) findViewById(R.id.one);
		guideViewPager = (ViewPager) findViewById(R.id.guidePages);
		// One listener instance is shared by every tab header.
		tabClickListener = new TabClickListener(this);
		tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tabLayoutParams.setMargins(25, 0, 0, 0);
		
	}
	/**
	 * 加载数据
	 */
	protected  abstract  void loadData();
	
	/**
	 * 初始化分页，在加载数据之前调用
	 */
	protected abstract void initPages();
	
	/* 
	 * 初始化基本环境
	 * @see project.rising.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The body layout must be in place before initViews looks up the tab row and the pager.
		setBodyLayoutAndTitle(R.layout.base_viewpaper, null);
		initViews();
		initPages();
		loadData();
		// Sized only after loadData, so each array length equals the final page count; if
		// titleResIds is shorter, the title lookup below throws ArrayIndexOutOfBoundsException.
		titleViews = new TextView[pageViews.size()];
		indicatorImages = new ImageView[pageViews.size()];
		tabContainers = new LinearLayout[pageViews.size()];
		//初始化页签
		for(int i = 0; i < pageViews.size(); i++){	
			LinearLayout container = new LinearLayout(context2);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			// Every container gets weight 1, so the headers split the tab row's width evenly.
			containerParams.weight = 1.0f;
			container.setLayoutParams(containerParams);
			
			RelativeLayout tabItem = new RelativeLayout(context2);
			tabItem.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The indicator sits at the bottom of the tab cell while the title below is centred.
			indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			indicatorView = new ImageView(context2);
			indicatorView.setImageDrawable(pointDrawable);
			tabItem.addView(indicatorView, indicatorParams);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			titleView = new TextView(context2);
			titleView.setText(titleResIds[i]);
			tabItem.addView(titleView, titleParams);

			// The tab's index is stored on the view as its tag; it is the only per-tab data set on
			// the view given to the shared listener.
			tabItem.setTag(i);
			tabItem.setOnClickListener(tabClickListener);
			
			titleViews[i] = titleView;
			indicatorImages[i] = indicatorView;
			tabContainers[i] = container;

			// The first tab starts with its indicator shown and its own colour pair; every other
			// tab hides its indicator and uses the other pair.
			if (i == 0) {
				indicatorImages[i].setVisibility(View.VISIBLE);
				titleViews[i].setTextColor(context2.getResources().getColor(R.color.viewpaper_text_unselected));
				tabContainers[i].setBackgroundColor(context2.getResources().getColor(R.color.viewpaper_bg_unselected));
				
			} else {
				indicatorImages[i].setVisibility(View.GONE);
				titleViews[i].setTextColor(context2.getResources().getColor(R.color.viewpaper_text_selected));
				tabContainers[i].setBackgroundColor(context2.getResources().getColor(R.color.viewpaper_bg_selected));
			}
			container.addView(tabItem);
			tabLayout.addView(container);
		}

		//初始化分页
		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this);
		// Adapter and page-change listener are attached only after all headers exist, and both
		// receive the activity itself.
		guideViewPager.setAdapter(pagerAdapter);
		guideViewPager.setOnPageChangeListener(new PageChangeListener(this));

	}

}
