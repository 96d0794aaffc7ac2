/*
 * Startup screen. onCreate preloads the backup item types, runs the splash module against the app
 * database, and starts an InitializeTask that reports back to this activity through
 * onPhaseChanged. It then sets up data collection and reports the install channel. Finally it
 * shows either the guide pager or a splash view, depending on the "isFirstIn" preference. On a
 * non-first launch, phase 2 from the task opens MainActivity and closes this screen. The
 * preferences and dataCollector fields must be assigned in onCreate before the methods that read
 * them run.
 */
package project.rising.ui.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.backup.BackupCallLogItem;
import com.module.function.backup.BackupContactItem;
import com.module.function.backup.BackupMessageItem;
import com.module.function.datacollect.DataCollectSettings;
import com.module.function.splash.SplashManager;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.InitializeTask;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.TaskStatusListener;
import project.rising.channel.ChannelConfig;
import project.rising.config.ChannelHelper;
import project.rising.ui.activity.MainActivity;
import project.rising.ui.view.LoadingDialog;

public class SplashActivity extends Activity implements TaskStatusListener
{
    /**
     * Set to this activity in onCreate; used for channel lookup, the loading dialog and the
     * InitializeTask.
     */
    private Context										context;
    /*
     * Sharedpreferences.
     */
    SharedPreferences						preferences;
    SharedPreferences.Editor			editor;
    
    /*
     * UI
     */
    private ViewPager							guidePager;
    /**
     * Guide pages built by initGuideViews; their count fixes how many indicator dots
     * initGuidePages creates.
     */
    List<View>										guideViews;
    private ImageView							indicatorView;
    /**
     * One dot per guide page, index for index.
     */
    ImageView[]										indicatorViews;
    ViewGroup											indicatorGroup;
    CheckBox											checkBox;
    private LoadingDialog						loadingDialog;
    private InitializeTask					initializeTask;
    /**数据统计组件**/
    private DataCollectSettings						dataCollector;

    /**
     * 上报渠道
     */
    private void reportChannel()
    {
        // readChannel never returns null or empty, so equals here cannot see a null receiver.
        String channel = readChannel();
        if (!channel.equals("rising"))
        {
            // Any non-default channel is configured under key 10001.
            dataCollector.configure(10001, channel);
        }
        // Runs whether or not the read channel was reported, so both the read channel and the
        // configured default may be set.
        reportDefaultChannel();
    }

    private void reportDefaultChannel()
    {
        if (!ChannelConfig.defaultChannel.equals("rising"))
        {
            dataCollector.configure(10001, ChannelConfig.defaultChannel);
        }
    }

    private String readChannel()
    {
        // Fallback chain: channel from ChannelHelper, else the collector's stored channel, else
        // the literal default. TextUtils.isEmpty treats null as empty, so a null at either step
        // also falls through.
        String channelName = ChannelHelper.getChannel(context);
        if (TextUtils.isEmpty(channelName))
        {
            channelName = dataCollector.getChannel();
        }
        if (TextUtils.isEmpty(channelName))
        {
            channelName = "rising";
        }
        return channelName;
    }

    private void initGuidePages()
    {
        // The loading dialog is built with the "loading" string and kept in the field.
        editor = preferences.edit();
        loadingDialog = new LoadingDialog(context, getString(R.string.loading));
        // Must run before the array is sized from guideViews.size().
        initGuideViews();
        indicatorViews = new ImageView[guideViews.size()];
        // The guide layout must be set before findViewById can locate the pager and indicator
        // group.
        setContentView(R.layout.activity_guide);
        indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
        guidePager = (ViewPager) findViewById(R.id.guidePages);
        // One 20x20 params object is shared by every dot; setMargins gives each 5 px on the left
        // and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);

        for (int i = 0; i < guideViews.size(); i++)
        {
            indicatorView = new ImageView(SplashActivity.this);
            params.setMargins(5, 0, 5, 0);
            indicatorView.setLayoutParams(params);
            indicatorViews[i] = indicatorView;

            // With three pages, dot 0 starts focused and dots 1 and 2 plain, matching the pager's
            // first page.
            if (i == 0)
            {
                indicatorViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            }
            else
            {
                indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
            }

            indicatorGroup.addView(indicatorViews[i]);
        }

        // 设置PagerControl的Adapter
        guidePager.setAdapter(new GuidePagerAdapter(this));
        guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    private boolean isFirstLaunch()
    {
        // A missing key reads as true, so a fresh install counts as a first launch.
        return preferences.getBoolean("isFirstIn", true);
    }

    private void initGuideViews()
    {
        LayoutInflater inflater = getLayoutInflater();
        guideViews = new ArrayList<View>();
        // Only the first page gets its text and background image set in code; the other two pages
        // are shown as inflated.
        View guide01View = inflater.inflate(R.layout.guide01, null);
        TextView textView 	= (TextView) guide01View.findViewById( R.id.textview );
        ImageView imgView	= (ImageView) guide01View.findViewById( R.id.imageView1 );
        textView.setText( R.string.guide_rising_experience );
        imgView.setBackgroundResource( R.drawable.nv_bg_02 );
        guideViews.add(guide01View);
        View guide02View = inflater.inflate(R.layout.guide02, null);
        guideViews.add(guide02View);
        View guide03View = inflater.inflate(R.layout.guide03, null);
        guideViews.add(guide03View);
    }


    /**
     * Constructs one of each backup item and discards it; only the constructors' side effects
     * matter here.
     */
    public void preloadBackupItems()
    {
    	new BackupMessageItem();
    	new BackupCallLogItem();
    	new BackupContactItem();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preloadBackupItems();
        SplashManager splashModule = (SplashManager) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.SPLASH);
        // A failure in the splash module is logged and startup continues.
        try { splashModule.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("SplashActivity", ex); }
        context = this;
        // Loaded before isFirstLaunch and initGuidePages, both of which read it.
        preferences = getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
        initializeTask = new InitializeTask(context, this);
        // Progress arrives through onPhaseChanged on this activity.
        initializeTask.execute(0);

        // Assigned before reportChannel, because readChannel and reportDefaultChannel call methods
        // on it.
        dataCollector = (DataCollectSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DATACOLLECT.getKey());
        try { dataCollector.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("SplashActivity", ex); }

        reportChannel();

        if (isFirstLaunch())
        {
        	initGuidePages();
        }
        else
        {
        	// The splash module may supply its own view; when it gives null, the bundled splash
        	// layout is used.
        	View splashView = splashModule.getSplashView();
        	if (splashView != null)
        	{
        		setContentView(splashView);
        	}
        	else
        	{
        		setContentView(R.layout.splash_screen);
        	}
        }

    }

    @Override
    public void onPhaseChanged(int cmd, int arg1, Object arg2)
    {
        // isFirstLaunch re-reads the preference on each call. On a first launch the activity stays
        // on the guide pages even after phase 2.
        if(!isFirstLaunch() && 2 == cmd)
        {
	        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
	        startActivity(intent);
	        finish();
        }
    }

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
