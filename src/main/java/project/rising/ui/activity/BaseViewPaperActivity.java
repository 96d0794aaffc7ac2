/*
 * Shows a two-tab pager screen under the shared header. onCreate reads an integer "ViewPagerType"
 * from the intent extras and inflates the pager layout below the header. initViewPager then finds
 * the pager and tab strip, fills the fragment list and tab titles for that type, and builds one
 * tab view per fragment. An adapter and a page-change listener, both given this activity, link
 * pages and tabs. Type 0 gives user and system uninstall tabs, and type 1 gives phone and SD card
 * move tabs.
 */
package project.rising.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.fragment.appmgr.SoftwareMoveFragment;
import project.rising.ui.fragment.appmgr.SoftwareMoveFragment$SOFTWARELOCTYPE;
import project.rising.ui.fragment.appmgr.SoftwareUninstallFragment;
import project.rising.ui.fragment.appmgr.SoftwareUninstallFragment$SOFTWARETYPE;

public class BaseViewPaperActivity extends BaseActivity {

	/**
	 * Pages in tab order. initViews replaces this list on each initViewPager call, so fragments
	 * never pile up across calls.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Fixed at two entries and indexed by tab position in initViewPager, so loadFragments must add
	 * at most two fragments.
	 */
	protected int[] tabTitleResIds = new int[2];
	protected TextView[] tabTitles;// 选项卡标题
	protected ImageView[] tabIcons;// 选项卡图标
	LinearLayout[] tabLayouts;
	ViewPager viewPager;// 页卡内容

	private LinearLayout tabContainer;// 选项卡容器
	private TabClickListener tabClickListener;// 点击事件
	private Drawable tabDrawable;// 图标
	private View contentView;// 内容视图
	private TextView tabTitle;
	private ImageView tabIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("ViewPagerType");
		LayoutInflater.from(this);
		contentView = LayoutInflater.from(this)
				.inflate(R.layout.activity_software, null);
		RelativeLayout.LayoutParams lpcontent = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the pager content below the header inside the base RelativeLayout rather than
		// over it.
		lpcontent.addRule(RelativeLayout.BELOW, R.id.headerView);
		contentLayout.addView(contentView, lpcontent);
		headerView.setTitleColor(getResources().getColor(R.color.headerview_title_color));
		initViewPager(type);
	}

	/**
	 * initViews must run first: it resets the fragment list and finds tabContainer, tabDrawable
	 * and tabClickListener, which the tab loop uses. For a type other than 0 or 1 the list stays
	 * empty, so no tabs are built and the pager gets an adapter over no fragments.
	 */
	public void initViewPager(int type) {
		initViews();
		loadFragments(type);
		tabTitles = new TextView[fragments.size()];
		tabIcons = new ImageView[fragments.size()];
		tabLayouts = new LinearLayout[fragments.size()];
		for (int i = 0; i < fragments.size(); i++) {
			LinearLayout tablayout = new LinearLayout(this);
			// Weight 1 on every tab makes the tabs share the strip's width equally; with two tabs,
			// each takes half.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			tablayout.setLayoutParams(layoutParams);

			RelativeLayout rl = new RelativeLayout(this);
			RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rl.setLayoutParams(rlLayoutParams);

			RelativeLayout.LayoutParams layoutParamst = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The indicator icon sits on the tab's bottom edge, while the title below is centered.
			layoutParamst.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamst.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tabIcon = new ImageView(this);
			tabIcon.setImageDrawable(tabDrawable);
			rl.addView(tabIcon, layoutParamst);

			RelativeLayout.LayoutParams layoutParamsTv = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParamsTv.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tabTitle = new TextView(this);
			// Reads the title for tab i from tabTitleResIds, which loadFragments filled for the
			// same positions as the fragments.
			tabTitle.setText(tabTitleResIds[i]);
			rl.addView(tabTitle, layoutParamsTv);

			// 设置标签
			rl.setTag(i);
			rl.setOnClickListener(tabClickListener);

			// The tabTitle and tabIcon fields are overwritten on each pass, so after the loop they
			// refer to the last tab. The arrays keep every tab.
			tabTitles[i] = tabTitle;
			tabIcons[i] = tabIcon;
			tabLayouts[i] = tablayout;
			// Tab 0 starts selected, with a visible indicator and focus colors. Every other tab
			// hides its indicator and uses the normal colors.
			if (i == 0) {
				tabIcons[i].setVisibility(View.VISIBLE);
				tabTitles[i]
						.setTextColor(getResources().getColor(R.color.app_lock_page_layout_background));
				tabLayouts[i].setBackgroundColor(getResources().getColor(
						R.color.main_view_page_focus_ction));
			} else {
				tabIcons[i].setVisibility(View.GONE);
				tabTitles[i].setTextColor(getResources().getColor(R.color.session_list_title));
				tabLayouts[i].setBackgroundColor(getResources().getColor(
						R.color.main_view_page_normal_ction));
			}
			tablayout.addView(rl);
			tabContainer.addView(tablayout);
		}
		viewPager.setAdapter(new PagerFragmentAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

	}

	public void initViews() {
		// Only one drawable is loaded; each tab's ImageView is given this same drawable.
		tabDrawable = getResources().getDrawable(R.drawable.tab_indicator);
		fragments = new ArrayList<Fragment>();
		// 页卡
		viewPager = (ViewPager) contentView.findViewById(R.id.vpg_content);
		tabContainer = (LinearLayout) contentView.findViewById(R.id.tabs);
		// 相关监听事件
		tabClickListener = new TabClickListener(this);
	}

	/**
	 * 载入Fragment
	 */
	protected void loadFragments(int type) {
		// Sets the header title, both tab titles, and two fragments in matching order. For
		// example, type 1 puts the phone fragment at position 0 under the system-name label and
		// the SD card fragment at position 1. Any other type changes nothing.
		switch (type) {
		case 0:
			headerView
					.setTitle(R.string.main_view_page_screen_acticon_software_manage_header_title);
			tabTitleResIds[0] = R.string.main_view_page_screen_acticon_software_manage_label_user_name;
			tabTitleResIds[1] = R.string.main_view_page_screen_acticon_software_manage_label_system_name;
			SoftwareUninstallFragment softwareUninstallUser = SoftwareUninstallFragment
					.newInstance(SoftwareUninstallFragment$SOFTWARETYPE.user);
			SoftwareUninstallFragment softwareUninstallSystem = SoftwareUninstallFragment
					.newInstance(SoftwareUninstallFragment$SOFTWARETYPE.system);
			fragments.add(softwareUninstallUser);
			fragments.add(softwareUninstallSystem);
			break;
		case 1:
			headerView
					.setTitle(R.string.main_view_page_screen_acticon_software_move_header_title);
			tabTitleResIds[0] = R.string.main_view_page_screen_acticon_software_move_label_system_name;
			tabTitleResIds[1] = R.string.main_view_page_screen_acticon_software_move_label_sdcard_name;
			SoftwareMoveFragment softwareMovePhone = SoftwareMoveFragment
					.newInstance(SoftwareMoveFragment$SOFTWARELOCTYPE.phone);
			SoftwareMoveFragment softwareMoveSdCard = SoftwareMoveFragment
					.newInstance(SoftwareMoveFragment$SOFTWARELOCTYPE.sdcard);
			fragments.add(softwareMovePhone);
			fragments.add(softwareMoveSdCard);
			break;
		}
	}

}
