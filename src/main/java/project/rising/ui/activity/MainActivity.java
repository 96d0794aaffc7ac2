package project.rising.ui.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.root.RootResultCallback;
import com.module.base.root.RootUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.rising.CacheWriteTask;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.home.HmAppFragemt;
import project.rising.ui.fragment.home.HmSettingFragemt;
import project.rising.ui.fragment.home.HomeFragemt;
import project.rising.ui.list.model.RecommendAppData;
import project.rising.ui.list.model.RecommendAppInfo;
import project.rising.ui.upgrade.ICommandListener;
import project.rising.ui.upgrade.ICommandListener$ECommand;
import project.rising.ui.upgrade.ICommandListener$EPage;
import project.rising.ui.upgrade.UpgradeDialogController;

public class MainActivity extends BaseActivity implements RootResultCallback, HttpRequestListener, ICommandListener {

	private NotificationManager notificationManager;
	/**
	 * Replaced by showDownloadNotification at the start of each download; onEvent keeps updating
	 * that same builder until the download ends.
	 */
	private NotificationCompat.Builder notificationBuilder;
	private static final String TAG = MainActivity.class.getSimpleName();

	ViewPager viewPager;

	private Context context;

	List<Fragment> fragments = new ArrayList<Fragment>();

	private HomeFragemt homeFragment;

	private UpgradeDialogController upgradeManager;

	boolean downloading = false;

	/**
	 * One fixed id is shared by every download notification, so each notify call updates the same
	 * entry and cancel removes it.
	 */
	private int notificationId = 10000;

	/**
	 * Total size taken from the start event (type 0), and used as the divisor for every progress
	 * percentage.
	 */
	private long fileSize;

	/**
	 * Last percentage posted to the notification; it limits updates to steps of at least 5 points
	 * and is reset to 0 when a download ends.
	 */
	private int lastProgress;

	/**
	 * Set by pickRecommend; it is null when every listed app is installed or the config yields no
	 * entries.
	 */
	public RecommendAppInfo recommendedApp;

	private PushAgent pushAgent;

	/**
	 * Passed to pushAgent.enable in onCreate.
	 */
	public IUmengRegisterCallback umengCallback = new PushRegisterCallback(
			this);

