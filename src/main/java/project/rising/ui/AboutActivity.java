package project.rising.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.module.base.util.AppUtils;
import com.module.function.virusscan.nativef.VirusFilterNative;

import java.io.File;

import project.rising.R;

public class AboutActivity extends BaseActivity {

	private TextView usageView;
	private TextView versionView;
	private TextView virusVersionView;

	private String getAppVersionText() {
		int versionCode = AppUtils.getVersionCode(activityContext);
		// The version code is split into two-digit groups: 10203 gives "1.2.3", 120005 gives
		// "12.0.5".
		String versionNo = (versionCode / 10000) + "." + (versionCode / 100) % 100 + "." + (versionCode % 100);
		return getString(R.string.apk_version, versionNo);
	}

	private String getVirusVersionText() {
		// The virus database version is read from rsvd.dat in the app's files directory.
		return getString(R.string.virus_version,
				VirusFilterNative.GetVirusVersion(activityContext.getFilesDir() + File.separator + "rsvd.dat").toUpperCase());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_about, R.string.app_about);
		usageView = (TextView) findViewById(R.id.usage);
		versionView = (TextView) findViewById(R.id.version);
		virusVersionView = (TextView) findViewById(R.id.virus_version);
		versionView.setText(getAppVersionText());
		virusVersionView.setText(getVirusVersionText());
		usageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 使用技巧
			}
		});
	}

}
