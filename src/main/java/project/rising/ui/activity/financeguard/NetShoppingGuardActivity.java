/*
 * A settings screen for three guard switches on the finance scan engine: bank apps, net shopping
 * and accounts. It also shows a face level that rises with how many switches are on. initData
 * shows a loading dialog that cannot be cancelled and binds to DaemonService with this activity as
 * listener; onResult dismisses that dialog. checkedStates mirrors the engine's flags:
 * snapshotStates fills it, applyCheckChange updates it, and updatePrompt counts it. snapshotStates
 * must therefore run before updatePrompt or before any item reads the array.
 */
package project.rising.ui.activity.financeguard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.financescan.FinanceScanEngine;
import com.module.function.homeoptimize.HomeOptimizeUtil.FACE_TYPE;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.service.DaemonService;
import project.rising.service.ResultListener;
import project.rising.service.RisingDaemonClient;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.view.LoadingDialog;

/**
 * 网购安全
 */
public class NetShoppingGuardActivity extends BaseFunctionActivity implements ResultListener
{

    private RisingDaemonClient serviceManager;

    private LoadingDialog loadingDialog;

    private FinanceScanEngine scanEngine;

    /**
     * Index i is the item view's tag, the slot in checkedStates and the case in applyCheckChange,
     * so these three orders must match.
     */
    private int[] titleIds = new int[] { R.string.bank_app_guard_name,
            R.string.net_shopping_guard_name, R.string.account_guard_name };

    private boolean[] checkedStates;

    /**
     * Writes both the engine flag and its mirror so that the prompt count stays in step. Only the
     * bank app switch also resets the daemon client. An unknown index changes nothing but still
     * refreshes the prompt.
     */
    void applyCheckChange(boolean isChecked, int index)
    {
        switch (index)
        {
            case 0:// 银行应用
                scanEngine.setBankAppGuardEnabled(isChecked);
                checkedStates[0] = isChecked;
                RisingDaemonClient.reset();
                break;
            case 1:// 网购安全
                scanEngine.setNetShoppingGuardEnabled(isChecked);
                checkedStates[1] = isChecked;
                break;
            case 2:// 账户保护
                scanEngine.setAccountGuardEnabled(isChecked);
                checkedStates[2] = isChecked;
                break;
            default:
                break;
        }
        updatePrompt();
    }

    private void showLoading()
    {
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.backup_login_text2));
        // 不可取消
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void snapshotStates()
    {
        checkedStates = new boolean[] { scanEngine.isBankAppGuardEnabled(), scanEngine.isNetShoppingGuardEnabled(),
                scanEngine.isAccountGuardEnabled() };
    }

    /**
     * Any result code dismisses the dialog; loadingDialog is set by showLoading in initData,
     * before the bind that leads here.
     */
    @Override
    public void onResult(int code)
    {
        loadingDialog.dismiss();
    }

    /**
     * 更新健康评分
     */
    public void updatePrompt()
    {
        // Maps the number of enabled switches to a face level. For example, two on gives LEVEL_5
        // with the "two" text. A count outside 0 to 3 would leave the state unchanged.
        int activiedCount = 0;
        for (int i = 0; i < checkedStates.length; i++)
        {
            if (checkedStates[i])
            {
                activiedCount++;
            }
        }
        switch (activiedCount)
        {
            case 0:
                setStateLevel(FACE_TYPE.LEVEL_1, getString(R.string.netguard_prompt_content_zero));
                break;
            case 1:
                setStateLevel(FACE_TYPE.LEVEL_3, getString(R.string.netguard_prompt_content_one));
                break;
            case 2:
                setStateLevel(FACE_TYPE.LEVEL_5, getString(R.string.netguard_prompt_content_two));
                break;
            case 3:
                setStateLevel(FACE_TYPE.LEVEL_7, getString(R.string.netguard_prompt_content_three));
                break;
        }
    }

    /**
     * Binds to the service first so the loading dialog is shown while the engine is loaded and the
     * switches are built.
     */
    @Override
    protected void initData()
    {
        showLoading();

        serviceManager = RisingDaemonClient.getInstance();
        serviceManager.bind(this, DaemonService.class, this);

        scanEngine = (FinanceScanEngine) (AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN.getKey()));
        try { scanEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("NetShoppingGuardActivity", ex); }
        
        snapshotStates();
        updatePrompt();
        // One separator 1 pixel high goes after each item except the last, so three items get two
        // separators.
        for (int i = 0; i < titleIds.length; i++)
        {
            GuardItemView itemView = new GuardItemView(this, this);
            itemView.setItemTitle(titleIds[i]);
            itemView.setTag(i);
            // The item's checkbox starts from the engine state captured by snapshotStates.
            itemView.checkBox.setChecked(checkedStates[i]);
            itemView.setOnClickListener(new ItemClickListener(this));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            funcArea.addView(itemView, params);
            itemLayouts.add(itemView);

            if (i != titleIds.length - 1)
            {
                ImageView imgView = new ImageView(this);
                imgView.setBackgroundResource(R.drawable.list_seprator);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 1);
                funcArea.addView(imgView, params);
            }
        }
    }

    @Override
    protected void initViews()
    {
        buttonLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        super.setMiddleTitleRes(R.string.shopping_guard_title);

        areaTitle.setText(R.string.shopping_guard_prompt_title);

    }

    /**
     * Dismisses the loading dialog if it is still showing, then unbinds the client that initData
     * bound.
     */
    @Override
    protected void onDestroy()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        serviceManager.unbind(this);
    }

    /**
     * Back finishes the activity and still passes the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
