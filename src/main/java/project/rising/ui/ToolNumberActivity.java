/*
 * Builds the phone-tools screen inside funcArea: three tool rows that open other activities, each
 * followed by a separator, then two switch rows whose states are stored as 0/1 int options in
 * SettingPrefs. Each row carries its array index as its tag. That index picks the target activity
 * in openTool, or the option key in setSwitchState and updateSwitch, so the order of the title
 * arrays must match those switch cases.
 */
package project.rising.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.homeoptimize.HomeOptimizeUtil;
import com.module.function.setting.SettingPrefs;
import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.activity.ipcall.ToolIpOptionActivity;
import project.rising.ui.activity.phonearea.ToolAttributionActivity;
import project.rising.ui.activity.yellowpage.ToolCommonPhoneActivity;

public class ToolNumberActivity extends BaseFunctionActivity
{
  SettingPrefs contactManager;
  AntiVirusApplication application;
  /**
   * This order fixes openTool's cases: 0 attribution, 1 common numbers, 2 IP options.
   */
  private int[] toolItemTitles = { R.string.attribution_inquiry, R.string.common_number_inquiry, R.string.add_ip_phone };

  /**
   * Index 0 maps to the BelongType option and index 1 to BankPrompt.
   */
  private int[] switchTitles = { R.string.attribution_show, R.string.bank_message_remind };

  void setSwitchState(int paramInt, boolean paramBoolean)
  {
    switch (paramInt)
    {
    case 0:
      // true is stored as 1 and false as 0. Indexes other than 0 and 1 are ignored.
      contactManager.setIntOption("BelongType", paramBoolean ? 1 : 0);
      break;
    case 1:
      contactManager.setIntOption("BankPrompt", paramBoolean ? 1 : 0);
      break;
    default:
      break;
    }
  }

  private void updateSwitch(ToolNumberCheckItemView paramToolNumberCheckItemView)
  {
    // Unboxes the tag, so the tag must already be set when this is called, as initData does.
    switch ((Integer) paramToolNumberCheckItemView.getTag())
    {
    case 0:
      paramToolNumberCheckItemView.setSwitchChecked(isBelongTypeEnabled());
      break;
    case 1:
      paramToolNumberCheckItemView.setSwitchChecked(isBankPromptEnabled());
      break;
    default:
      break;
    }
  }

  void openTool(int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      startActivity(new Intent(this, ToolAttributionActivity.class));
      break;
    case 1:
      startActivity(new Intent(this, ToolCommonPhoneActivity.class));
      break;
    case 2:
      startActivity(new Intent(this, ToolIpOptionActivity.class));
      break;
    default:
      break;
    }
  }

  @Override
  protected void initData()
  {
    // If construction throws, the exception is only printed and contactManager stays null.
    try { this.contactManager = new SettingPrefs(AntiVirusApplication.getDatabase()); } catch (Exception e) { e.printStackTrace(); }
    for (int i = 0; i < this.toolItemTitles.length; i++)
    {
      ToolNumberItemView localToolNumberItemView = new ToolNumberItemView(this, this);
      localToolNumberItemView.setTitle(this.toolItemTitles[i]);
      // The index becomes the tag; for example, 2 marks the IP options row.
      localToolNumberItemView.setTag(i);
      localToolNumberItemView.setOnClickListener(new ToolNumberItemClickListener(this));
      this.funcArea.addView(localToolNumberItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      ImageView localImageView2 = new ImageView(this);
      localImageView2.setBackgroundResource(R.drawable.list_seprator);
      this.funcArea.addView(localImageView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
    for (int j = 0; j < this.switchTitles.length; j++)
    {
      ToolNumberCheckItemView localToolNumberCheckItemView = new ToolNumberCheckItemView(this, this);
      localToolNumberCheckItemView.setTitle(this.switchTitles[j]);
      // Set before updateSwitch, which reads it to choose the option.
      localToolNumberCheckItemView.setTag(j);
      localToolNumberCheckItemView.setItemIndex(j);
      updateSwitch(localToolNumberCheckItemView);
      localToolNumberCheckItemView.setOnClickListener(new ToolNumberCheckClickListener(this));
      this.funcArea.addView(localToolNumberCheckItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      // No separator after the last switch item
      if (j == -1 + this.switchTitles.length)
        continue;
      ImageView localImageView1 = new ImageView(this);
      localImageView1.setBackgroundResource(R.drawable.list_seprator);
      this.funcArea.addView(localImageView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
  }

  @Override
  protected void initViews()
  {
    this.buttonLayout.setVisibility(View.GONE);
  }

  public boolean isBelongTypeEnabled()
  {
    // Only a stored 1 counts as on; any other value reads as off.
    return this.contactManager.readIntOption("BelongType") == 1;
  }

  public boolean isBankPromptEnabled()
  {
    return this.contactManager.readIntOption("BankPrompt") == 1;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    super.setMiddleTitleRes(R.string.app_phone_tools);
    this.promptLayout.setVisibility(View.GONE);
    this.areaTitle.setText("请选择相关项目进行操作");
    this.application = AntiVirusApplication.getInstance();
    setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_7, getString(R.string.phone_tools_prompt_txt));
  }
}
