/*
 * Shows the detected items of one stored scan log, each with uninstall, delete and quarantine
 * actions. onActivityCreated reads the log id and date from the activity intent, sets the header
 * to that date, and starts the engine to get its result store; onResume then reloads rows through
 * getItems. bindItem turns each VirusInfo's virusType (1 for apps, 2 for files) and virusState
 * into labels, an icon and enabled buttons, while describeVirusType maps the virus name to a pair
 * of category texts. Button presses come back through onChildClick, and handleItemAction updates
 * the item and refreshes the adapter.
 */
package project.rising.ui.fragment.virus;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.util.FileOpener;
import com.module.function.virusscan.ScanRecordManager;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.sqlite.storage.record.StorageRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.LayoutItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.R;

public class VirusScanLogDetailFragment extends BaseListLoaderFragment
		implements ExpandGroupItemListener {

	/**
	 * Log id from the intent extra parent, or 0 when the extra is absent; getItems narrows it to
	 * int.
	 */
	private long parentId;

	private ScanRecordManager virusStore;
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Set in onActivityCreated; describeVirusType and handleItemAction both use it.
	 */
	private VirusEngine engine;

	// Pairs of (type name, type description) string resources per virus type
	private final int[][] virusTypeTexts = { { R.string.system_hole_str, R.string.system_detail },
			{ R.string.crockhorse_str, R.string.remote_detail }, { R.string.evil_software_str, R.string.privacy_detail },
			{ R.string.danger_software_str, R.string.spread_detail }, { R.string.pay_risk_str, R.string.payment_detail },
			{ R.string.steal_risk_str, R.string.fraud_detail } };

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		topLayout.setVisibility(View.GONE);
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		// The long id is cast to int, so an id beyond the int range would wrap.
		return virusStore.listByType((int) parentId);
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	protected <T extends StorageRecord> void bindItem(int position, T item,
			ListItem viewItem) {

		LayoutItemViewHolder holder = (LayoutItemViewHolder) viewItem;
		VirusInfo virusItem = (VirusInfo) item;
		String virusType = "";
		// State label: apps read uninstalled only for state 3; files read deleted for 2 and
		// quarantined for 1; every other state reads not dealt with.
		if (virusItem.virusType == 1) {
			if (virusItem.virusState == 0) {
				virusType = context
						.getString(R.string.virus_not_deal);
			} else if (virusItem.virusState == 3) {
				virusType = context
						.getString(R.string.virus_uninstalled);
			} else {
				virusType = context
						.getString(R.string.virus_not_deal);
			}
		} else {
			if (virusItem.virusState == 2) {
				virusType = context
						.getString(R.string.virus_deleted);
			} else if (virusItem.virusState == 0) {
				virusType = context
						.getString(R.string.virus_not_deal);
			} else if (virusItem.virusState == 1) {
				virusType = context
						.getString(R.string.virus_quarantined);
			} else {
				virusType = context
						.getString(R.string.virus_not_deal);
			}
		}

		// objs holds the category name and description; the name heads the row and the description
		// goes to fifthText.
		String[] objs = describeVirusType(virusItem.virus);
		String pathString = VirusEngine.normalizeVirusName(virusItem.virus);
		holder.firstText.setText(objs[0] + ":");
		holder.secondText.setText(pathString);

		if (virusItem.virusType == 1) {
			// For apps, filePath holds the package name: it is shown as the location and used for
			// the install check and icon lookup.
			String appName = ((VirusInfo) items.get(position)).filePath;
			String packageName = ((VirusInfo) items.get(position)).filePath;

			if (!TextUtils.isEmpty(appName)) {
				holder.thirdText.setText(String.format("%s:%s",
						context.getString(R.string.manage_file_sort_type_dir),
						appName));
			}
			// The icon is taken from PackageManager only for an installed package; a lookup
			// failure leaves the previous image.
			if (!TextUtils.isEmpty(packageName) && FileOpener.isPackageInstalled(context, packageName)) {
				try {
					Drawable icon = context.getPackageManager().getApplicationIcon(
							packageName);
					if (icon != null) {
						holder.thirdImage.setImageDrawable(icon);
					} else {
						holder.thirdImage
								.setImageResource(android.R.drawable.sym_def_app_icon);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			} else {
				holder.thirdImage
						.setImageResource(android.R.drawable.sym_def_app_icon);
			}

		} else if (virusItem.virusType == 2) {
			// Files show only the last path element, so a file at /sdcard/x/a.apk shows a.apk; a
			// null path shows an empty name.
			String fileName = "";
			if (virusItem.filePath != null) {
				File file = new File(virusItem.filePath);
				fileName = file.getName();
			}
			holder.thirdText.setText(String.format("%s:%s", context
					.getString(R.string.manage_file_sort_type_dir),
					fileName));
			holder.thirdImage
					.setImageResource(android.R.drawable.sym_def_app_icon);
		}

		// Reads as kind-state: the app or file label joined to the state label by a dash.
		holder.fourthText.setText(String.format("%s-%s", context
				.getString(virusItem.virusType == 1 ? R.string.scan_file_type_app_txt
						: R.string.scan_file_type_file_txt),
				virusType));
		holder.fifthText.setText(objs[1]);
		// Apps get only the uninstall button; it is disabled when the recorded package is no
		// longer installed, and stays enabled when the path is empty.
		if (virusItem.virusType == 1) {
			holder.firstButton.setVisibility(View.INVISIBLE);
			holder.secondButton.setText(R.string.uninstall);
			holder.secondButton.setVisibility(View.VISIBLE);
			holder.thirdButton.setVisibility(View.INVISIBLE);

			String path = ((VirusInfo) items.get(position)).filePath;
			if (!TextUtils.isEmpty(path) && FileOpener.isPackageInstalled(context, path)) {
				try {
					Drawable icon = context.getPackageManager().getApplicationIcon(
							path);
					if (icon != null) {
						holder.thirdImage.setImageDrawable(icon);
					} else {
						holder.thirdImage
								.setImageResource(android.R.drawable.sym_def_app_icon);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				holder.thirdImage
						.setImageResource(android.R.drawable.sym_def_app_icon);
			}
			if (!TextUtils.isEmpty(path) && !FileOpener.isPackageInstalled(context, path)) {
				holder.secondButton.setEnabled(false);
			} else {
				holder.secondButton.setEnabled(true);
			}

		} else if (virusItem.virusType == 2) {
			holder.firstButton.setText(R.string.delete);
			holder.thirdButton
					.setText(R.string.virus_deal_quaratine);
			holder.firstButton.setVisibility(View.VISIBLE);
			holder.secondButton.setVisibility(View.INVISIBLE);
			holder.thirdButton.setVisibility(View.VISIBLE);
			holder.thirdImage
					.setImageResource(android.R.drawable.sym_def_app_icon);

			// Delete and quarantine are disabled once the file is quarantined (1) or deleted (2)
			// and enabled at 0; other states leave the enabled flags untouched.
			if (virusItem.virusState == 1 || virusItem.virusState == 2) {
				holder.firstButton.setEnabled(false);
				holder.thirdButton.setEnabled(false);
			} else if (virusItem.virusState == 0) {
				holder.firstButton.setEnabled(true);
				holder.thirdButton.setEnabled(true);
			}

		}

	}

	/**
	 * Maps the engine's category for the virus name to a row of virusTypeTexts; for example,
	 * REMOTE uses row 3, while PAYMENT, SPREAD and any unlisted category share row 2.
	 */
	private String[] describeVirusType(String key) {

		String[] dest;

		VirusEngine.VIRUS_TYPE virusType = engine.toVirusType(key);
		switch (virusType) {

		case PAYMENT:
		case SPREAD:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[2][0]),
					context.getResources().getString(
							virusTypeTexts[2][1]) };
			break;

		case REMOTE:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[3][0]),
					context.getResources().getString(
							virusTypeTexts[3][1]) };
			break;
		
		case EXPENSE:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[4][0]),
					context.getResources().getString(
							virusTypeTexts[4][1]) };
			break;

		case PRIVACY:
		case FRAUD:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[5][0]),
					context.getResources().getString(
							virusTypeTexts[5][1]) };
			break;

		case SYSTEM:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[0][0]),
					context.getResources().getString(
							virusTypeTexts[0][1]) };
			break;

		case ROGUE:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[1][0]),
					context.getResources().getString(
							virusTypeTexts[1][1]) };
			break;

		default:
			dest = new String[] {
					context.getResources().getString(
							virusTypeTexts[2][0]),
					context.getResources().getString(
							virusTypeTexts[2][1]) };
			break;
		}
		return dest;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Missing extras fall back to id 0 and to the current time for the header.
		parentId = getActivity().getIntent().getLongExtra("parent", 0);
		long date = getActivity().getIntent().getLongExtra("date",
				System.currentTimeMillis());
		headerView.setTitle(dateFormat.format(new Date(date)));
		setupAdapter(LayoutItemViewHolder.class, this);
		engine = (VirusEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.asModule());

		// Start-up errors are only printed; the result store is still taken from the engine.
		try {
			engine.execute(new Object[] { AntiVirusApplication.getDatabase() });
		} catch (Exception e) {
			e.printStackTrace();
		}

		virusStore = engine.getResultStore();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onChildClick(View v, int action, int position) {
		// Action codes: 1 uninstalls, 0 deletes, 2 quarantines.
		if (1 == action) {
			handleItemAction(1, 1, position);
		} else if (action == 0) {
			handleItemAction(2, 2, position);
		} else if (2 == action) {
			handleItemAction(2, 1, position);
		}

	}

	private void handleItemAction(int type, int action, int position) {
		// The item is changed in place in items, so the adapter refresh shows the new state label
		// and disabled buttons.
		VirusInfo item = (VirusInfo) items.get(position);
		if (1 == type) { // Uninstall
			String path = ((VirusInfo) items.get(position)).filePath;
			// Uninstall leaves virusState unchanged and does not refresh the list.
			if (!TextUtils.isEmpty(path)) {
				PhoneInfo.uninstallApp(context, path);
			}
		} else if (2 == type) {
			// The state becomes 1 or 2 only when the engine reports success; the item is passed to
			// updateScanResult either way.
			if (1 == action) { // 隔离
				if (engine.quarantineRecord(item)) {
					item.virusState = 1;
				}
			} else if (2 == action) { // Delete
				if (engine.deleteRecord(item)) {
					item.virusState = 2;
				}
			}
			engine.updateScanResult(item);
			adapter.notifyDataSetChanged();
		}

	}

}
