/*
 * Screen for restoring contacts, messages and call logs through the cloud backup engine. onCreate
 * obtains the engine and fills each row's summary with its stored count, buildItemList makes three
 * ticked checkbox rows, and the action button runs startRecover, which turns the ticked rows into
 * a bitmask and starts a restore with a CloudyRecoverTaskListener. Progress returns through
 * onTaskMessage, which tracks the active row in selectedIndex and writes status text into it.
 * recovering blocks a second start and makes back press ask first; exiting, set on either exit
 * path, silences late callbacks.
 */
package project.rising.ui.fragment.backup;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.module.function.backup.BackupSelection;
import com.module.function.backup.CloudyBackupEngine;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.fragment.viewmaker.NextItemView;
import project.rising.ui.view.ItemLayout;

public class CloudyRecoverFragment extends BaseSettingFragment implements View.OnClickListener {
  /**
   * Values of the intent extra "type"; only TYPE_SAME_PHONE lets the action button start a
   * restore.
   */
  private static final int TYPE_DIFF_PHONE = 4;
  private static final int TYPE_SAME_PHONE = 2;
  /**
   * Backup engine, set in onCreate through initManager; CloudyRecoverExitListener also reaches it
   * to cancel a running restore.
   */
  CloudyBackupEngine cloudManager;
  private TextView activeTextView;
  /**
   * startRecover posts what code 1 here to show the empty-selection error dialog.
   */
  private Handler handler = new CloudyRecoverHandler(this);
  private int[] itemIndexes;
  private String[] itemSummaries;
  /**
   * Row order is fixed: index i lines up with itemSummaries, itemChecked and itemStatusViews, and
   * collectFlags reads indexes 0 to 2 in that order.
   */
  private int[] itemTitleIds = new int[] { R.string.cloudy_backup_contact_txt,
      R.string.cloudy_backup_sms_txt, R.string.cloudy_backup_call_txt };
  /**
   * Sized five, though buildItemList fills only the first three slots, one per row.
   */
  private TextView[] itemStatusViews;
  /**
   * Tick state per row; buildItemList sets all three true and onItemAction copies the checkbox
   * after each toggle.
   */
  private boolean[] itemChecked = new boolean[] { false, false, false };
  /**
   * Bitmask handed to startRestore: row 0 gives 1, row 1 gives 2, row 2 gives 4.
   */
  private int recoverFlags = 0;
  /**
   * True from a successful start until onTaskMessage sees 10, 100 or 101; guards startRecover and
   * onBackPressed.
   */
  private boolean recovering;
  private int recoverType = TYPE_SAME_PHONE;
  /**
   * Row being restored, or -1 for none; codes 11 to 13 set it, 10 and 100 reset it, and every row
   * update checks it is above -1 first.
   */
  private int selectedIndex = -1;
  /**
   * Total from code 7, used as the denominator in code 8 progress text.
   */
  private int totalCount;

  public CloudyRecoverFragment() {
    itemIndexes = new int[] { 0, 1, 2, 3, 4 };
    itemStatusViews = new TextView[5];
  }

  /**
   * Builds one ticked checkbox row per title, keeps each row's status text view, then adds all
   * rows as one setting group with id 0, which onItemAction matches in case 0. Reads
   * itemSummaries, so it needs onCreate to have run first.
   */
  private void buildItemList() {
    ArrayList<ItemLayout> localArrayList = new ArrayList<ItemLayout>();
    for (int i = 0; i < this.itemTitleIds.length; i++) {
      NextItemView localNextItemView = (NextItemView) new ItemLayoutCreator(this.context,
          NextItemView.class, new FuncItem(getString(this.itemTitleIds[i]), this.itemSummaries[i],
              BaseFragment$FuncItemType.CHECKBOX)).createLayout();
      // View and itemChecked are set together so a first collectFlags sees all three rows
      // selected.
      localNextItemView.setCheckOn();
      this.itemChecked[i] = true;
      this.itemStatusViews[i] = localNextItemView.getExpandTv();
      localArrayList.add(localNextItemView);
    }
    addSettingGroup(this.context, getString(R.string.cloudy_recover_origin_txt), 0, localArrayList,
        new CloudyRecoverItemListener(this));
  }

