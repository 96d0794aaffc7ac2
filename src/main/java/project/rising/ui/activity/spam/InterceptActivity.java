/*
 * Home screen for call and SMS interception. It shows a menu of six entries with counts, and a
 * header whose face level and text depend on the interception settings and on the counts. onResume
 * rebuilds the menu and recomputes the header each time the screen is shown. openPage maps a menu
 * position to a screen, and the black and white lists share one screen told apart by the
 * "blackWhite" extra.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.homeoptimize.HomeOptimizeUtil;
import com.module.function.interceptor.InterceptorService;

import java.text.SimpleDateFormat;
import java.util.Date;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseFunctionActivity;

public class InterceptActivity extends BaseFunctionActivity
{
	/** 功能列表标题对应的资源数组，存放title的字符资源ID */
	private int[] titleResIds = {
			R.string.intercept_sms_str,// 短信拦截
			R.string.intercept_tel_str,// 电话拦截
			R.string.title_blacklist_name,// 黑名单
			R.string.title_whitelist_name,// 白名单
			R.string.title_report_message_name,// 上报短信黑名单
			R.string.title_report_calllog_name // 上报通话记录
	};

	/** 对应于功能列表标题项的功能个数标题 */
	private String[] countTexts = { "", "", "", "", "", "" };

	private Context context;
	
	/** 拦截的数据接口 */
	private InterceptorService interceptor;

	/** 用来格式化时间 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HHmm");
	
	/**
	 * 初始化拦截模块
	 */
	private void initInterceptor()
	{
		interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptActivity", ex); }
	}
	
	/**
	 * 打开不同拦截的页面
	 * 
	 * @param index
	 *            列表位置
	 */
	void openPage(int index) {
		// Indexes outside 0 to 5 do nothing.
		switch (index) {
		case 0:
			startActivity(new Intent(context, InterceptSmsActivity.class));
			break;
		case 1:
			startActivity(new Intent(context, InterceptTelActivity.class));
			break;
		case 2:// 黑名单
		{
			// 打开黑白名单管理页面
			Intent intent = new Intent(context, InterceptBlackWhiteListActivity.class);
			intent.putExtra("blackWhite",InterceptBlackWhiteActivity.Type.Black.name());
			startActivity(intent);
		}
			break;
		case 3:// 白名单
		{
			Intent intent = new Intent(context, InterceptBlackWhiteListActivity.class);
			intent.putExtra("blackWhite", InterceptBlackWhiteActivity.Type.White.name());
			startActivity(intent);
		}

			break;

		case 4:
			startActivity(new Intent(context, InterceptReportMessageActivity.class));
			break;
		case 5:
			startActivity(new Intent(context, InterceptReportCalllogActivity.class));
			break;
		}
	}
	
	/**
	 * 设置功能列表提示
	 * @param sms 信息拦截次数
	 * @param call 电话拦截次数
	 */
	private String buildPromptTitle(int sms, int call)
	{
		// With both counts zero, only the base title is returned. For example, sms 3 and call 0
		// gives base + "3" + the SMS suffix; with both above zero, the SMS part and the call part
		// are joined by a comma.
		String tempText = context.getString(R.string.spam_prompt_intercept_title);
		if (sms > 0 && call == 0) {
			tempText = tempText + String.valueOf(sms)
					+ context.getString(R.string.spam_prompt_intercept_sms_title);
		} else if (sms == 0 && call > 0) {
			tempText = tempText + String.valueOf(call)
					+ context.getString(R.string.spam_prompt_intercept_call_title);
		} else if (sms > 0 && call > 0) {
			tempText = tempText + String.valueOf(sms)
					+ context.getString(R.string.spam_prompt_intercept_sms_title) + ","
					+ String.valueOf(call)
					+ context.getString(R.string.spam_prompt_intercept_call_title);
		}
		return tempText;
	}

	/**
	 * 打开拦截设置界面
	 */
	final void openSettings() {
		Intent intent = new Intent(InterceptActivity.this, InterceptSettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		InterceptActivity.this.startActivity(intent);
	}
	
	/**
	 * 更新界面顶部的提示内容
	 */
	private void updateLevelPrompt() {
		// 记录当前的安全等级
		HomeOptimizeUtil.FACE_TYPE level = HomeOptimizeUtil.FACE_TYPE.LEVEL_4;
		// 记录提示的标题
		String tempText = getString(R.string.spam_prompt_title);
		// When interception is off, the header asks the user to turn it on at LEVEL_2, and the
		// counts are not looked at.
		if (!interceptor.getSettings().isInterceptEnabled()) {
			// 如果没有打开开关，提示用户打开拦截开关
			areaTitle.setText(R.string.spam_prompt_level2_content);
			level = HomeOptimizeUtil.FACE_TYPE.LEVEL_2;
			tempText = getString(R.string.spam_prompt_level2_title);
		} else {
			areaTitle.setText(R.string.spam_prompt_content);
			// 记录时间拦截开关是否打开的布尔变量
			boolean bTime = interceptor.getSettings().isTimeInterceptEnabled();
			String nowTime = timeFormat.format(new Date());
			String beginTime = interceptor.getSettings().getStartTime();
			String endTime = interceptor.getSettings().getEndTime();
			// The begin minute is inside, the end minute is not. A begin after the end, such as
			// 2200 to 0700, is a window that crosses midnight.
			if (bTime && (beginTime.compareTo(endTime) > 0
					? nowTime.compareTo(beginTime) >= 0 || nowTime.compareTo(endTime) < 0
					: nowTime.compareTo(beginTime) >= 0 && nowTime.compareTo(endTime) < 0)) {
				// For example, with a window of 2200 to 0700, the time 2330 passes the first test
				// and 0630 the second, while 1200 fails both.
				areaTitle.setText(R.string.spam_prompt_time_content);
				tempText = context.getString(R.string.spam_prompt_time_title);
			}
			// 记录信息/电话的拦截次数
			int nMC = 0, nCC = 0;
			if(interceptor.getSettings() != null) {
				// 获取信息拦截的次数
				nMC = interceptor.getSettings().getSmsCount();
				// 获取电话拦截的次数
				nCC = interceptor.getSettings().getCallCount();
			}
			// Levels by total count: 1 to 4 gives LEVEL_5, 5 to 6 gives LEVEL_6, and 7 or more
			// gives LEVEL_7. For example, 2 SMS and 3 calls make 5, so LEVEL_6. Any nonzero count
			// replaces the title chosen for the time window, while areaTitle keeps its time-window
			// text.
			int nCount = nMC + nCC;
			if (nCount > 0 && nCount <= 4) {
				// 根据信息和电话拦截的次数设置提示语
				tempText = buildPromptTitle(nMC, nCC);
				level = HomeOptimizeUtil.FACE_TYPE.LEVEL_5;
			} else if (nCount > 4 && nCount <= 6) {
				tempText = buildPromptTitle(nMC, nCC);
				level = HomeOptimizeUtil.FACE_TYPE.LEVEL_6;
			} else if (nCount > 6) {
				tempText = buildPromptTitle(nMC, nCC);
				level = HomeOptimizeUtil.FACE_TYPE.LEVEL_7;
			}
		}
		// 根据获取的内容来设置组件
		setStateLevel(level, tempText);
	}

	@Override
	protected void initData() {
        // Called on every onResume, so the menu is cleared first; otherwise each return to the
        // screen would add another set of items.
        funcArea.removeAllViews();
        int nMC = 0, nCC = 0;
        // 获得拦截模块
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// Uses its own local interceptor reference and runs execute again, logging any failure.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptActivity", ex); }
		if(interceptor.getSettings() != null) {
			// 获得信息拦截页面接口，并获得拦截的数据
			nMC = interceptor.getSettings().getSmsCount();
			// 获得电话拦截页面接口，并获得拦截的数据
			nCC = interceptor.getSettings().getCallCount();
		}
		// 获得黑名单列表
		int nBlack = interceptor.getUserListStorage().getBlackDatas().size();
		// 获得白名单列表
		int nWhite = interceptor.getUserListStorage().getWhiteDatas().size();
		// Counts are shown in parentheses, for example "(3)".
		countTexts[0] = "(" + nMC + ")";
		countTexts[1] = "(" + nCC + ")";
		countTexts[2] = "(" + nBlack + ")";
		countTexts[3] = "(" + nWhite + ")";
		// 循环创建标题差UI，并添加到布局中
		for (int i = 0; i < titleResIds.length; i++) {
			// 根据保存的资源ID来创建标题UI
			MenuItemView item = new MenuItemView(this, this);
			// 设置标题
			item.setTitle(titleResIds[i]);
			item.setCountText(countTexts[i]);
			// 设置组件的标记
			item.setTag(i);
			// 设置组件的监听事件
			item.setOnClickListener(new MenuClickListener(this));
			// 关联到当前的布局中
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			funcArea.addView(item, lp);
			// 如果这个标题不是最后一个，在下面添加一条细线
			if (i != titleResIds.length - 1) {
				// 创建分隔细线
				ImageView line = new ImageView(this);
				line.setBackgroundResource(R.drawable.list_seprator);
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				funcArea.addView(line, lp);
			}
		}
	}

	@Override
	protected void initViews() {
		// 隐藏按钮布局
		buttonLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.title_intercept_name);
		// Default header text, replaced by updateLevelPrompt on resume.
		areaTitle.setText(R.string.spam_prompt_content);
		context = this;
		// The interceptor field must be set here, since onResume runs after onCreate and
		// updateLevelPrompt reads it.
		initInterceptor();
		showRightButtonRes(R.string.title_settings_name, new InterceptSettingsListener(this));
	}

	@Override
	protected void onResume() {
		// Rebuilding on each resume keeps the counts current after changes made in other screens.
		initData();
		updateLevelPrompt();
		super.onResume();
	}
	

}
