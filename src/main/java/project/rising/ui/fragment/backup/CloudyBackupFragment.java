package project.rising.ui.fragment.backup;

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

public class CloudyBackupFragment extends BaseSettingFragment implements
        View.OnClickListener
{
	CloudyBackupEngine backupModule;

	private int[] itemTitleIds = { 2131231238,
			2131231239, 2131231240 };
	private int[] detailTitleIds = new int[] { 2131231241,
			2131231242 };
	private int[] detailSubtitleIds = new int[] { 2131231243,
			2131231244 };
	private boolean backupDone;
	private String[] countLabels;
	private String currentLabel;
	private TextView currentTextView;
	private boolean backupRunning;
	private int backupType = 1;
	private TextView[] countTextViews = new TextView[5];
	private boolean[] itemChecked = new boolean[] { false, false, false };
	private int selectedIndex = -1;
	private int backupFlags = 0;
	private int restoreMode = 0;

	private RadioButton[] radioButtons = new RadioButton[detailTitleIds.length];
	private Handler messageHandler = new CloudyBackupHandler(this);

	void handleBackupMessage(int what, int progress, Object obj) {
		if (!exiting) {
			switch (what) {
			case 1:
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					this.currentTextView
							.setText(getString(2131231253));
					this.currentTextView
							.setTextColor(getResources().getColor(
									2131427410));
				}
				break;
			case 10:
				this.hideLoading();
				this.showLoading(2131231293);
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
					this.currentTextView.setText(progress + "条/"
							+ this.countLabels[this.selectedIndex]);
					this.currentTextView
							.setTextColor(getResources().getColor(
									2131427410));
				}
				break;
			case 18:
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					this.currentTextView
							.setText(getString(2131231254));
					this.currentTextView
							.setTextColor(getResources().getColor(
									2131427410));
				}
				break;
			case 19: {
				backupModule.saveSelection(BackupSelection.get());
				this.selectedIndex = -1;
				this.backupRunning = false;
				this.backupDone = true;
				actionButton.setEnabled(true);
				hideLoading();
				int[] results = (int[]) obj;

				showErrorDialog(getString(2131231255,
						Integer.valueOf(results[0]),
						Integer.valueOf(results[1]),
						Integer.valueOf(results[2])));
				break;
			}
			case 100:
				hideLoading();
				showToast(getString(2131231654));
				if (this.selectedIndex > -1) {
					this.currentTextView = this.countTextViews[this.selectedIndex];
					this.currentTextView
							.setText(getString(2131231252));
					this.selectedIndex = -1;
					this.currentTextView.setTextColor(getResources().getColor(
							2131427339));
				}
				this.backupRunning = false;

				this.actionButton.setEnabled(true);
				break;
			}
		}
	}

	private void buildBackupItems() {
		ArrayList<ItemLayout> items = new ArrayList<ItemLayout>();

		for (int i = 0; i < itemTitleIds.length; i++) {
			FuncItem item = new FuncItem(getString(itemTitleIds[i]), countLabels[i], BaseFragment$FuncItemType.CHECKBOX);
			NextItemView nextItemView = (NextItemView) new ItemLayoutCreator(context, NextItemView.class, item)
					.createLayout();
			nextItemView.setCheckOn();
			this.itemChecked[i] = true;
			items.add(nextItemView);
			this.countTextViews[i] = ((TextView) nextItemView.getExpandTv());
		}
		addSettingGroup(context, getString(2131231245), 0, items, new CloudyBackupItemListener(this));
	}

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
		addSettingGroup(context, getString(2131231248), 1, items, new CloudyBackupActionListener(this));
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

	public void initTitle() {
		switch (backupType) {
		case 1:
			this.headerView.setTitle(2131231230);
			this.currentLabel = getString(2131231245);
			this.actionButton.setText(getString(2131231230));
			break;
		case 3:
			this.headerView.setTitle(2131231247);
			this.currentLabel = getString(2131231245);
			this.actionButton.setText(getString(2131231247));
			break;
		}
	}

	public void startBackup() {
		if (!CloudyBackupEngine.isNetworkConnected(context)) {
			showToast(getString(2131231249));

		} else if (!this.backupRunning) {
			boolean hasChecked = false;
			for (int i = 0; i < this.itemChecked.length; i++) {
				if (this.itemChecked[i] == true) {
					hasChecked = true;
					break;
				}
			}
			if (!hasChecked) {
				messageHandler.sendMessage(messageHandler.obtainMessage(1, context.getString(2131231653)));
			} else {
				collectBackupFlags();

				this.backupRunning = true;
				this.actionButton.setEnabled(false);

				// mode 1 adds to existing data instead of replacing it
				this.backupModule.startBackupOrRestore(backupFlags,
						restoreMode == 1, new CloudyBackupTaskListener(this));
			}
		} else {
			showToast(getString(2131231250));
		}
	}

	@Override
	public void onBackPressed() {
		if (this.backupRunning) {
			showConfirmDialog(this.context, getString(2131230809),
					getString(2131231256),
					getString(2131230806),
					getString(2131230807),
					new CloudyBackupExitListener(this));
		} else {
			if (this.backupDone) {
				getActivity().setResult(-1);
			}
			super.onBackPressed();
		}
	}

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

		setTitleRes(2131231230);
		setActionVisible(true);
		actionButton.setText(getString(2131231230));
		actionButton.setOnClickListener(this);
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
		if ((backupType == 1)
				|| (backupType == 3)) {
			this.countLabels[0] = (this.backupModule.getContactCount() + "条");
			this.countLabels[1] = (this.backupModule.getMessageCount() + "条");
			this.countLabels[2] = (this.backupModule.getCallLogCount() + "条");
		}
	}
}
