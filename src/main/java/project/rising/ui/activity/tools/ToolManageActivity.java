/*
 * Phone-tools menu built on BaseFunctionActivity. onCreate loads SettingPrefs from the app
 * database before the base setup runs. initData lists three navigation items and then two switch
 * items. Each item's tag is its loop index: it picks the tool activity in startToolActivity, and
 * for switches it picks the preference that bindSwitchItem reads and saveOptionValue writes.
 * initViews hides the button area, and onCreate sets a fixed face and title.
 */
package project.rising.ui.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.sqlite.storage.DaoGroup;
import com.module.function.homeoptimize.HomeOptimizeUtil;
import com.module.function.setting.SettingPrefs;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.activity.ipcall.ToolIpOptionActivity;
import project.rising.ui.activity.phonearea.ToolAttributionActivity;
import project.rising.ui.activity.yellowpage.ToolCommonPhoneActivity;

/**
 * 工具管理Activity
 *
 */
public class ToolManageActivity extends BaseFunctionActivity {

	/**
	 * 选项的内容资源ID
	 */
	private int[] attributionTitles = {
			R.string.attribution_inquiry,
			R.string.common_number_inquiry,
			R.string.add_ip_phone };
	/**
	 * Index 0 is the attribution display and index 1 the bank-message reminder; this matches the
	 * cases in bindSwitchItem and saveOptionValue.
	 */
	private int[] switchTitles = {
			R.string.attribution_show,
			R.string.bank_message_remind,
	};

	DaoGroup storage = null;
	SettingPrefs optionsTable = null;
	/**
	 * Position 0 opens attribution lookup, 1 common numbers and 2 IP-call options. Any other value
	 * does nothing.
	 */
	private void startToolActivity(int position)
	{
		Intent intent;
		switch (position) {
		case 0:
			//归属地查询
			intent = new Intent(this,ToolAttributionActivity.class);
			startActivity(intent);
			break;
		case 1:
			//常用号码查询
			intent = new Intent(this,ToolCommonPhoneActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this,ToolIpOptionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The boolean is the switch's checked state passed from SwitchClickListener, written to the
	 * preference picked by position.
	 */
	private void saveOptionValue(int position, boolean showToast)
	{
		switch (position) {
		case 0:
			optionsTable.setBelongType(showToast);
			break;
		case 1:
			optionsTable.setBankPrompt(showToast);
			break;
		default:
			break;
		}
	}
	
	private void bindSwitchItem(SwitchItemView item)
	{
		// Reads the tag, so it must run after setTag, as in initData.
		Integer tag = (Integer) item.getTag();
		switch (tag) {
		case 0:
			item.setChecked(optionsTable.isBelongType());
			break;
		case 1:
			item.setChecked(optionsTable.isBankPrompt());
			break;
		default:
			break;
		}
	}
	
	class ToolClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ToolItemView item = (ToolItemView) view;
			Integer position = (Integer) item.getTag();
			startToolActivity(position);
		}
	}
	
    class SwitchClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            SwitchItemView item = (SwitchItemView) view;
            Integer tag = (Integer) item.getTag();
            // Whatever isChecked reports at click time is stored as the new preference value.
            boolean isOpen = item.isChecked();
            saveOptionValue(tag, isOpen);
        }
    }
	@Override
	protected void initData()
	{
        for (int i = 0; i < attributionTitles.length; i++)
        {
            // 创建新的Item
            ToolItemView item = new ToolItemView(this, this);
            item.setTitle(attributionTitles[i]);
            item.setTag(i);
            item.setOnClickListener(new ToolClickListener());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 添加进列表
            funcArea.addView(item, params);
            // Every navigation item gets a divider, including the last, which separates the two
            // groups. The full sequence is nav, divider, nav, divider, nav, divider, switch,
            // divider, switch: four dividers in all.
            ImageView divideLine = new ImageView(this);
            divideLine.setBackgroundResource(R.drawable.list_seprator);
            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    1);
            funcArea.addView(divideLine, divideParams);
        }

        for (int i = 0; i < switchTitles.length; i++)
        {
            SwitchItemView item = new SwitchItemView(this, this);
            item.setTitle(switchTitles[i]);
            item.setTag(i);
            // The tag and the data are both set to the index.
            item.setData(i);
            bindSwitchItem(item);
            item.setOnClickListener(new SwitchClickListener());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 添加进列表
            funcArea.addView(item, params);
            
            if( i != switchTitles.length - 1 )
            {
	            ImageView divideLine = new ImageView(this);
	            divideLine.setBackgroundResource(R.drawable.list_seprator);
	            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	                    1);
	            funcArea.addView(divideLine, divideParams);
            }
        }
	}

	@Override
	protected void initViews()
	{
		buttonLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		storage = AntiVirusApplication.getDatabase();
		try {
			optionsTable = new SettingPrefs(storage);
		} catch (Exception e) {
			// If construction fails, the trace is printed and optionsTable stays null.
			e.printStackTrace();
		}
		// optionsTable is created before this call, so it is ready for any setup the base class
		// performs.
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.app_phone_tools);
		antivirusButton.setVisibility(View.GONE);
		areaTitle.setText(getResources().getString(R.string.choose_item));
		// The face is always LEVEL_7 on this screen.
		setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_7,getString(R.string.have_more_tool));
	}

}
