/*
 * Settings screen with a toggle bound to settings.isOptionOn, a day count field, a value field in
 * units of 1,000,000 and three mode panels. onActivityCreated and onResume fill the controls from
 * NetMonitorSettings. The two fields are written back only in onBackPressed, while
 * FlowSettingFieldWatcher and FlowSettingLimitWatcher watch edits and FlowSettingTabListener
 * handles panel clicks.
 */
package project.rising.ui.fragment.netmgr;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigDecimal;

import com.module.function.netmonitor.NetMonitorSettings;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.ItemLayout_CheckButton;

public class FlowSettingFragment extends BaseContentFragment
{
    private LinearLayout modeLayout0;
    private LinearLayout modeLayout1;
    private LinearLayout modeLayout2;
    EditText maxCountEdit;
    EditText maxValueEdit;
    ItemLayout_CheckButton checkButton;
    NetMonitorSettings settings;
    /**
     * Highlighted panel index, 0 to 2, loaded from settings.getTotal().
     */
    int mode;
    /**
     * The start day field takes at most 3 characters and a value of at most 31 (read by
     * FlowSettingFieldWatcher).
     */
    int defaultCount = 3;
    int defaultValue = 31;

    private void loadMode()
    {
        mode = settings.getTotal();
        updateModeColors();
    }

    View.OnClickListener modeClickListener = new FlowSettingTabListener(this);

    /**
     * Colors the panel for mode and whitens the other two; a mode outside 0 to 2 changes nothing.
     */
    final void updateModeColors()
    {
        switch (this.mode)
        {
            case 0:
                modeLayout0.setBackgroundColor(getResources().getColor(R.color.bottom_bar_div_line));
                modeLayout1.setBackgroundColor(getResources().getColor(R.color.white));
                modeLayout2.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                modeLayout0.setBackgroundColor(getResources().getColor(R.color.white));
                modeLayout1.setBackgroundColor(getResources().getColor(R.color.bottom_bar_div_line));
                modeLayout2.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 2:
                modeLayout0.setBackgroundColor(getResources().getColor(R.color.white));
                modeLayout1.setBackgroundColor(getResources().getColor(R.color.white));
                modeLayout2.setBackgroundColor(getResources().getColor(R.color.bottom_bar_div_line));
                break;
        }
    }

    /**
     * Half-up rounding through BigDecimal: 1999999 / 1E06 gives 2.0, since 1.999999 rounds up at
     * two places.
     */
    public float roundFloat(float f, int position)
    {
        BigDecimal bigDecimal = new BigDecimal(f);
        bigDecimal = bigDecimal.setScale(position, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    /**
     * Writes the fields back before leaving, and an empty field keeps the stored value. The value
     * field is scaled by 1,000,000 and cast to int, so "1.5" stores 1500000; the cast clamps, so
     * anything above about 2147.48 stores Integer.MAX_VALUE.
     */
    @Override
    public void onBackPressed()
    {
        // 界面操作
        if (this.maxCountEdit.getText().toString().length() > 0)
        {
            settings.setOptionValue(Integer.parseInt(maxCountEdit.getText().toString().trim()));
        }
        if (maxValueEdit.getText().toString().length() > 0)
        {
            settings.setPeriod((int) (Float.valueOf(maxValueEdit.getText().toString().trim()).floatValue() * 1000 * 1000));
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.showContentRes(R.layout.fragment_flow_setting, R.string.title_flow_setting);
        settings = (NetMonitorSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.NETMGR);

        // Control Initial
        this.checkButton = (ItemLayout_CheckButton) this.contentView.findViewById(R.id.flow_daily_summery);
        this.checkButton.setTitle(this.getString(R.string.daily_summery_net_flow_stats));
        this.checkButton.setOnClickListener(new FlowSettingToggleListener(this));
        // The toggle starts from isOptionOn, the same flag FlowRegFragment shows as its auto-sync
        // radio.
        checkButton.getCheckBox().setChecked(settings.isOptionOn());

        this.maxCountEdit = (EditText) this.contentView.findViewById(R.id.flow_summery_count);
        this.maxValueEdit = (EditText) this.contentView.findViewById(R.id.reg_second_value);
        // A stored threshold of 1 leaves the count field empty instead of showing 1.
        int countValue = settings.getThreshold();
        if (countValue != 1)
        {
            maxCountEdit.setText(String.valueOf(countValue));
        }
        maxCountEdit.addTextChangedListener(new FlowSettingFieldWatcher(this));
        maxValueEdit.addTextChangedListener(new FlowSettingLimitWatcher(this));
        headerView.setRightAction(R.drawable.target_dot_bg_selector, new FlowSettingChangeListener(this));

        modeLayout0 = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_mode_local);
        modeLayout0.setOnClickListener(modeClickListener);
        modeLayout1 = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_mode_send);
        modeLayout1.setOnClickListener(modeClickListener);
        modeLayout2 = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_mode_network);
        modeLayout2.setOnClickListener(modeClickListener);
        loadMode();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refilled from getUsedCount on every resume, so unsaved edits are overwritten, and shown
        // in millions rounded to two places; onBackPressed stores it back through setPeriod.
        int maxValue = settings.getUsedCount();
        float displayValue = roundFloat(maxValue / 1E06F, 2);
        maxValueEdit.setText(String.valueOf(displayValue));

    }

}
