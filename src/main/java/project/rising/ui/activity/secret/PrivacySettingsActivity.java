/*
 * Lets the user choose between the user password and the gesture password for privacy protection.
 * The choice is read from the "PrivacyGesturePwd" flag in the "ris_pref" shared preferences and
 * shown checked in a two-row radio list sized to fit all rows. The change item is labelled to
 * match the current choice.
 */
package project.rising.ui.activity.secret;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.adapter.RadioButtonAdapter;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.ItemLayout;

public class PrivacySettingsActivity extends BaseActivity {
	
	private ScrollBackListView listView;
	private ArrayList<String> options;
	RadioButtonAdapter adapter;
	ItemLayout changeItem;
	
	private Context context;
	boolean gesturePwdEnabled;
	SharedPreferences preferences;
	
	private void initViews() {
		listView = (ScrollBackListView) findViewById(R.id.intercept_type);	
		changeItem = (ItemLayout) findViewById(R.id.change);
		changeItem.setImgVisible(true);
	}
	
	private void loadSettings() {
		// Defaults to false, so with no stored value the user-password row is checked.
		gesturePwdEnabled = preferences.getBoolean("PrivacyGesturePwd", false);
		
		options = new ArrayList<String>();
		options.add(getString(R.string.privacy_pwd_user));
		options.add(getString(R.string.privacy_pwd_gesture));
		adapter = new RadioButtonAdapter(this, options);
		listView.setAdapter(adapter);
		fitListViewHeight(listView);
		listView.setOnItemClickListener(new PrivacyPwdTypeClickListener(this));
		// Index 1 is the gesture row and 0 the user-password row, matching the order in which
		// options were added.
		adapter.getCheckedMap().put((gesturePwdEnabled) ? 1 : 0, true);
		changeItem.setText((gesturePwdEnabled) ? getString(R.string.change_gesture_pwd) : getString(R.string.change_rising_pwd));
		changeItem.setOnClickListener(new PrivacyChangePwdClickListener(this));
	}
	
	public void fitListViewHeight(ListView listView) {
		Adapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = adapter.getCount(); i < len; i++) {
				View listItem = adapter.getView(i, null, listView);
				// Zero specs mean unspecified, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: two rows of 48 px with a 1 px divider give 96 + 1 + 10 = 107 px.
			params.height = (listView.getDividerHeight() * (adapter.getCount() - 1)) + totalHeight + 10;
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.privacy_setting, R.string.title_settings_name);
		
		context = this;
		preferences = getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
		
		// initViews must run first, because loadSettings uses listView and changeItem; preferences
		// must already be set too.
		initViews();
		loadSettings();
	}
	
}
