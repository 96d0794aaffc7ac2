/*
 * Drives the intercept home screen: a status area plus a group of six entries, titled from
 * itemTitleIds, that each open a FunctionListActivity screen. loadData creates one layout per
 * title. onResume then refreshes the status area and rewrites each layout's title, count mark and
 * tag. onItemClick maps the tapped index to a screen type. refreshCounts relies on loadData having
 * filled itemLayouts6 in itemTitleIds order.
 */
package project.rising.ui.fragment.spam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import com.module.function.interceptor.InterceptorService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.R;

public class InterceptFragment extends BaseFunctionFragment
{
	public static final SimpleDateFormat	timeFormat	= new SimpleDateFormat("HHmm");
	private ArrayList<ItemLayout>			itemLayouts6;
	/**
	 * Count marks shown beside each title; refreshCounts fills only the first four, so the last
	 * two stay empty.
	 */
	private String[]						itemMarks	= { "", "", "", "", "", "" };
	private int[]							itemTitleIds;
	private InterceptorService				interceptor;

	public InterceptFragment()
	{
		this.itemTitleIds = new int[] { R.string.intercept_sms_str,
				R.string.intercept_tel_str, R.string.title_blacklist_name,
				R.string.title_whitelist_name, R.string.title_report_message_name,
				R.string.title_report_calllog_name };
	}

	private void initInterceptor()
	{
		interceptor = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(new Object[] { AntiVirusApplication.getDatabase() });
	}

	/**
	 * The marks hold the SMS and call block counts from settings (0 when there are no settings)
	 * and the sizes of the black and white lists; for example, three black entries give "(3)".
	 * Every layout is re-titled and tagged with its index.
	 */
	private void refreshCounts()
	{
		int smsCount = 0;
		int phoneCount = 0;
		if (interceptor.getSettings() != null)
		{
			smsCount = interceptor.getSettings().getSmsBlockCount();
			phoneCount = interceptor.getSettings().getCallBlockCount();
		}
		int blackCount = interceptor.getUserListStorage().getBlackDatas().size();
		int whiteCount = interceptor.getUserListStorage().getWhiteDatas().size();
		itemMarks[0] = "(" + smsCount + ")";
		itemMarks[1] = "(" + phoneCount + ")";
		itemMarks[2] = "(" + blackCount + ")";
		itemMarks[3] = "(" + whiteCount + ")";
		for (int i = 0; i < itemTitleIds.length; i++)
		{
			ItemLayout layout = this.itemLayouts6.get(i);
			layout.setText(itemTitleIds[i]);
			layout.setTextMark(itemMarks[i]);
			layout.setTag(i);
		}
	}

	/**
	 * When interception is disabled, the status area gets the danger color and the level-2 prompt.
	 * Otherwise settings are refreshed, and blocks = SMS blocks + call blocks picks the color: 0
	 * to 4 good, 5 or 6 warning, above 6 danger. For example, 3 SMS and 2 calls give 5, so the
	 * area shows the warning color with a count of 5.
	 */
	private void updateStatus()
	{
		int blocks = 0;
		int smsCount = 0;
		int phoneCount = 0;
		int color = 0;
		if (!interceptor.getSettings().isEnabled())
		{
			color = R.color.home_area_danger_bg_color;
			setStateColor(color);
			setButtonText(getString(R.string.spam_prompt_level2_title), getString(R.string.spam_prompt_level2_content));
		}
		else
		{
			interceptor.getSettings().refresh();
			if (interceptor.getSettings() != null)
			{
				smsCount = interceptor.getSettings().getSmsBlockCount();
				phoneCount = interceptor.getSettings().getCallBlockCount();
			}
			blocks = smsCount + phoneCount;
			if (blocks > 0)
			{
				setButtonText(getString(R.string.spam_prompt_have_intercept),
						String.format(getString(R.string.spam_prompt_intercept_count), blocks));
			}
			else
			{
				setButtonText(getString(R.string.spam_prompt_no_intercept),
						getString(R.string.spam_prompt_time_content));
			}
			color = R.color.home_area_good_bg_color;
			if (blocks > 0 && blocks <= 4)
			{
				color = R.color.home_area_good_bg_color;
			}
			else if (blocks > 4 && blocks <= 6)
			{
				color = R.color.home_area_warning_bg_color;
			}
			else if (blocks > 6)
			{
				color = R.color.home_area_danger_bg_color;
			}
			setStateColor(color);
		}
	}

	/**
	 * Only group 1, the group loadData adds, is handled, and id is the entry index. Ids 2 and 3
	 * open the same screen type, 32, and differ only in the blackWhite extra that
	 * InterceptBlackWhiteListFragment reads in initData.
	 */
	public void onItemClick(View param, int parent, int id)
	{
		switch (parent)
		{
		case 1:
			Intent intent = null;
			Bundle bundle = null;
			switch (id)
			{
			case 0:
				intent = new Intent(activity, FunctionListActivity.class);
				bundle = new Bundle();
				bundle.putInt("FunctionListType", 30);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(activity, FunctionListActivity.class);
				bundle = new Bundle();
				bundle.putInt("FunctionListType", 31);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(activity, FunctionListActivity.class);
				bundle = new Bundle();
				bundle.putInt("FunctionListType", 32);
				bundle.putString("blackWhite", InterceptBlackWhiteListFragment$Type.Black.name());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(activity, FunctionListActivity.class);
				bundle = new Bundle();
				bundle.putInt("FunctionListType", 32);
				bundle.putString("blackWhite",  InterceptBlackWhiteListFragment$Type.White.name());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(activity, FunctionListActivity.class);
				bundle = new Bundle();
				bundle.putInt("FunctionListType", 33);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(activity, FunctionListActivity.class);
				bundle = new Bundle();
				bundle.putInt("FunctionListType", 34);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void loadData()
	{
		itemLayouts6 = new ArrayList<ItemLayout>();
		for (int i = 0; i < itemTitleIds.length; i++)
		{
			ItemLayoutCreator creator = new ItemLayoutCreator(activity, ExpandItemView.class,
					new FuncItem(getString(itemTitleIds[i]), itemMarks[i],
							BaseFragment$FuncItemType.ARROW));
			itemLayouts6.add(creator.createLayout());
		}
		// The group id 1 given here is the parent value that onItemClick checks.
		addExpandGroup(activity, null, 1, itemLayouts6, new InterceptItemClickListener(
				InterceptFragment.this));
	}

	@Override
	public void refreshUi()
	{
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.title_intercept_name);
		this.setFunctionType(R.drawable.func_icon_spam);
		initInterceptor();
		headerView.setRightIcon(R.drawable.right_title_new_selector, new FunctionSettingOpener(InterceptFragment.this));
	}

	/**
	 * The status and counts are recomputed on every resume, so changes made on the list screens
	 * show on return.
	 */
	@Override
	public void onResume()
	{
		updateStatus();
		refreshCounts();
		super.onResume();
	}
}
