/*
 * Shows one app's reject/allow setting for each permission and saves changes to the active-defense
 * table. onCreate binds the header views first, because bindViews adds rows to funcAreaLayout. It
 * then builds one row per permission name, reads the ConfigureData passed under "data" and fills
 * the header and check boxes from it. After that it looks up the AppActiveDefense table entry.
 * setPermissionRejected keys each stored row by package and permission index and stores the
 * ERejectType ordinal as the state.
 */
package project.rising.ui.activity.defense;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.sqlite.storage.DaoGroup;
import com.module.base.phoneinfo.PhoneInfo;
import com.module.function.defense.model.ConfigureData;
import com.module.function.defense.DefenseEngine;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.storage.AppActiveDefenseEntry;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.BaseActivity;

public class AppPermissionActivity extends BaseActivity {
	protected ImageView stateImage;
	protected TextView titleText;
	protected TextView versionText;
	protected TextView dateText;
	protected LinearLayout funcAreaLayout;
	protected Button uninstallButton;
	protected TextView stateText;
	protected TextView funcAreaTitle;
	ConfigureData configData;
	/**
	 * Position i in this array is mapped to a permission type with EPermissionType.fromOrdinal(i),
	 * so reordering the array would put labels on the wrong permissions.
	 */
	private int[] permissionNames = new int[]
	{ R.string.permission_read_messages,
			R.string.permission_read_contacts,
			R.string.permission_read_calllogs,
			R.string.permission_read_gps,
			R.string.permission_notification_prompt,
			R.string.permission_read_device,
			R.string.permission_send_message,
			R.string.permission_read_phone };
	/**
	 * Field initializers run in order, so permissionNames must stay declared above this line to
	 * size the array.
	 */
	AppPermissionActivity$FuncItemView[] itemViews = new AppPermissionActivity$FuncItemView[permissionNames.length];

	// Updates the stored record for this app and permission, or inserts one if none exists
	void setPermissionRejected(int index, boolean isCheck) {

		// index is used as the permission type key. isCheck true stores REJECT's ordinal and false
		// stores ALLOW's; the row id is narrowed to int for the update.
		AppActiveDefense defense = activeDefenseStorage.findByPackageAndType(
				configData.packageName, index);
		if (defense != null) {
			activeDefenseStorage
					.updateTypeAndState(
							(int) defense.id,
							index,
							(isCheck == true ? DefenseEngine.ERejectType.REJECT
									: DefenseEngine.ERejectType.ALLOW).ordinal());
		} else {
			activeDefenseStorage.insertEntry(
					configData.packageName, index,
					(isCheck == true ? DefenseEngine.ERejectType.REJECT : DefenseEngine.ERejectType.ALLOW)
							.ordinal());
		}
	}

	private void bindConfigure(ConfigureData data) {
		// If no app info is found, the icon is left unchanged.
		ApplicationInfo app = PhoneInfo.getApplicationInfo2(this, data.packageName);
		if (app != null) stateImage.setImageDrawable(app.loadIcon(getPackageManager()));
		titleText.setText(data.appName);
		versionText.setText(data.summary);
		dateText.setText(data.packageName);
		{// 绑定权限列表
			// If a permission has no entry in data.permissions, its row is hidden. A visible row
			// is checked only for REJECT; for example, an ALLOW entry gives a visible, unchecked
			// row.
			for (int i = 0; i < permissionNames.length; ++i) {
				DefenseEngine.ERejectType rejectType = data.permissions
						.get(DefenseEngine.EPermissionType.fromOrdinal(i));
				itemViews[i].setVisibility(rejectType == null ? View.GONE
						: View.VISIBLE);
				itemViews[i].checkBox
						.setChecked(rejectType != null
								&& rejectType == DefenseEngine.ERejectType.REJECT);
			}
		}
	}

	private void bindViews2() {
		uninstallButton = (Button) findViewById(R.id.antivirus_btn);
		stateText = (TextView) findViewById(R.id.func_state_text);
		stateImage = (ImageView) findViewById(R.id.func_state_image);
		funcAreaLayout = (LinearLayout) findViewById(R.id.func_area_layout);
		funcAreaTitle = (TextView) findViewById(R.id.func_area_title);
		titleText = (TextView) findViewById(R.id.title_text);
		versionText = (TextView) findViewById(R.id.version_text);
		dateText = (TextView) findViewById(R.id.date_text);
	}

	protected void bindViews() {
		for (int i = 0; i < permissionNames.length; ++i) {
			itemViews[i] = new AppPermissionActivity$FuncItemView(
					AppPermissionActivity.this, AppPermissionActivity.this, i);
			itemViews[i].titleView.setText(permissionNames[i]);
			itemViews[i].expandView.setText(permissionNames[i]);
			// The tag holds the row index, which the item click listener can use to tell which
			// permission was tapped.
			itemViews[i].setTag(i);
			itemViews[i].setOnClickListener(new PermissionItemClickListener(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			funcAreaLayout.addView(itemViews[i], params);
			// Separators go only between rows, so eight names give seven one-pixel dividers.
			if (i != permissionNames.length - 1) {
				ImageView image = new ImageView(AppPermissionActivity.this);
				image.setBackgroundResource(R.drawable.list_seprator);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				funcAreaLayout.addView(image, params);
			}
		}
	}

	protected void initButtons() {
		uninstallButton.setText(R.string.uninstall);
		uninstallButton.setOnClickListener(new UninstallClickListener(this));
	}

	private DaoGroup storage;
	private AppActiveDefenseEntry activeDefenseStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.app_permission_layout, (String) null);
		bindViews2();
		bindViews();
		initButtons();
		// Requires a ConfigureData extra under "data", as AppListPermissionActivity sends; without
		// it the next line fails on null.
		configData = getIntent().getParcelableExtra("data");
		bindConfigure(configData);
		setMiddleTitle(configData.appName);
		// The table entry is looked up last, after the views are bound, so setPermissionRejected
		// can be used only once onCreate has returned.
		storage = AntiVirusApplication.getDatabase();
		activeDefenseStorage = (AppActiveDefenseEntry) storage
				.getListener("AppActiveDefense");

	}
}
