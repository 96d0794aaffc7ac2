/*
 * Builds the privacy-protection home screen: a grid of ten entries whose taps open other screens,
 * plus a status button whose text depends on whether any protected data exists. On activity
 * creation the fragment opens the "ris_pref" preferences, wires the header settings action, starts
 * the app-hiding module and scans installed apps. It then probes encrypted storage through
 * prepareStorage to pick the button text, and loadData places the grid. openFunction maps a tapped
 * grid cell to an activity launch with a numeric type extra. The app-lock cell reads the
 * gesture-password flag that PrivacySettingsFragment writes.
 */
package project.rising.ui.fragment.secret;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.module.base.file.FileUtils;
import com.module.function.apphidden.AppHiddenManager;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.R;

public class PrivacyFragment extends BaseFunctionFragment {
	/**
	 * Grid order matters: the index of each id here is the column that openFunction receives. For
	 * example, index 9 is the app-lock entry that column 9 handles.
	 */
	private final int[] itemIds = { R.string.note_book,
			R.string.privacy_contact, R.string.privacy_msg,
			R.string.privacy_phone, R.string.photo,
			R.string.audio, R.string.video,
			R.string.application, R.string.other_files,
			R.string.app_lock };
	private int[] extraIds = { R.string.destroy };
	/**
	 * Holds whichever encrypted type prepareStorage queried last.
	 */
	private PrivacyDataInfo.ENC_SUFFIX mType;
	private String[] itemTitles;
	private String[] itemSummaries;

	private SharedPreferences prefs;
	/**
	 * Built once when the class loads, from the external storage root plus a fixed subpath, and
	 * ends with a separator.
	 */
	public static final String NOTEBOOK_PATH = Environment
			.getExternalStorageDirectory() + "/project.rising/notebook"
			+ File.separator;
	private DataEncryptStorage mStorage;

	private AppHiddenManager appHiddenModule;

