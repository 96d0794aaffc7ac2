/*
 * Settings for the privacy area, in two groups. Group 0 is a radio choice between a user password
 * and a gesture password. Group 1 holds one arrow item whose label and target follow that choice.
 * The choice is saved to "ris_pref" under "PrivacyGesturePwd", the same key PrivacyFragment reads
 * when the app-lock entry is tapped. onActivityCreated loads the saved flag, and onResume syncs
 * both radio buttons and the arrow label to it.
 */
package project.rising.ui.fragment.secret;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.R;

public class PrivacySettingsFragment extends BaseSettingFragment {

	/**
	 * These are the column indexes of the two radio rows in group 0: 0 is the user password and 1
	 * is the gesture password.
	 */
	private final int OPTION_OFF = 0;
	private final int OPTION_ON = 1;

	private final int[] radioLabelIds = { R.string.privacy_pwd_user,
			R.string.privacy_pwd_gesture };

	private final int[] gestureArrowIds = { R.string.change_rising_pwd };

	private final int[] defaultArrowIds = { R.string.set_app_lock };

	/**
	 * The flag is loaded from preferences and updated on each radio tap. It decides where the
	 * arrow item leads.
	 */
	private boolean gesturePwdEnabled;

	private SharedPreferences prefs;

	@Override
	public void initSettings() {
		buildRadioItems();
		buildArrowItems();
	}

	/**
	 * These lists are created by initSettings and used by onSettingClick and onResume, so they
	 * must be built before either runs.
	 */
	ArrayList<ItemLayout> expandItems;
	ArrayList<ItemLayout> arrowItems;

	public void onSettingClick(View v, int row, int col) {
		switch (row) {
		case 0:
			switch (col) {
			case OPTION_OFF:
				// The radio state only changes when the event comes from an ExpandItemView. Other
				// views leave the flag as it was.
				if (v instanceof ExpandItemView) {
					expandItems.get(0).getRadioButton().setChecked(true);
					expandItems.get(1).getRadioButton().setChecked(false);
					arrowItems.get(0).setText(gestureArrowIds[0]);
					gesturePwdEnabled = false;
				}
				break;
			case OPTION_ON:
				if (v instanceof ExpandItemView) {
					expandItems.get(0).getRadioButton().setChecked(false);
					expandItems.get(1).getRadioButton().setChecked(true);
					arrowItems.get(0).setText(R.string.change_gesture_pwd);
					gesturePwdEnabled = true;
				}
				break;
			default:
				break;
			}
			// This write happens for any column in row 0, so a tap that changed nothing still
			// saves the current flag again.
			prefs.edit()
					.putBoolean("PrivacyGesturePwd",
							gesturePwdEnabled).commit();
			break;
		case 1:
			// With gesture passwords on, content type 2 is opened with security_options "1";
			// otherwise content type 6 is opened.
			if (gesturePwdEnabled) {
				final Intent intent = new Intent(context,
						FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 2);
				intent.putExtra("security_options", "1");
				startActivity(intent);
			} else {
				final Intent intent = new Intent(context,
						FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 6);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	void buildRadioItems() {
		expandItems = new ArrayList<ItemLayout>();
		for (int i = 0; i < radioLabelIds.length; i++) {
			ItemLayoutCreator creator = new ItemLayoutCreator(context,
					ExpandItemView.class, new FuncItem(
							getString(radioLabelIds[i]), null, BaseFragment$FuncItemType.RADIOBTN));
			expandItems.add(creator.createLayout());
		}
		addSettingGroup(context, getString(R.string.privacy_pwd_type),
				0, expandItems, new PrivacySettingsItemListener(this));
	}

	void buildArrowItems() {
		arrowItems = new ArrayList<ItemLayout>();
		int[] ids;
		// Exactly one arrow item is built either way. Its initial label comes from the flag as it
		// stands at build time, and onResume may relabel it.
		if (gesturePwdEnabled) {
			ids = gestureArrowIds;
		} else {
			ids = defaultArrowIds;
		}
		for (int i = 0; i < ids.length; i++) {
			ItemLayoutCreator creator = new ItemLayoutCreator(context,
					ExpandItemView.class, new FuncItem(getString(ids[i]),
							null, BaseFragment$FuncItemType.ARROW));
			arrowItems.add(creator.createLayout());
		}
		addSettingGroup(context, getString(R.string.modify_pwd), 1,
				arrowItems, new PrivacySettingsClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.title_settings_name);
		prefs = getActivity().getSharedPreferences(
				"ris_pref", Context.MODE_PRIVATE);
		gesturePwdEnabled = prefs.getBoolean(
				"PrivacyGesturePwd", false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The widgets are re-synced from the flag on every resume. When the flag is off, the label
		// becomes change_rising_pwd rather than the set_app_lock label used at build time.
		if (gesturePwdEnabled) {
			expandItems.get(0).getRadioButton().setChecked(false);
			expandItems.get(1).getRadioButton().setChecked(true);
			arrowItems.get(0).setText(R.string.change_gesture_pwd);
		} else {
			expandItems.get(0).getRadioButton().setChecked(true);
			expandItems.get(1).getRadioButton().setChecked(false);
			arrowItems.get(0).setText(gestureArrowIds[0]);
		}
	}
}
