/*
 * Hosts two UninstallPage tabs, one for each Type, and reloads both on every resume. The native
 * white list is read from whitelist.dat in the app's files directory when the activity is created,
 * and released when it is destroyed.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.os.Bundle;

import com.rising.library.nativef.ExtendDataGetter;

import project.rising.R;
import project.rising.ui.activity.base.BaseViewPaper;
import project.rising.ui.dialog.CustomDialog;

/**
 * @ClassName: SoftwareUninstallActivity
 * @Description: 软件卸载
 * @Detail: 软件卸载
 */
public class SoftwareUninstallActivity extends BaseViewPaper
{
	private final int[] tabTitles = new int[] { R.string.third_app_str,
			R.string.system_app_str };

	/**
	 * Set to the activity itself in onCreate; adapters reach resources and dialogs through it.
	 */
	Context context;
	private UninstallPage appPage;
	private UninstallPage systemPage;

	/** 显示Dialog提示 */
	CustomDialog dialog;

	@Override
	protected void initPages()
	{
		appPage = new UninstallPage(this, this);
		pages.add(appPage);

		systemPage = new UninstallPage(this, this);
		pages.add(systemPage);
	}

	@Override
	protected void initTitles()
	{
		titleIds = tabTitles;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setMiddleTitleRes(R.string.software_uninstall_str);
		initWhiteList();
	}

	@Override
	protected void onDestroy() {
		ExtendDataGetter.releaseWhiteList();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// Runs on each resume, so both lists are rebuilt whenever the screen comes back to the
		// front.
		appPage.load(SoftwareUninstallActivity$Type.application);
		systemPage.load(SoftwareUninstallActivity$Type.system);
		super.onResume();
	}

	/**
	 * 加载本地白名单数据
	 */
	private void initWhiteList() {
		ExtendDataGetter.initializeWhiteList(context.getFilesDir() + "/whitelist.dat");
	}

	public static int dpToPx(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.0, 48 dp gives
		// 96.5 and so 96.
		return (int) (dpValue * scale + 0.5f);
	}
}
