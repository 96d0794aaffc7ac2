/*
 * Finishes itself as soon as it is created and shows no screen of its own.
 */
package project.rising.ui;

import android.os.Bundle;

/**
 * 设置界面
 * 
 */
public class SettingsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.finish();
	}

}