  /**
   * Fetches the backup engine from the application's module registry and runs execute with the
   * application database as its only argument; onCreate calls this before reading any counts.
   */
  private void initManager() {
    this.cloudManager = ((CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP
        .asModule()));
    this.cloudManager.execute(new Object[] { AntiVirusApplication.getDatabase() });
  }

  // Builds the restore bitmask from the checked items.
  public void collectFlags() {
    boolean checkContact = this.itemChecked[0];
    boolean checkSms = this.itemChecked[1];
    boolean checkCall = this.itemChecked[2];
    // Cleared before OR-ing so bits from an earlier restore don't linger. With contacts and call
    // log ticked but not SMS: 0 | 4 | 1 gives 5.
    recoverFlags = 0;
    if (checkCall) {
      recoverFlags |= 4;
    }
    if (checkContact) {
      recoverFlags |= 1;
    }
    if (checkSms) {
      recoverFlags |= 2;
    }
  }

  public void initSettings() {
    buildItemList();
  }

  /**
   * Reads the "type" extra, defaulting to TYPE_SAME_PHONE, then turns the action button into the
   * restore button with this fragment as its click listener.
   */
  public void onActivityCreated(Bundle paramBundle) {
    super.onActivityCreated(paramBundle);
    this.recoverType = getActivity().getIntent().getIntExtra("type", TYPE_SAME_PHONE);
    setTitleRes(R.string.cloudy_recover_txt);
    setActionVisible(true);
    this.actionButton.setText(getString(R.string.cloudy_recover_txt));
    this.actionButton.setOnClickListener(this);
  }

  /**
   * During a restore the confirm dialog's confirm button runs CloudyRecoverExitListener to cancel
   * and close; otherwise the superclass handles back.
   */
  public void onBackPressed() {
    if (recovering) {
      showConfirmDialog(this.context, getString(R.string.alert_title),
          getString(R.string.cloudy_recover_exit_txt), getString(R.string.confirm),
          getString(R.string.cancel), new CloudyRecoverExitListener(this));
      return;
    }
    super.onBackPressed();
  }

