/*
 * Shows the about screen. One text view gets the app version from ChannelHelper and another the
 * virus database version, each formatted through a string resource.
 */
package project.rising.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import project.rising.config.ChannelHelper;
import com.module.function.virusscan.nativef.VirusFilterNative;

import java.io.File;

import project.rising.R;

public class AboutActivity extends BaseActivity {

	private TextView usageView;
	private TextView versionView;
	private TextView virusVersionView;

	private String getAppVersionText() {
		String versionNo = ChannelHelper.getVersion(context2);
		return getString(R.string.apk_version, versionNo);
	}

	/**
	 * The version comes from a native call on rsvd.dat in the app's files directory and is
	 * upper-cased before formatting. A null result would throw.
	 */
	private String getVirusVersionText() {
		return getString(R.string.virus_version,
				VirusFilterNative.GetVirusVersion(context2.getFilesDir() + File.separator + "rsvd.dat").toUpperCase());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_about is passed here, and the views below are looked up after it.
		setTitleRes(R.layout.activity_about, R.string.app_about);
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
