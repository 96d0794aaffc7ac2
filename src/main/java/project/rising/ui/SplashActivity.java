/*
 * Shows the launch screen, then routes to the guide on first run or to the startup screen after
 * one second. The screen is either the default layout or a custom one built from downloaded splash
 * info: text items placed by percentage offsets over a background image, used only inside the
 * info's time window. onCreate also creates the backup field structures and resolves the channel
 * name, which it saves and passes to the analytics agent.
 */
package project.rising.ui;

import android.text.TextUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.module.base.util.AppUtils;
import com.module.function.backup.BackupCallLogItem;
import com.module.function.backup.BackupContactItem;
import com.module.function.backup.BackupMessageItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.rising.R;
import project.rising.storage.DataBaseManage;
import project.rising.storage.dao.ConfigDao;
import project.rising.ui.view.LoadingDialog;
import project.rising.update.SplashUpdateEngine;
import project.rising.update.model.SplashInfo;
import project.rising.update.model.SplashItem;

/**
 * 初始开屏界面
 * 
 */
public class SplashActivity extends Activity {

	boolean isFirstIn = false;
	private Context context;
	private LoadingDialog loadingDialog;
	private ConfigDao dataManager;
	
	/**
	 * Message 1000 opens StartupActivity and 1001 opens the guide; both finish this activity, so
	 * Back does not return to the splash.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				Intent intent = new Intent(context,StartupActivity.class);
				startActivity(intent);
				finish();
				break;
			case 1001:
				startActivity(new Intent(context, GuidActivity.class));
				finish();
				break;

			}
		}
	};

	/**
	 * The start and end times in the splash info must match this pattern.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	@SuppressWarnings("deprecation")
	private void showSplashScreen() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = context.getResources().getDisplayMetrics();
		int screenWidthInPixel = displayMetrics.widthPixels; // 屏幕的宽度,单位像素
		int screenHeightInPixel = displayMetrics.heightPixels; // 屏幕的高度,单位像素

		// Each failure path below falls back to the default splash layout: no info, a load
		// exception, a time outside the window, or a missing background image.
		SplashInfo info = null;
		try {
			info = SplashUpdateEngine.loadSplashInfo();
			if (null == info) {
				setContentView(R.layout.splash_screen);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			setContentView(R.layout.splash_screen);
			return;
		}

		String startTime = info.getStartTime();
		String endTime = info.getEndTime();

		try {
			Date startDate = dateFormat.parse(startTime);
			Date endDate = dateFormat.parse(endTime);
			Date nowDate = new Date();
			if (nowDate.after(endDate) || nowDate.before(startDate)) {
				setContentView(R.layout.splash_screen);
				return;
			}

		} catch (ParseException e) {
			// An unparseable time skips the window check, and the custom screen is still built.
			e.printStackTrace();
		}

		ArrayList<SplashItem> list = info.getItems();
		RelativeLayout rlRoot = new RelativeLayout(context);
		for (int i = 0; i < list.size(); i++) {
			SplashItem item = list.get(i);
			if (TextUtils.isEmpty(item.text)) {
				continue;
			}
			TextView textView = null;
			// Only type "1" items produce a view; other types, and items with empty text, are left
			// out.
			if ("1".equals(item.type)) {
				textView = createItemView(item);
			} else if ("2".equals(item.type)) {
			}
			if (null != textView) {
				// x and y are whole-number percentages such as "25%", and parseInt throws on
				// fractions. For x "25%" on a 1080-pixel-wide screen: 25 / 100 = 0.25, so
				// leftMargin is 270.
				String strXPercentage = item.x.replace("%", "");
				float xPercentage = Integer.parseInt(strXPercentage);
				xPercentage = xPercentage / 100;
				
				String strYPercentage = item.y.replace("%", "");
				float yPercentage = Integer.parseInt(strYPercentage);
				yPercentage = yPercentage / 100;
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = (int)(xPercentage * screenWidthInPixel);
				params.topMargin = (int)(yPercentage * screenHeightInPixel);
				params.alignWithParent = true;
				rlRoot.addView(textView, params);
				
			}

		}

		// The built layout is shown only when the background file exists; otherwise the item views
		// are dropped.
		String bgPath = SplashUpdateEngine.splashImagePath;
		if (null != bgPath) {
			File file = new File(bgPath);
			if (file.exists()) {
				BitmapDrawable bm = new BitmapDrawable(getResources(), bgPath);
				rlRoot.setBackgroundDrawable(bm);
				setContentView(rlRoot);
			} else {
				setContentView(R.layout.splash_screen);
			}
		} else {
			setContentView(R.layout.splash_screen);
		}
	}

	private void jumpToNext() {
		SharedPreferences preferences = getSharedPreferences("ris_pref",Context.MODE_PRIVATE);
		// Defaults to true, so a missing preference sends the user to the guide at once; nothing
		// in this class sets it to false.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			handler.sendEmptyMessage(1001);
		} else {
			handler.sendEmptyMessageDelayed(1000, 1000);
		}
	}
	
	private void initChannel() {
		String channel = getChannel();
		if (!channel.equals("rising"))
			dataManager.saveChannel(channel);
		
		MobclickAgent.update(context, channel);
	}
	
	/**
	 * Falls back from the app's channel value to the stored one and then to "rising", so the
	 * result is never empty.
	 */
	private String getChannel() {
		 String channel = AppUtils.getChannel(context);
		 if (TextUtils.isEmpty(channel))
			 channel = dataManager.getChannel();
		 if (TextUtils.isEmpty(channel))
			 channel = "rising";
		 return channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before showSplashScreen, which calls setContentView, because Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		showSplashScreen();
		// Created after the splash is shown but before initChannel, which reads and writes through
		// it; onDestroy closes it.
		dataManager = new ConfigDao(new DataBaseManage(context).getDatabase());
		loadingDialog = new LoadingDialog(this, getString(R.string.loading));
		jumpToNext();
		initBackup();
		initChannel();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending delayed jump, so it cannot start the next screen after this activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		dataManager.close();
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AppUtils.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
        AppUtils.onResume(this);
	}

	public void initBackup() {
		new BackupMessageItem(); // 创建短信存储字段结构
		new BackupCallLogItem(); // 创建通话记录存储字段结构
		new BackupContactItem(); // 创建联系人存储字段结构
	}

	public TextView createItemView(SplashItem itemCfg) {
		String itemText = itemCfg.text;

		// Only "$version" is replaced, by the package version name; other text starting with "$"
		// is shown as written.
		if (itemText.startsWith("$")) {
			if (itemText.equals("$version")) {
				PackageManager pm = context.getPackageManager();

				try {
					PackageInfo info = pm.getPackageInfo(
							context.getPackageName(), 0);
					itemText = info.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		TextView textView = new TextView(context);
		SpannableString sp = new SpannableString(itemText);
		
		String href = itemCfg.link;
		if (!TextUtils.isEmpty(href)) {
			// The link span covers the whole text, and the LinkMovementMethod set below makes it
			// respond to taps.
			sp.setSpan(new SplashLinkSpan(this, href), 0, itemText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(sp);
		// parseColor and parseFloat throw on malformed color or size strings; the size is in dp.
		textView.setTextColor(Color.parseColor(itemCfg.color));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Float.parseFloat(itemCfg.textSize));
		return textView;
	}

}
