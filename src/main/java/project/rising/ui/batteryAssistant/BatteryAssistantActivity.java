/*
 * Builds the battery assistant home screen: onCreate sets the title, description, settings button
 * and face level, then creates a BatteryEngine. addItems fills the item container with one
 * clickable row per entry in titleIds, with separators between rows. Each row carries its index as
 * a tag and gets a RankingClickListener. openRanking turns an index into a HardwareRankingActivity
 * launch with the matching "type" extra. Each onResume registers a battery-change listener on the
 * engine, so onCreate must have created it first.
 */
package project.rising.ui.batteryAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.base.util.AppUtils;
import com.module.function.battery.BatteryEngine;

import project.rising.R;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.activity.base.BaseFunctionActivity$FACE_TYPE;

/**
 * 电池助手
 *
 */
public class BatteryAssistantActivity extends BaseFunctionActivity {

    /**
     * Row order defines the tags set in addItems: index 0 is software power consumption and index
     * 1 is hardware power, which is the order openRanking switches on.
     */
    private int[] titleIds = {
            R.string.title_power_consumption,
            R.string.title_hardware_battery_power
    };


    private BatteryEngine batteryEngine;
    @Override
    protected void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setMiddleTitleRes(R.string.title_battery_assistant);
        descriptionText.setText(R.string.title_battery_description);
        setRightButton(R.string.title_settings_name, new SettingsClickListener(this));
        setFace(BaseFunctionActivity$FACE_TYPE.LEVEL_5, getString(R.string.title_battery_description));
		// Created after the base onCreate; onResume dereferences this field, so it must stay
		// non-null from here on.
		batteryEngine = new BatteryEngine(this);
    }



    /**
     * 添加子项
     */
    @Override
    protected void addItems() {
        for (int i = 0; i < titleIds.length; i++) {
            FunctionItemView item = new FunctionItemView(this, this);
            item.setTitleRes(titleIds[i]);
            // The tag is the row index (0 or 1), the same value openRanking takes as its type.
            item.setTag(i);
            item.setOnClickListener(new RankingClickListener(this));
            @SuppressWarnings("deprecation")
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemContainer.addView(item, params);
            // Separators go only between rows: with two titles, exactly one separator follows the
            // first row.
            if (i != titleIds.length - 1) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.drawable.list_seprator);
                @SuppressWarnings("deprecation")
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                itemContainer.addView(imageView, params2);
            }

        }
    }

    /**
     * 打开设置
     */
    final void openSettings() {
        Intent intent = new Intent(this, BatteryAssistantSettingActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onResume(this);
		// A new listener object is set on every resume, and onPause does not clear it.
		batteryEngine.setOnBatteryChangedListener(new BatteryChangedListener(this));
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPause(this);
    }
    
    /**
     * Index 0 sends extra "type" 2 (software) and index 1 sends "type" 1 (hardware), the two
     * values HardwareRankingActivity handles; any other index starts nothing.
     */
    final void openRanking(int type) {
        switch (type) {
            case 0:
                // 打开软件电量排行
            {
                Intent intent = new Intent();
                intent.setClass(this, HardwareRankingActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
            break;
            case 1:
                // 打开硬件电量排行
            {
                Intent intent = new Intent();
                intent.setClass(this, HardwareRankingActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }


}
