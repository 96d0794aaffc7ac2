/*
 * Lets a helper pick remote anti-theft commands (backup, clear, locate) for a lost phone and
 * builds them into one command string. Intent extras supply the helper user, the old user and the
 * password. initData reads them, registers a receiver for the "SENT_SMS_ACTION" broadcast and adds
 * three option groups. The send button leads to confirmSend, which copies the check boxes into
 * fields through loadOptions and asks for confirmation through ConfirmSendListener; buildCommand
 * reads those same fields. Send results arrive through SmsSentReceiver and CommandResultHandler,
 * and onDestroy unregisters the receiver.
 */
package project.rising.ui.activity.antilost;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.module.function.antilost.AntilostCommon;
import com.module.function.antilost.AntiLostService;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 防盗助理设置
 * 
 */
public class AntiLostAssistFindOrderActivity extends BaseSettingActivity {

    private List<Object> items;

    // 备份选项
    private boolean backupOption0;
    private boolean backupOption1;
    private boolean backupOption2;

    // 清除选项
    private boolean clearOption0;
    private boolean clearOption1;
    private boolean clearOption2;
    private boolean clearOption3;

    // 定位选项
    private boolean locationOption;

    // 帮手
    String assistUser;
    private String oldUser;

    private String assistPassword;

    private OptionGroupView backupGroup;
    private OptionGroupView clearGroup;
    private OptionGroupView locationGroup;

    /**
     * Text i labels option i of its group, which loadOptions reads by the same index: backup 0..2,
     * clear 0..3, locate 0.
     */
    private final int[] backupTexts = { R.string.anti_theft_command_text4, R.string.anti_theft_command_text5,
            R.string.anti_theft_command_text6 };

    private final int[] clearTexts = { R.string.anti_theft_command_text4, R.string.anti_theft_command_text5, R.string.anti_theft_command_text6,
            R.string.anti_theft_command_text7 };

    private final int[] locationTexts = { R.string.anti_theft_command_text3 };

    private BroadcastReceiver smsReceiver;

    private AntiLostService antiLostManager;

    LoadingDialog loadingDialog;

    final String buildCommand() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("rising");
        buffer.append("@");
        buffer.append(assistPassword);
        buffer.append("@");

        //备份
        if (backupOption0 || backupOption1 || backupOption2) {
            buffer.append(AntilostCommon.eventNames[0]);
            buffer.append("-");
            int option0 = backupOption0 ? 1 : 0;
            int option1 = backupOption1 ? 2 : 0;
            int option2 = backupOption2 ? 4 : 0;
            // Each option is a distinct power of two, so the OR identifies the chosen set: 1 alone
            // gives 1, all three give 7.
            buffer.append(option0 | option1 | option2);
        }

        // 清除
        if (clearOption0 || clearOption1 || clearOption2 || clearOption3) {
            buffer.append("#");
            buffer.append(AntilostCommon.eventNames[1]);
            buffer.append("-");
            int option0 = clearOption0 ? 1 : 0;
            int option1 = clearOption1 ? 2 : 0;
            int option2 = clearOption2 ? 4 : 0;
            int option3 = clearOption3 ? 8 : 0;
            // Same scheme with a fourth bit of 8, so all four clear options give 15.
            buffer.append(option0 | option1 | option2 | option3);
        }

        //定位
        if (locationOption) {
            buffer.append("#");
            buffer.append(AntilostCommon.eventNames[2]);
        }

        buffer.append("@");
        buffer.append(oldUser);
        buffer.append("-");
        buffer.append(assistPassword);

        return buffer.toString();
    }

    private void initData2() {
        antiLostManager = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiLostAssistFindOrderActivity", ex); }

        // getStringExtra returns null for any key the starting intent did not set.
        assistUser = this.getIntent().getStringExtra("anti_theft_assist_ueser");
        oldUser = this.getIntent().getStringExtra("anti_theft_old_ueser");
        assistPassword = this.getIntent().getStringExtra("anti_theft_assist_pwd");
    }

    /**
     * 取默认选项
     */
    private void loadOptions() {
        // 备份
        backupOption0 = backupGroup.getOption(0).isChecked();
        backupOption1 = backupGroup.getOption(1).isChecked();
        backupOption2 = backupGroup.getOption(2).isChecked();

        // 清除
        clearOption0 = clearGroup.getOption(0).isChecked();
        clearOption1 = clearGroup.getOption(1).isChecked();
        clearOption2 = clearGroup.getOption(2).isChecked();
        clearOption3 = clearGroup.getOption(3).isChecked();

        // 定位
        locationOption = locationGroup.getOption(0).isChecked();
    }

    /**
     * 显示loading
     */
    final void showLoading() {
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.progressbar));
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initData() {
        // 初始化
        initData2();

        // 注册接收消息
        registerSmsReceiver();

        // 备份
        backupGroup = new OptionGroupView(this, this, getString(R.string.assistant_backup), 0, 1, backupTexts, null);
        areaLayout.addView(backupGroup);

        // 清除
        clearGroup = new OptionGroupView(this, this, getString(R.string.assistant_clear), 1, 1, clearTexts, null);
        areaLayout.addView(clearGroup);

        // 定位
        locationGroup = new OptionGroupView(this, this, getString(R.string.assistant_location), 1, 1, locationTexts, null);
        areaLayout.addView(locationGroup);
    }

    /***
     * 初始化控件和事件
     */
    @Override
    protected void initViews() {
        button.setText(R.string.anti_theft_command_text8);
        button.setOnClickListener(new SendButtonClickListener(this));
    }

    /**
     * Asks to confirm sending the chosen commands; with none chosen, asks for a choice instead.
     */
    public void confirmSend() {
        // 取选中的值
        loadOptions();

        // 查看有没有选项选中
        boolean isChoice = false;
        // Any one of the eight flags is enough; with none set, only a toast is shown and nothing
        // goes further.
        if (backupOption0 || backupOption1 || backupOption2
                || clearOption0 || clearOption1 || clearOption2 || clearOption3
                || locationOption) {
            isChoice = true;
        }

        if (false == isChoice) {
            // 提示请选择内容
            showToast(getString(R.string.anti_theft_command_text10));
        } else {
            showConfirmDialog(context2, context2.getString(R.string.anti_theft_command_text14), context2.getString(R.string.anti_theft_command_text13), context2.getString(R.string.ok),
                    context2.getString(R.string.cancel), new ConfirmSendListener(this));
        }
    }

    /**
     * 消息处理
     */
    Handler handler = new CommandResultHandler(this);

    /**
     * 注册消息接收消息
     */
    public void registerSmsReceiver() {
        // Registered during initData and unregistered in onDestroy; unregisterReceiver throws for
        // a receiver that was never registered, so onDestroy relies on initData having run.
        smsReceiver = new SmsSentReceiver(this);
        // Only broadcasts with exactly this action string reach the receiver.
        context2.registerReceiver(smsReceiver, new IntentFilter("SENT_SMS_ACTION"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData.
        context2.unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setMiddleTitleRes(R.string.anti_theft_assist_text8);
        setLeftHeader("", true, false, new TitleBarClickListener(this));

        items = new ArrayList<Object>();
    }
}
