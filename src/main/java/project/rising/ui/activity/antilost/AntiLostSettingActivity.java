/*
 * Builds the anti-theft settings screen: a switch row showing whether protection is on, followed
 * by four rows that each open a sub-page. initData first reads the module's state, then adds a
 * title header, the switch row and the four rows into the inherited areaLayout, with separators
 * between them. Each row keeps its position as a tag, and openSettingPage maps that position to
 * the activity it opens. onCreate here only sets the screen title.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.antilost.AntiLostService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseSettingActivity;
import project.rising.ui.activity.login.ChangepwdActivity;
import project.rising.ui.view.ItemLayout_CheckButton;

/**
 * 防盗设置
 */
public class AntiLostSettingActivity extends BaseSettingActivity implements View.OnClickListener {

    CheckBox checkBox;
    private ItemLayout_CheckButton securityCheckItem;
    /**
     * The order of these titles must match the case numbers in openSettingPage. Each row's loop
     * index is stored as its tag, so index 0 opens the password page and index 3 opens the trusted
     * SIM cards page.
     */
    private int[] itemTitles = {
            R.string.modify_pwd,
            R.string.change_card_notify,
            R.string.change_card_setting,
            R.string.add_strust_simcard
    };

    /**
     * Filled by loadProtection from the module's isEnabled and read once, to give the checkbox its
     * starting state.
     */
    private boolean securityEnabled;

    AntiLostService antiLostManager;

    @Override
    protected void initData() {

        // loadProtection must run before the checkbox is built, because it sets securityEnabled, which
        // fills the initial checked state.
        loadProtection();
        // 标题文字
        int viewWidth = ViewGroup.LayoutParams.FILL_PARENT;
        int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        // The layout is inflated with no parent; its size comes from lp when it is added below.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context2).inflate(
                R.layout.settings_title_layout, null);

        areaLayout.addView(ll, lp);
        // 安全助手开启
        securityCheckItem = new ItemLayout_CheckButton(context2);

        securityCheckItem.setTitle(getString(R.string.security_assistant_open));

        checkBox = securityCheckItem.getCheckBox();
        checkBox.setChecked(securityEnabled);
        securityCheckItem.setOnClickListener(new SecurityToggleClickListener(this));
        areaLayout.addView(securityCheckItem, lp);
        ImageView seperatorView = new ImageView(AntiLostSettingActivity.this);
        seperatorView.setBackgroundResource(R.drawable.list_seprator);
        // A height of 1 pixel with full width makes the separator a thin horizontal line.
        LinearLayout.LayoutParams seperatorLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
        areaLayout.addView(seperatorView, seperatorLp);
        for (int i = 0; i < itemTitles.length; i++) {

            SettingItemView subItem = new SettingItemView(this, this);
            subItem.setTitle(itemTitles[i]);
            //和onclick关联
            subItem.setTag(i);
            subItem.setOnClickListener(new SettingItemClickListener(this));
            areaLayout.addView(subItem, lp);
            // 窗口之间的分割线
            if (!(i == itemTitles.length - 1)) {
                ImageView seperator = new ImageView(AntiLostSettingActivity.this);
                seperator.setBackgroundResource(R.drawable.list_seprator);
                LinearLayout.LayoutParams itemSeperatorLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
                areaLayout.addView(seperator, itemSeperatorLp);
            }
        }
    }

    /**
     * 打开对应序号的设置页面
     */
    public void openSettingPage(int index) {
        Intent intent = new Intent();
        // Any index outside 0 to 3 falls to default, and nothing is started.
        switch (index) {
            case 0:
                intent.setClass(this, ChangepwdActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent.setClass(this, EmergencyContactsActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(this, AntiLostChangeCardActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(this, TrustSIMCardActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // The inherited button is not used on this screen, so it is hidden.
        button.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }


    public void loadProtection() {
        // The module is looked up by its key in the application. execute gets the application
        // database, and any exception is only logged, so isEnabled is read even when that setup
        // failed.
        antiLostManager = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("AntiLostSettingActivity", ex); }
        securityEnabled = antiLostManager.isEnabled();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        super.setMiddleTitleRes(R.string.title_settings_name);

    }
}