	/**
	 * Index 2; in the fragments list built by setupFragments, that slot holds the settings
	 * fragment.
	 */
	public void showAppPage() {
		viewPager.setCurrentItem(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushAgent = PushAgent.getInstance(this);
		pushAgent.onAppStart();
		pushAgent.enable(umengCallback);
		// With a non-null root, inflate attaches activity_main to contentLayout and returns that
		// root, so the ViewPager is looked up inside contentLayout.
		View contentView = getLayoutInflater().inflate(R.layout.activity_main,
				contentLayout);

		// Removing and re-adding headerView moves it to the last child position of contentLayout,
		// after the inflated main layout.
		contentLayout.removeView(headerView);

		contentLayout.addView(headerView);

		context = this;

		// 添加三个Framgnet
		setupFragments();

		// ViewPager.setAdapter setOnPageChangeListener
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		// setupFragments has already filled the fragments list before this adapter, which is given
		// the activity, is attached.
		viewPager.setAdapter(new MainPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

		// Show homeFragemt
		setCurrentPage(1);

		// The result comes back through onResult, which ignores it.
		RootUtils.runCheckAsync(context, this);
		// 检查 App版本升级
		upgradeManager = new UpgradeDialogController(context);
		// The service is bound here and unbound in onDestroy. Startup passes true to startUpgrade,
		// while the settings command path in checkUpgrade passes false.
		upgradeManager.bindUpgradeService();
		upgradeManager.startUpgrade(true);
		// Paired with the unregister call in onDestroy.
		CacheWriteTask.register(homeFragment);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A placeholder builder; showDownloadNotification builds a new one before any download
		// notification is posted.
		notificationBuilder = new NotificationCompat.Builder(this);
		
		// Reads and parses the asset synchronously on the main thread while the activity is being
		// created.
		pickRecommend();
	}

	/**
	 * Does not call super, so nothing is written to outState, including the fragment manager's
	 * state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Returns true with no items added.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	protected void onDestroy() {

		upgradeManager.unbindUpgradeService();

		CacheWriteTask.unregister(homeFragment);
		super.onDestroy();
	}

	/**
	 * Back is forwarded to the home fragment and always consumed, so it never reaches the default
	 * handling. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (homeFragment != null) {
				homeFragment.onKeyDown(keyCode, event);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Calls the home fragment's onDestroyView directly on every pause, alongside the analytics
		// pause that matches onResume.
		homeFragment.onDestroyView();
		MobclickAgent.onPause(this.context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
	}

	/**
	 * 初始化首页Fragemt
	 */
	private void setupFragments() {

		// List order sets the page indices: 0 is the app fragment, 1 is home (selected by
		// setCurrentPage(1)), and 2 is settings.
		homeFragment = HomeFragemt.newInstance();
		HmSettingFragemt hmSettingFragemt = HmSettingFragemt.newInstance();
		HmAppFragemt hmAppFragemt = HmAppFragemt.newInstance();
		// Only the settings fragment gets this activity as its command listener, which matches the
		// single SETTING case in onCommand.
		hmSettingFragemt.setCommandListener(this);
		fragments.add(hmAppFragemt);
		fragments.add(homeFragment);
		fragments.add(hmSettingFragemt);
	}

	/**
	 * 跳转到相应Fragemt
	 */
	private void setCurrentPage(int page) {
		viewPager.setCurrentItem(page);
	}

	@Override
	public void onResult(boolean resultCode) {
	}

	@Override
	public void onCommand(ICommandListener$EPage from, ICommandListener$ECommand command, Object data) {
		// Commands from pages other than SETTING are dropped, and data is never read.
		switch (from) {
		case SETTING:
			handleCommand(command);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理版本升级
	 */
	private void handleCommand(ICommandListener$ECommand command) {
		// Only UPGRADE is acted on; any other command does nothing.
		switch (command) {
		case UPGRADE:
			checkUpgrade();
			break;
		}
	}

	/**
	 * 版本升级
	 */
	private void checkUpgrade() {
		upgradeManager.startUpgrade(false);
	}

	/**
	 * 选择推荐
	 */
	private void pickRecommend() {
		// readAsset returns an empty string on failure, and parsing that fails inside
		// parseRecommend; filterNotInstalled also accepts a null array.
		RecommendAppData recommendAppData = parseRecommend(readAsset("cfg/recommend.cfg"));
		ArrayList<RecommendAppInfo> list = filterNotInstalled(recommendAppData
				.getData());
		if(list.size() > 0){
			// Math.random() is in [0,1), so position falls in 0 to size-1. For example, size 3 and
			// random 0.7 give 2.1, which truncates to index 2.
			int position = (int) (Math.random() * list.size());
			recommendedApp = list.get(position);
		}else{
			recommendedApp = null;
		}
		
	}

	/**
	 * 过滤掉安装了的
	 */
	private ArrayList<RecommendAppInfo> filterNotInstalled(
			RecommendAppInfo[] list) {
		ArrayList<RecommendAppInfo> result = new ArrayList<RecommendAppInfo>();
		// A null array yields an empty list, which leaves recommendedApp null.
		if (null != list) {
			for (RecommendAppInfo appInfo : list) {
				if (!isInstalled(appInfo.getPackageName())) {
					result.add(appInfo);
				}
			}
		}
		return result;
	}

	/**
	 * 解析推荐列表
	 */
	private RecommendAppData parseRecommend(String content) {
		RecommendAppData recommendAppData = new RecommendAppData();
		// Expects an object with a string "state" and an array "data" whose items each have
		// package, version, vercode, name, desc and url. Any missing key throws, so status and
		// data are both left unset and every entry is lost, not just the bad one.
		try {
			JSONObject root = new JSONObject(content);
			String status = root.getString("state");
			JSONArray array = root.getJSONArray("data");
			ArrayList<RecommendAppInfo> lists = new ArrayList<RecommendAppInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String packageName = object.getString("package");
				String version = object.getString("version");
				String versionCode = object.getString("vercode");
				String name = object.getString("name");
				String desc = object.getString("desc");
				String url = object.getString("url");
				RecommendAppInfo recommendAppInfo = new RecommendAppInfo(
						recommendAppData, packageName, version, versionCode,
						name, desc, url);
				lists.add(recommendAppInfo);
			}
			RecommendAppInfo[] data = lists
					.toArray(new RecommendAppInfo[lists.size()]);
			recommendAppData.setStatus(status);
			recommendAppData.setData(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recommendAppData;
	}

	/**
	 * 是否安装
	 * 
	 * @param packageName
	 *            包名
	 * @return 安装标识
	 */
	private boolean isInstalled(String packageName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed;
			// after that is caught, packageInfo stays null and the result is false.
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	/**
	 * 读取Asset内容
	 * 
	 * @param file
	 *            文件路径
	 * @return 内容
	 */
	public String readAsset(String file) {
		String content = "";
		BufferedReader bufReader = null;
		try {

			AssetManager assetManager = getResources().getAssets();
			InputStreamReader inputReader = new InputStreamReader(
					assetManager.open(file));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			// Lines are joined with no separator, so line breaks are dropped; JSON content parses
			// the same either way.
			while ((line = bufReader.readLine()) != null)
				result += line;
			content = result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in finally on both success and failure; a failed open leaves it
			// null, so there is nothing to close.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	@Override
	public void onEvent(int resultCode, HttpMethod method, int eventType,
			Object data) {
		switch (eventType) {
		case 0:
			// onStart
			Logger.logError(TAG, "开始下载：" + data);
			// The start event carries the total size as data; a value that is not numeric throws
			// NumberFormatException, which is not caught here.
			fileSize = Long.parseLong(String.valueOf(data));
			break;
		case 1:
			// onProgress
			Logger.logError(TAG, "进度：" + data);
			float currentFileSize = Float.parseFloat(String.valueOf(data));
			// Float division, then truncation. For example, 730000 of 2000000 bytes gives 36.5,
			// which becomes 36; with lastProgress at 35 that is skipped, and 40 would be posted
			// next.
			int progress = (int) (currentFileSize / fileSize * 100);
			if (progress >= lastProgress + 5) {
				notificationBuilder.setProgress(100, progress, false);
				lastProgress = progress;
				notificationManager.notify(notificationId,
						notificationBuilder.build());
			}
			break;
		case 2:
			// onEnd
			if (resultCode == -3) {
				Logger.logError(TAG, "下载异常");
				notificationManager.cancel(notificationId);
			} else if (resultCode == 0) {
				Logger.logError(TAG, "下载成功");
				notificationBuilder
						.setSmallIcon(android.R.drawable.stat_sys_download_done);
				notificationBuilder.setContentText("下载完成，点击安装");
				notificationBuilder.setProgress(0, 0, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				 
			    intent.setDataAndType(Uri.fromFile(new File(
			    		Environment.getExternalStorageDirectory() +"/"+ recommendedApp.getName()+".apk"
			    		 )),
			            "application/vnd.android.package-archive");
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            // Request code 0 and flags 0 on the PendingIntent; tapping it opens the package
	            // installer for the downloaded file.
	            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent,0));
				notificationManager.notify(notificationId,
						notificationBuilder.build());
			}
			// Runs for every end event, whatever the result.
			downloading = false;
			lastProgress = 0;
			break;
		}
	}

	/**
	 * Takes a View, matching a layout onClick handler. It returns without doing anything when
	 * there is no recommendation or the app has been installed since it was picked.
	 */
	public void toDownApp(View view) {
		if(recommendedApp==null ){
			return;
		}
		
		if (isInstalled(recommendedApp.getPackageName())) {
			return;
		}
		// 获取推荐下载地址
		String url = recommendedApp.getUrl();
		
		Logger.logError(TAG, url);
		// 获取保存下载地址
		String savePath = Environment.getExternalStorageDirectory() + "/"
				+ recommendedApp.getName() + ".apk";
		// A new download thread starts only while downloading is false.
		if (!downloading) {
			showDownloadNotification();
			HttpGetThread httpGetThread = new HttpGetThread(this, url, savePath);
			httpGetThread.start();
		}
	}

	private void showDownloadNotification() {

		// A fresh builder for each download, so the done icon, text and content intent from an
		// earlier download do not carry over. It is ongoing with a 0-of-100 progress bar.
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setOngoing(true);
		notificationBuilder.setProgress(100, 0, false);
		notificationBuilder.setTicker(recommendedApp.getName());
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(recommendedApp.getName());
		notificationBuilder.setAutoCancel(true);
		notificationBuilder
				.setSmallIcon(android.R.drawable.stat_sys_download);
		notificationManager.notify(notificationId,
				notificationBuilder.build());
	}
}