  /**
   * Only the action button with recoverType TYPE_SAME_PHONE starts a restore; TYPE_DIFF_PHONE and
   * any other value do nothing here.
   */
  public void onClick(View paramView) {
    if (paramView == this.actionButton) {
      switch (this.recoverType) {
      default:
        break;
      case TYPE_SAME_PHONE:
	startRecover();	        
	break;
      }
    }
  }

  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    initManager();
    this.itemSummaries = new String[this.itemTitleIds.length];
    // onCreate runs before onActivityCreated reads the intent, so recoverType here still holds its
    // initial TYPE_SAME_PHONE.
    if ((this.recoverType == TYPE_SAME_PHONE)
        || (this.recoverType == TYPE_DIFF_PHONE)) {
      // Each summary is the engine's stored count with a unit suffix appended.
      this.itemSummaries[0] = (this.cloudManager.getContactCount() + "条");
      this.itemSummaries[1] = (this.cloudManager.getMessageCount() + "条");
      this.itemSummaries[2] = (this.cloudManager.getCallLogCount() + "条");
    }
  }

  /**
   * Taps in group 0 toggle the tapped NextItemView and copy its new state into itemChecked at the
   * tapped row index; taps in other groups or on other view types change nothing.
   */
  public void onItemAction(View paramView, int paramInt1, int paramInt2) {
    switch (paramInt1) {
    default:
      return;
    case 0:
      if ((paramView instanceof NextItemView)) {
        ((NextItemView) paramView).setCheckState();
        this.itemChecked[paramInt2] = ((NextItemView) paramView).getCheckState();
        switch (paramInt2) {
        default:
          return;
        case 0:
        case 1:
        case 2:
        }
      }
    }
  }

  /**
   * Engine progress arrives as a status code plus an integer: 11 to 13 pick the active row, 1
   * marks it as recovering, 7 stores the total, 8 writes done over total, 18 marks it finished,
   * and 10, 101 and 100 end the run and re-enable the button.
   */
  void onTaskMessage(int paramInt1, int paramInt2) {

    // Dropped once exiting is set, so no views are touched while the activity finishes.
    if (this.exiting) {
      return;
    }      

    switch (paramInt1) {
    default:
      break;
    // Row choice follows title order: 11 is row 0 (contacts), 12 is row 1 (SMS), 13 is row 2 (call
    // log).
    case 11:
      this.selectedIndex = 0;
      break;
    case 12:
      this.selectedIndex = 1;
      break;
    case 13:
      this.selectedIndex = 2;
      break;
    case 1:
      if (this.selectedIndex > -1) {
        this.activeTextView = itemStatusViews[this.selectedIndex];
        activeTextView.setText(getString(R.string.cloudy_recover_recovering_txt));
      }
      break;
    case 7:
      this.totalCount = paramInt2;
      break;
    case 8:
      if (this.selectedIndex > -1) {
        this.activeTextView = itemStatusViews[this.selectedIndex];
        // With paramInt2 30 and totalCount 120 the row reads 30 and the unit, a slash, then 120
        // and the unit.
        activeTextView.setText(paramInt2 + "条" + "/" + this.totalCount + "条");
      }
      break;
    case 18:
      if (this.selectedIndex > -1) {
        this.activeTextView = itemStatusViews[this.selectedIndex];
        activeTextView.setText(getString(R.string.button_finish));
      }
      break;
    // The engine ends a restore with 10 when every chosen type was restored and with 100 when
    // the server had no list to restore from.
    case 10:
      showToast(getString(R.string.cloudy_recover_success_txt));

      if (this.selectedIndex > -1) {
        this.activeTextView = itemStatusViews[this.selectedIndex];
        activeTextView.setText(getString(R.string.cloudy_recover_recovered_txt));
        // Reset so later row updates are skipped until a new 11 to 13 code picks a row.
        this.selectedIndex = -1;
      }
      this.recovering = false;
      this.actionButton.setEnabled(true);
      break;
    // Failure only clears recovering and re-enables the button; selectedIndex and the row text
    // stay as they were.
    case 101:
      showToast(getString(R.string.cloudy_recover_fail_txt));
      this.recovering = false;
      this.actionButton.setEnabled(true);
      break;
      
    case 100:
        this.showToast(context.getString(R.string.cloudy_recover_no_base));
        // Reports an empty BackupSelection back to the engine before clearing this screen's state.
        this.cloudManager.onRecoverResult(BackupSelection.create());
        selectedIndex = -1;
        recovering = false;
        this.actionButton.setEnabled(true);
        break;
    }
  }

  /**
   * Needs a network connection, else it toasts and returns. When idle, recovering turns true only
   * if at least one row is ticked; with none ticked it posts the empty-selection error through
   * handler, otherwise it builds recoverFlags, disables the button and starts the engine with a
   * fresh task listener. A call during a restore only shows a warning.
   */
  public void startRecover() {	    
	    if(!CloudyBackupEngine.isNetworkConnected(context)){
	      showToast(getString(R.string.cloudy_no_network));
	      return;
	    }
	    if (!recovering) {
	      recovering = false;	
	      for (boolean bIsselected : itemChecked) {
	        if(bIsselected){
	          recovering = true;
	          break;
	        }
	      }	      
	      // With nothing ticked recovering stays false, so back press and later taps behave as
	      // idle.
	      if (!recovering) { 
	        handler.sendMessage(handler.obtainMessage(1,
	        		context.getString(R.string.cloudy_select_empty)));	        
	      } else {
	        collectFlags();
	        recovering = true;
	        // Stays disabled until onTaskMessage receives 10, 100 or 101.
	        this.actionButton.setEnabled(false);
	        cloudManager.startRestore(recoverFlags, new CloudyRecoverTaskListener(this));
	      }
	    } else {
	      showToast(getString(R.string.cloudy_recovering_warn));
	    }
	  }
}
