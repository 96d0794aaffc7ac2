/*
 * Builds the spam-intercept settings screen as seven setting groups and keeps them in step with
 * the settings object of the interceptor module. The groups are the master switch, intercept mode,
 * intercept rule, stranger, keyword, call reminder and advanced. onActivityCreated fetches the
 * module, then syncState copies its stored values into the switches and radio buttons, and greys
 * out every group but the master when interception is off. Clicks arrive in onItemClick keyed by
 * the group numbers given to addSettingGroup; most write the new value to the settings and update
 * the row at once, but choosing any rule other than the first opens a confirmation dialog whose
 * buttons are handled by separate listener classes. dialServiceNumber turns a rule index into a
 * dial-out intent whose code depends on the phone type.
 */
package project.rising.ui.fragment.spam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import com.module.function.interceptor.InterceptorService;

public class InterceptSettingFragment extends BaseSettingFragment {
    
    /**
     * 总开关
     */
    private ArrayList<ItemLayout> masterItems;
    /**
     * One title per row; the master group has a single switch row, which syncState and onItemClick
     * reach as get(0).
     */
    private final int[] masterTitles = {
            R.string.spam_intercept_switch,
    };
    
    /**
     * 拦截方式
     */
    private ArrayList<ItemLayout> modeItems;
    /**
     * Row order is the stored value: the position of the tapped row is passed straight to
     * setInterceptMode, and getInterceptMode is fed back to selectRadio, so reordering these
     * titles changes what saved modes mean.
     */
    private final int[] modeTitles = {
            R.string.spam_mode_mms, R.string.spam_mode_inter, R.string.spam_mode_hang,
            R.string.spam_mode_mix, R.string.spam_mode_log,
    };
    
    /**
     * 拦截规则
     */
    ArrayList<ItemLayout> ruleItems;
    /**
     * Same index contract as modeTitles, but for setInterceptRule; positions 1 to 4 are also the
     * types dialServiceNumber switches on, and position 0 is the only rule saved without a
     * confirmation dialog.
     */
    private final int[] ruleTitles = {
            R.string.spam_rule_everyone, R.string.spam_rule_unkown, R.string.spam_rule_unnamed,
            R.string.spam_rule_hiden, R.string.spam_rule_agent,
    };
    
    /**
     * 陌生电话拦截 */
    private ArrayList<ItemLayout> strangerItems;
    private final int[] strangerTitles = {
            R.string.spam_stranger,
    };
    /**
     * 关键词拦截
     */
    private ArrayList<ItemLayout> keywordItems;
    private final int[] keywordTitles = {
            R.string.sapm_keyword,
    };
    /**
     * 来电提醒
     */
    private ArrayList<ItemLayout> callItems;
    private final int[] callTitles = {
            R.string.spam_call_remind,
    };
    /**
     * 高级
     */
    private ArrayList<ItemLayout> advancedItems;
    private final int[] advancedTitles = {
            R.string.spam_advanced,
    };

    /**
     * Set by initInterceptor in onActivityCreated; every settings read and write in this class
     * goes through its getSettings().
     */
    InterceptorService interceptor;
    
