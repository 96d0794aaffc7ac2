/*
 * Settings screen where the user picks contacts, messages and call logs plus a backup mode, then
 * runs a cloud backup and sees progress per row. onCreate fetches the backup engine and fills the
 * count labels, and initItems builds the check rows and the radio rows. The action button calls
 * startBackup, which turns the checked rows into a bit mask and the radio choice into a mode
 * before starting the engine. Status codes are handled in handleBackupMessage, which tracks the
 * active row in selectedIndex and clears backupRunning on success or error. While backupRunning is
 * true, a second start is refused and the back button asks for confirmation.
 */
package project.rising.ui.fragment.backup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.module.function.backup.BackupSelection;
import com.module.function.backup.CloudyBackupEngine;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.DetailItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.fragment.viewmaker.NextItemView;
import project.rising.ui.view.ItemLayout;
import project.rising.R;

public class CloudyBackupFragment extends BaseSettingFragment implements
        View.OnClickListener
{
	CloudyBackupEngine backupModule;

	/**
	 * Row order fixes the index meaning shared by itemChecked, countLabels and countTextViews: 0
	 * contacts, 1 messages, 2 call log.
	 */
	private int[] itemTitleIds = { R.string.contact,
			R.string.message, R.string.call_log };
	/**
	 * Radio row 0 is the add type and row 1 the recover type; updateRestoreMode tests
	 * radioButtons[1].
	 */
	private int[] detailTitleIds = new int[] { R.string.backup_type_add,
			R.string.backup_type_recover };
	private int[] detailSubtitleIds = new int[] { R.string.backup_type_add_detail,
			R.string.backup_type_recover_detail };
	private boolean backupDone;
	private String[] countLabels;
	private String currentLabel;
	private TextView currentTextView;
	private boolean backupRunning;
	/**
	 * In initTitle, 1 means cloud backup and 3 local backup; onClick starts work only for 1.
	 */
	private int backupType = 1;
	private TextView[] countTextViews = new TextView[5];
	private boolean[] itemChecked = new boolean[] { false, false, false };
	/**
	 * Row that progress codes write to, or -1 when none; codes 11, 12 and 13 select rows 0, 1 and
	 * 2.
	 */
	private int selectedIndex = -1;
	/**
	 * Bit mask from collectBackupFlags: 1 contacts, 2 messages, 4 call log.
	 */
	private int backupFlags = 0;
	/**
	 * Set to 1 when the second radio row is checked and 2 otherwise; it stays 0 until the first
	 * collectBackupFlags call.
	 */
	private int restoreMode = 0;

	private RadioButton[] radioButtons = new RadioButton[detailTitleIds.length];
	private Handler messageHandler = new CloudyBackupHandler(this);

	/**
	 * Handles engine status codes and ignores all of them once the fragment is exiting. Codes 1,
	 * 17 and 18 rewrite the active row's text and do nothing while selectedIndex is -1.
	 */
	void handleBackupMessage(int what, int progress, Object obj) {
		if (!exiting) {
			switch (what) {
			case 1:
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					this.currentTextView
							.setText(getString(R.string.backuping));
					this.currentTextView
							.setTextColor(getResources().getColor(
									R.color.item_text_gray_color));
				}
				break;
			// Verification phase: the loading text switches to verifying, and the engine reports
			// back through CloudyBackupResultListener.
			case 10:
				this.hideLoading();
				this.showLoading(R.string.verifying);
				this.backupModule
						.requestResult(new CloudyBackupResultListener(this));
				break;
			case 11:
				this.selectedIndex = 0;

				break;
			case 12:
				this.selectedIndex = 1;
				break;
			case 13:
				this.selectedIndex = 2;
				break;
			case 17:
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					// Shows items done over the total label; for example, progress 40 with label
					// "120条" shows "40条/120条".
					this.currentTextView.setText(progress + "条/"
							+ this.countLabels[this.selectedIndex]);
					this.currentTextView
							.setTextColor(getResources().getColor(
									R.color.item_text_gray_color));
				}
				break;
			case 18:
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					this.currentTextView
							.setText(getString(R.string.button_finish));
					this.currentTextView
							.setTextColor(getResources().getColor(
									R.color.item_text_gray_color));
				}
				break;
			// Success: saves the current selection, clears the active row and running state, and
			// sets backupDone so a later back press reports RESULT_OK. It then shows the three
			// counts from obj, which must be an int array of at least three entries.
			case 19: {
				backupModule.saveSelection(BackupSelection.get());
				this.selectedIndex = -1;
				this.backupRunning = false;
				this.backupDone = true;
				actionButton.setEnabled(true);
				hideLoading();
				int[] results = (int[]) obj;

				showErrorDialog(getString(R.string.verify_suc,
						results[0],
						results[1],
						results[2]));
				break;
			}
			// Failure: the active row turns red with an error text, and the button is enabled
			// again so the user can retry.
			case 100:
				hideLoading();
				showToast(getString(R.string.cloudy_backup_finish_error));
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					this.currentTextView
							.setText(getString(R.string.backup_error));
					this.selectedIndex = -1;
					this.currentTextView.setTextColor(getResources().getColor(
							R.color.red));
				}
				this.backupRunning = false;

				this.actionButton.setEnabled(true);
				break;
			}
		}
	}

	/**
	 * Reads countLabels, so onCreate must have filled them first. Every row is switched on here,
	 * so itemChecked becomes all true even though its initializer is all false.
	 */
	private void buildBackupItems() {
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();

		for (int i = 0; i < itemTitleIds.length; i++) {
			FuncItem item = new FuncItem(getString(itemTitleIds[i]), countLabels[i], BaseFragment$FuncItemType.CHECKBOX);
			NextItemView nextItemView = (NextItemView) new ItemLayoutCreator(context, NextItemView.class, item)
					.createLayout();
			nextItemView.setCheckOn();
			this.itemChecked[i] = true;
			items.add(nextItemView);
			this.countTextViews[i] = nextItemView.getExpandTv();
		}
		addSettingGroup(context, getString(R.string.backup_items), 0, items, new CloudyBackupItemListener(this));
	}

	/**
	 * The first radio row starts checked, so restoreMode resolves to 2 until the user picks the
	 * second row.
	 */
	private void buildRadioItems() {
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();
		for (int i = 0; i < detailTitleIds.length; i++) {
			FuncItem item = new FuncItem(getString(detailTitleIds[i]), getString(detailSubtitleIds[i]), BaseFragment$FuncItemType.RADIOBTN);
			DetailItemView detailItemView = (DetailItemView) new ItemLayoutCreator(context, DetailItemView.class, item).createLayout();

			this.radioButtons[i] = detailItemView.getRadioButton();
			if (i == 0) {
				detailItemView.setRadioState(true);
			}

			items.add(detailItemView);
		}
		addSettingGroup(context, getString(R.string.backup_type), 1, items, new CloudyBackupActionListener(this));
	}

	private void initBackupModule() {
		this.backupModule = ((CloudyBackupEngine) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.BACKUP.asModule()));
		this.backupModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });
	}

	@Override
	public void initItems() {
		buildBackupItems();
		buildRadioItems();
	}

	/**
	 * In group 0 a tap flips the check row and stores its new state by row index. In group 1 a tap
	 * on an unchecked radio turns it on and every other radio off. A tap on the radio that is
	 * already checked changes nothing.
	 */
	public void onItemViewClick(View view, int groupIndex, int itemIndex) {
		switch (groupIndex) {
		case 0:
			if ((view instanceof NextItemView)) {
				((NextItemView) view).setCheckState();
				this.itemChecked[itemIndex] = ((NextItemView) view)
						.getCheckState();
				switch (itemIndex) {
				default:
					break;
				}
				break;
			}

			break;
		case 1:
			if ((view instanceof DetailItemView)) {
				boolean oldState = ((DetailItemView) view).getRadioButton()
						.isChecked();
				if (!oldState) {
					((DetailItemView) view).getRadioButton().setChecked(
							!oldState);

					for (int i = 0; i < this.radioButtons.length; i++) {
						if (this.radioButtons[i] != ((DetailItemView) view)
								.getRadioButton()) {
							this.radioButtons[i].setChecked(false);
						}
					}
				}
				switch (itemIndex) {
				default:
					break;
				}

			}

			break;
		}
	}

	/**
	 * Type 3 only retitles the screen; other values leave the header and button as set before.
	 */
	public void initTitle() {
		switch (backupType) {
		case 1:
			this.headerView.setTitle(R.string.cloudy_backup);
			this.currentLabel = getString(R.string.backup_items);
			this.actionButton.setText(getString(R.string.cloudy_backup));
			break;
		case 3:
			this.headerView.setTitle(R.string.local_backup);
			this.currentLabel = getString(R.string.backup_items);
			this.actionButton.setText(getString(R.string.local_backup));
			break;
		}
	}

	/**
	 * Checks run in order: no network shows a toast, and a running backup shows a toast. If no row
	 * is checked, a message with code 1 and a prompt string goes to messageHandler and nothing
	 * starts.
	 */
	public void startBackup() {
		if (!CloudyBackupEngine.isNetworkConnected(context)) {
			showToast(getString(R.string.network_not_available));

		} else if (!this.backupRunning) {
			boolean hasChecked = false;
			for (int i = 0; i < this.itemChecked.length; i++) {
				if (this.itemChecked[i] == true) {
					hasChecked = true;
					break;
				}
			}
			if (!hasChecked) {
				messageHandler.sendMessage(messageHandler.obtainMessage(1, context.getString(R.string.backup_select_type)));
			} else {
				collectBackupFlags();

				// The running flag and the disabled button are set before the engine starts, so a
				// second tap cannot begin another run; codes 19 and 100 undo both.
				this.backupRunning = true;
				this.actionButton.setEnabled(false);

				// mode 1 adds to existing data instead of replacing it
				this.backupModule.startBackupOrRestore(backupFlags,
						restoreMode == 1, new CloudyBackupTaskListener(this));
			}
		} else {
			showToast(getString(R.string.cloudy_backup_title));
		}
	}

	@Override
	public void onBackPressed() {
		// During a run, leaving needs confirmation through CloudyBackupExitListener instead of
		// closing at once.
		if (this.backupRunning) {
			showConfirmDialog(this.context, getString(R.string.dialog_prompt_title),
					getString(R.string.dialog_prompt_title_cancel_backup),
					getString(R.string.ok),
					getString(R.string.cancel),
					new CloudyBackupExitListener(this));
		} else {
			if (this.backupDone) {
				getActivity().setResult(Activity.RESULT_OK);
			}
			super.onBackPressed();
		}
	}

	/**
	 * Example: contacts and call log checked with messages unchecked gives 1 | 4 = 5.
	 */
	public void collectBackupFlags() {
		updateRestoreMode();

		boolean contactChecked = this.itemChecked[0];
		boolean smsChecked = this.itemChecked[1];
		boolean calllogChecked = this.itemChecked[2];
		this.backupFlags = 0;
		if (calllogChecked) {
			this.backupFlags |= 4;
		}
		if (contactChecked) {
			this.backupFlags |= 1;
		}
		if (smsChecked) {
			this.backupFlags |= 2;
		}
		switch (restoreMode) {
		default:
			break;
		}
	}

	/**
	 * Reading radioButtons[1] needs buildRadioItems to have run; before that the array slots are
	 * null.
	 */
	public void updateRestoreMode() {
		if ((this.radioButtons != null) && (this.radioButtons.length > 1)
				&& (this.radioButtons[1].isChecked())) {
			this.restoreMode = 1;
		} else {
			this.restoreMode = 2;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setTitleRes(R.string.cloudy_backup);
		setActionVisible(true);
		actionButton.setText(getString(R.string.cloudy_backup));
		actionButton.setOnClickListener(this);
		// The launching intent's "type" extra, default 1, must be read before initTitle uses it.
		this.backupType = getActivity().getIntent().getIntExtra("type",
				1);
		initTitle();
	}

	public void onClick(View v)
	{
		if (v == this.actionButton) {
			switch (backupType) {
			case 1:
				startBackup();
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initBackupModule();
		this.countLabels = new String[3];
		// onCreate runs before onActivityCreated, so backupType still holds its default 1 here and
		// the three counts are always filled.
		if ((backupType == 1)
				|| (backupType == 3)) {
			this.countLabels[0] = (this.backupModule.getContactCount() + "条");
			this.countLabels[1] = (this.backupModule.getMessageCount() + "条");
			this.countLabels[2] = (this.backupModule.getCallLogCount() + "条");
		}
	}
}
