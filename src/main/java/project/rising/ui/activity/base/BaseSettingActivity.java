package project.rising.ui.activity.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * A settings screen (older generation): groups of rows in areaLayout and a button under them.
 * onCreate fills the groups (initData) before the subclass sets up its views (initViews).
 */
public abstract class BaseSettingActivity extends BaseActivity
{
	public LinearLayout areaLayout;

	public Button button;

	protected abstract void initData();

	protected abstract void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.base_setting_activity, null);
		areaLayout = (LinearLayout) findViewById(R.id.areaLayout);
		button = (Button) findViewById(R.id.button);
		initData();
		initViews();
	}
}
