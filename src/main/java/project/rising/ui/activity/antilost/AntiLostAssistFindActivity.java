/*
 * Screen where the user enters the lost phone's number, the old phone and a password to send find
 * commands through a helper. onCreate loads the anti-lost and backup modules, reads the backup
 * secondary key, and pre-fills the number with the first lock record's number when any record
 * exists. The backup button is hidden and disabled, and the command button goes to
 * CommandClickListener. showSelectDialog offers every recorded number through
 * NumberSelectListener, while showLoading and AssistFindHandler serve work that reports back
 * later.
 */
package project.rising.ui.activity.antilost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.backup.CloudyBackupEngine;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 防盗助理设置
 * 
 * 该Activity关联的布局文件为res/layout/anti_theft_assist.xml
 * 
 */
public class AntiLostAssistFindActivity extends BaseActivity {

    EditText phoneNumberEdit;
    EditText passwordEdit;
    EditText oldPhoneEdit;
    TextView errorText;
    private List<AntTheftInfo> storageItems;

    private Button backupButton;
    private Button commandButton;
    private String backupPassword;

    private AntiLostService antiLostManager;
    CloudyBackupEngine backupManager;

    String[] itemNames;
    LoadingDialog loadingDialog;

    static Context context;

    /**
     * 选择号码
     */
    final void showSelectDialog() {
        // One name per stored record, in storage order; the dialog preselects index 0, which
        // matches the number pre-filled in onCreate.
        itemNames = new String[storageItems.size()];
        for (int i = 0; i < itemNames.length; i++) {
            itemNames[i] = storageItems.get(i).number;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_prompt).setSingleChoiceItems(itemNames, 0, new NumberSelectListener(this))
                .setNegativeButton(R.string.cancel, new SelectCancelListener(this)).create().show();
    }

    /**
     * 显示loading
     */
    final void showLoading() {
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
        // Cancelable, so Back can dismiss the spinner before the work finishes.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    Handler handler = new AssistFindHandler(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens, keeping the focused
        // field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleRes(R.layout.anti_theft_assist, R.string.anti_theft_title);
        // Held in a static field so the dialog builder and listeners can reach the activity; it
        // keeps the last created instance until that instance is destroyed.
        context = this;

        // 初始化
        antiLostManager = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        // Exceptions from either module's execute are logged, and setup continues.
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiLostAssistFindActivity", ex); }
        backupManager = (CloudyBackupEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.BACKUP);
        try { backupManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiLostAssistFindActivity", ex); }

        // Read once at creation, so a key changed elsewhere later is not seen here until the
        // activity is created again.
        backupPassword = backupManager.getSecondaryKey();

        errorText = (TextView) findViewById(R.id.error);
        phoneNumberEdit = (EditText) findViewById(R.id.phoneNumber);
        oldPhoneEdit = (EditText) findViewById(R.id.oldPhone);
        passwordEdit = (EditText) findViewById(R.id.password);
        backupButton = (Button) findViewById(R.id.backup);

        // 获取存储项
        storageItems = antiLostManager.getLockRecords();

        // 设置号码
        String number = "";
        // With no records the field stays empty; otherwise the first record's number is shown, so
        // records [A, B] pre-fill A.
        if (storageItems.size() > 0) {
            number = storageItems.get(0).number;
        }
        phoneNumberEdit.setText(number);
        backupButton.setVisibility(View.GONE);
        backupButton.setEnabled(false);

        // 点击备份
        backupButton.setOnClickListener(new BackupClickListener(this));

        commandButton = (Button) findViewById(R.id.command);
        commandButton.setOnClickListener(new CommandClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so destroying
        // an older instance does not drop a newer one.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