    /**
     * Creates each group's rows from its title array and registers them under group ids 0 to 6.
     * On/off groups get switch rows, mode and rule get radio rows, and the advanced group gets an
     * arrow row that opens another page.
     */
    @Override
    public void initSettingItems() {
        masterItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < masterTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(masterTitles[i]), null,
                            BaseFragment$FuncItemType.SWITCHBTN));
            ItemLayout item = creator.createLayout();
            masterItems.add(item);
        }
        // Group id 0 here must match case 0 in onItemClick; the same holds for ids 1 to 6 below.
        addSettingGroup(getActivity(), getString(R.string.spam_intercept_switch), 0, masterItems,
                new InterceptSettingMasterItemListener(this));
        
        modeItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < modeTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(modeTitles[i]), null,
                            BaseFragment$FuncItemType.RADIOBTN));
            ItemLayout item = creator.createLayout();
            modeItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_mode), 1, modeItems,
                new InterceptSettingModeItemListener(this));
        
        ruleItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < ruleTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(ruleTitles[i]), null,
                            BaseFragment$FuncItemType.RADIOBTN));
            ItemLayout item = creator.createLayout();
            ruleItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_rule), 2, ruleItems,
                new InterceptSettingRuleItemListener(this));
        
        strangerItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < strangerTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(strangerTitles[i]), null,
                            BaseFragment$FuncItemType.SWITCHBTN));
            ItemLayout item = creator.createLayout();
            strangerItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_stranger), 3, strangerItems,
                new InterceptSettingStrangerItemListener(this));
        
        keywordItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < keywordTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(keywordTitles[i]), null,
                            BaseFragment$FuncItemType.SWITCHBTN));
            ItemLayout item = creator.createLayout();
            keywordItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_keyword), 4, keywordItems,
                new InterceptSettingKeywordItemListener(this));
        
        callItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < callTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(callTitles[i]), null,
                            BaseFragment$FuncItemType.SWITCHBTN));
            ItemLayout item = creator.createLayout();
            callItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_call), 5, callItems,
                new InterceptSettingCallItemListener(this));
        
        advancedItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < advancedTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(advancedTitles[i]), null,
                            BaseFragment$FuncItemType.ARROW));
            ItemLayout item = creator.createLayout();
            advancedItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_advanced), 6, advancedItems,
                new InterceptSettingAdvancedItemListener(this));
    }
    
    /**
     * Checks only the row whose position equals id and unchecks the rest, so exactly one radio is
     * on when id is in range; for example a stored mode of 2 checks the third row. An id below 0
     * or past the end leaves every row unchecked, and a null list is ignored.
     */
    void selectRadio(ArrayList<ItemLayout> items, int id) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemLayout item = items.get(i);
                if (id == i) {
                    item.getRadioButton().setChecked(true);
                } else {
                    item.getRadioButton().setChecked(false);
                }
            }
        }
    }
    
    /**
     * Greys out or restores each row by setting its text colour, clickability and enabled flag
     * from the same boolean; a null list is skipped.
     */
    private void setItemsEnabled(ArrayList<ItemLayout> items, boolean enable) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setTextColorBlack(enable);
                items.get(i).setClickable(enable);
                items.get(i).setEnable(enable);
            }
        }
    }

    /**
     * Fetches the shared interceptor module and runs it with the application database; syncState
     * reads settings through it, so this must run first.
     */
    private void initInterceptor() {
        interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(new Object[]{AntiVirusApplication.getDatabase()});
    }
    
    /**
     * Builds a confirm/cancel dialog; onItemClick saves nothing for these rules itself, and the
     * rule index travels to the positive-button listener as type.
     */
    private void showConfirmDialog(String message, final int type) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setPositiveButton(getString(R.string.bottombar_btn_next),
                new InterceptSettingDeleteListener(this, type));
        builder.setNegativeButton(getString(R.string.bottombar_btn_cancel),
                new InterceptSettingCancelListener(this));
        builder.create().show();
    }
    
    /**
     * 根据设置情况更新UI状态
     */
    private void syncState() {
        // The master state is read first because it also decides, at the end, whether every other
        // group is enabled.
        boolean on = interceptor.getSettings().isInterceptEnabled();
        masterItems.get(0).setItemCheckState(on);
        
        int mode = interceptor.getSettings().getInterceptMode();
        selectRadio(modeItems, mode);
        
        int type = interceptor.getSettings().getInterceptRule();
        selectRadio(ruleItems, type);
        
        // Each single-row group is read at index 0, so these lines need initSettingItems to have
        // built the lists already, or get(0) on a null list throws a NullPointerException.
        strangerItems.get(0).setItemCheckState(interceptor.getSettings().isStrangerInterceptEnabled());
        keywordItems.get(0).setItemCheckState(interceptor.getSettings().isKeywordInterceptEnabled());
        callItems.get(0).setItemCheckState(interceptor.getSettings().isCallRemindEnabled());
        
        // The master row is left out so it stays clickable and interception can be turned back on.
        setItemsEnabled(modeItems,on);
        setItemsEnabled(ruleItems,on);
        setItemsEnabled(strangerItems,on);
        setItemsEnabled(keywordItems,on);
        setItemsEnabled(callItems,on);
        setItemsEnabled(advancedItems,on);
    }
    
    /**
     * Builds and starts an ACTION_CALL intent. On a GSM phone the boolean picks between the
     * **67*number# form and the fixed #67# form, which ignores number; on any other phone type the
     * URI is tel:* followed by number, not encoded.
     */
    private void dialNumber(String number, boolean isCdma) {
        // The # sign is percent-encoded as %23 so that Uri.parse keeps it in the dialled number
        // instead of reading it as the start of a URI fragment.
        String sharp = Uri.encode("#");
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Intent it;
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            // GSM: **67*number# forwards calls when busy, #67# cancels it
            if (isCdma) {
                it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:**67*" + Uri.encode(number)
                        + sharp));
            }else{
                it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sharp
                        + Uri.encode("67") + sharp));
            }
         
        } else {
            it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*" + number));
        }
        startActivity(it);
    }

    // Dials the carrier code that belongs to the chosen intercept rule
    void dialServiceNumber(int type) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The phone type selects one of two fixed tables; in both, types 1 to 4 each dial one
        // preset number, and any other type, including 0, dials nothing. Tracing type 1: on GSM
        // dialNumber("0000", false) dials tel:%2367%23, while on other phone types
        // dialNumber("900", true) dials tel:*900.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            switch (type) {
                case 1:
                    dialNumber("0000", false);
                    break;
                case 2:
                    dialNumber("13444444444", true);
                    break;
                case 3:
                    dialNumber("13810538911", true);
                    break;
                case 4:
                    dialNumber("13701110216", true);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    dialNumber("900", true);
                    break;
                case 2:
                    dialNumber("6813800000000", true);
                    break;
                case 3:
                    dialNumber("9013810538911", true);
                    break;
                case 4:
                    dialNumber("9013701110216", true);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Dispatches a tap by group id (the numbers used in initSettingItems) and row position. Switch
     * rows toggle from the row's current check state, not from the stored setting, and write the
     * inverse first to the settings and then to the row.
     */
    public void onItemClick(View view, int group, int item) {
        switch (group) {
            case 0:
                switch (item) {
                    case 0:
                        // Toggling the master also greys out or restores every other group in one
                        // pass, mirroring the end of syncState.
                        boolean on = masterItems.get(0).getItemCheckState();
                        interceptor.getSettings().setInterceptEnabled(!on);
                        
                        masterItems.get(0).setItemCheckState(!on);
                        
                        setItemsEnabled(modeItems,!on);
                        setItemsEnabled(ruleItems,!on);
                        setItemsEnabled(strangerItems,!on);
                        setItemsEnabled(keywordItems,!on);
                        setItemsEnabled(callItems,!on);
                        setItemsEnabled(advancedItems,!on);
                        return;
                }
                break;
                
            case 1:
                // The radio is checked before the new mode is stored; the row position itself is
                // the stored mode.
                selectRadio(modeItems, item);
                interceptor.getSettings().setInterceptMode(item);
                break;
                
            case 2:
                // Only rule 0 is saved and shown at once; rules 1 to 4 go to showConfirmDialog
                // with the row position, and neither the settings nor the radio buttons change
                // here.
                if (item == 0) {
                    interceptor.getSettings().setInterceptRule(item);
                    selectRadio(ruleItems, item);
                } else {
                    showConfirmDialog(getString(R.string.spam_setting_warning_1), item);
                }
                break;
                
            case 3:
                boolean strangerChecked = strangerItems.get(0).getItemCheckState();
                interceptor.getSettings().setStrangerInterceptEnabled(!strangerChecked);
                strangerItems.get(0).setItemCheckState(!strangerChecked);
                break;
                
            case 4:
                boolean keywordChecked = keywordItems.get(0).getItemCheckState();
                interceptor.getSettings().setKeywordInterceptEnabled(!keywordChecked);
                keywordItems.get(0).setItemCheckState(!keywordChecked);
                break;
                
            case 5:
                boolean callRemindChecked = callItems.get(0).getItemCheckState();
                interceptor.getSettings().setCallRemindEnabled(!callRemindChecked);
                callItems.get(0).setItemCheckState(!callRemindChecked);
                break;
                
            case 6:
                // Opens the advanced page in FunctionSettingActivity, selected by the int extra
                // FunctionSettingType set to 5.
                Intent intent = new Intent(context, FunctionSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("FunctionSettingType", 5);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
    
    /**
     * Order matters here: the interceptor must exist before syncState reads its settings.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.spam_title);
        initInterceptor();
        syncState();
    }
}