	/**
	 * Rounds dip times screen density to the nearest pixel by adding 0.5 before truncating. For
	 * example, 10 dip at density 1.33 gives 13.3 + 0.5 = 13.8, which truncates to 13.
	 */
	public static int dipToPx(final Context context, final float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Returns false only when no encrypted data of any type is stored and
	 * the notebook folder cannot be listed.
	 */
	private boolean prepareStorage() {
		// The method starts as true and only the notebook check at the end can turn it false.
		boolean flag = true;
		try {
			// If the storage constructor throws, mStorage stays null and every query below is
			// skipped. The list then stays empty, so control falls through to the notebook check.
			mStorage = new DataEncryptStorage(
					"DataEncryptTable",
					AntiVirusApplication.getDatabase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The types are tried in order: photo, audio, video, then file. The first non-empty result
		// stops the chain, so mType names that type. If all four are empty, mType is left at
		// ENC_FILE.
		mType = PrivacyDataInfo.ENC_SUFFIX.ENC_PHOTO;
		List<?> list = new ArrayList<Object>();
		list = mStorage == null ? list : mStorage.queryByType(mType.toString());
		if (list.size() <= 0) {
			mType = PrivacyDataInfo.ENC_SUFFIX.ENC_AUDIO;
			list = mStorage == null ? list : mStorage.queryByType(mType.toString());
			if (list.size() <= 0) {
				mType = PrivacyDataInfo.ENC_SUFFIX.ENC_VIDEO;
				list = mStorage == null ? list : mStorage.queryByType(mType.toString());
				if (list.size() <= 0) {
					mType = PrivacyDataInfo.ENC_SUFFIX.ENC_FILE;
					list = mStorage == null ? list : mStorage.queryByType(mType.toString());
					if (list.size() <= 0) {
						list = new ArrayList<Object>();
						// The folder is created first so that listing a missing notebook folder
						// does not fail for that reason alone.
						File notebookDir = new File(NOTEBOOK_PATH);
						if (!notebookDir.exists()) {
							notebookDir.mkdirs();
						}
						// Only a null listing makes the result false. Whether an empty folder
						// yields null depends on FileUtils.
						if (FileUtils.listSorted(NOTEBOOK_PATH,
								FileUtils.nameComparator) == null) {
							flag = false;
						}
					}
				}
			}
		}
		return flag;
	}

	private void loadItemTitles() {
		// Titles and summaries are both filled from itemIds, so they hold identical strings. Only
		// the titles reach the grid.
		itemTitles = new String[itemIds.length];
		for (int i = 0; i < itemIds.length; ++i)
			itemTitles[i] = getString(itemIds[i]);

		itemSummaries = new String[itemIds.length];
		for (int i = 0; i < itemIds.length; ++i)
			itemSummaries[i] = getString(itemIds[i]);
	}

	@Override
	public void refreshUi() {
	}

	protected void hideActionButton() {
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * Only row 0 is handled; any other row, or a column outside 0 to 9, opens nothing. Each column
	 * either sets FunctionContentType on FunctionContentActivity or sets FunctionListType on
	 * FunctionListActivity.
	 */
	protected void openFunction(int row, int col) {
		Intent intent = null;
		if (row == 0) {
			switch (col) {
			case 0:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 9);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(activity, FunctionListActivity.class);
				intent.putExtra("FunctionListType", 28);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(activity, FunctionListActivity.class);
				intent.putExtra("FunctionListType", 23);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(activity, FunctionListActivity.class);
				intent.putExtra("FunctionListType", 22);
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 10);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 13);
				startActivity(intent);
				break;
			case 6:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 12);
				startActivity(intent);
				break;
			case 7:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 100);
				startActivity(intent);
				break;
			case 8:
				intent = new Intent(activity, FunctionContentActivity.class);
				intent.putExtra("FunctionContentType", 11);
				startActivity(intent);
				break;
			case 9:
				// The flag is read again on every tap, so a change saved in the settings screen
				// applies without recreating this fragment. It relies on prefs having been set in
				// onActivityCreated.
				gesturePwdEnabled = prefs.getBoolean(
						"PrivacyGesturePwd", false);
				intent = new Intent(activity, FunctionContentActivity.class);
				// When gesture passwords are on, content type 110 is launched; otherwise type 2
				// is.
				if (gesturePwdEnabled) {
					intent.putExtra("FunctionContentType", 110);
					startActivity(intent);
				} else {
					intent.putExtra("FunctionContentType", 2);
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	}

	private boolean gesturePwdEnabled = false;

	@Override
	public void loadData() {
		loadItemTitles();
		final PrivacyFragmentGridLayout grid = new PrivacyFragmentGridLayout(
				this, activity, itemTitles, null);
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Old views are cleared first, so a repeated loadData replaces the grid instead of
		// stacking a second one.
		itemContainer.removeAllViews();
		itemContainer.addView(grid, lp);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.privacy_protect);
		setStateColor(R.color.function_good_bg_color);
		// This must be set before any grid tap, because column 9 reads it.
		prefs = activity.getSharedPreferences(
				"ris_pref", Context.MODE_PRIVATE);
		headerView.setAction(R.drawable.right_title_new_selector,
				new PrivacyFragmentSettingsClickListener(this));
		appHiddenModule = (AppHiddenManager) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.APPHIDDEN);
		// The module is given the shared database before it scans installed apps.
		appHiddenModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
		appHiddenModule.scanInstalledApps(activity);
		setFunctionType(R.drawable.func_icon_secret);
		// True selects the "protect privacy" wording; false selects the "no private data yet"
		// wording.
		if (prepareStorage()) {
			setButtonText(getString(R.string.protect_privacy),
					getString(R.string.open_protect_privacy));
		} else {
			setButtonText(getString(R.string.have_not_privacy),
					getString(R.string.add_protect_privacy));
		}

		// The action button is hidden after its text is set, so the text is configured but not
		// shown.
		hideActionButton();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
