/*
 * Screen that shows three mode panels, an auto/manual radio pair and two value fields, all read
 * from NetMonitorSettings, and can find the phone's carrier and send it a fixed query SMS.
 * onActivityCreated wires every option view to one FlowRegModeListener, both fields to
 * FlowRegTextWatcher and the save button to FlowRegSaveListener, each given this fragment.
 * onResume fills the fields in units of 1,000,000 and only then enables saving. handleOperator
 * registers FlowRegHandler with NetMonitorStats before sending.
 */
package project.rising.ui.fragment.netmgr;

import android.text.TextUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.netmonitor.NetMonitorSettings;
import com.module.function.netmonitor.NetMonitorStats;

import java.math.BigDecimal;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;

public class FlowRegFragment extends BaseContentFragment
{
    protected LinearLayout headerLayout;
    /**
     * Message labels ordered by carrier index 0, 1, 2, the same order getOperatorIndex returns.
     */
    private int[] optionIds = new int[] {R.string.send_cmcc_message, R.string.send_unicom_message, R.string.send_telecom_message};
    
    LinearLayout optionLayout1;
    LinearLayout optionLayout2;
    LinearLayout modeLayout0;
    LinearLayout modeLayout1;
    LinearLayout modeLayout2;
    RadioButton radioPrimary;
    RadioButton radioSecondary;
    RelativeLayout relativeLayout;
    LinearLayout containerLayout;
    Button saveButton;
    TextView firstValueView;
    TextView secondValueView;
    CustomDialog dialog;
    NetMonitorSettings settings;
    /**
     * Set in onResume once both fields hold values; it enables the save button.
     */
    boolean ready = false;
    
    
    
    /**
     * Index of the highlighted mode panel, 0 to 2, read from settings.getRemaining() in
     * onActivityCreated.
     */
    int mode;

    /**
     * Registered with NetMonitorStats in handleOperator, before any SMS is sent.
     */
    private Handler handler = new FlowRegHandler(this);
    
    /**
     * Maps a seven-digit number prefix to a carrier index. The area lookup returns an @-separated
     * record, and only a record with exactly three fields is read, its third field being compared
     * with three carrier names. For "x@y@z", op is "z"; a two-field record leaves op null and
     * gives -1, as do a failed lookup and an unknown name.
     */
    private int getOperatorIndex(Context context, int regionPrefix)
    {
		String regionOp = FeatureEngine.findMobileArea(regionPrefix, AntiVirusDefined.getFeatureRs01Path(context));
		String op = null;
		int result = -1;

		if (null == regionOp) {
			return -1;
		}

		String[] strTmp = regionOp.split("@");

		if (strTmp.length == 3) {
			op = strTmp[2];
		}

		// The three names give 0, 1 and 2, matching optionIds and the switch in handleOperator.
		if ("移动".equals(op)) {
			result = 0;
		} else if ("联通".equals(op)) {
			result = 1;
		} else if ("电信".equals(op)) {
			result = 2;
		} else {
			result = -1;
		}
		return result;
    }

    /**
     * Gives the panel for mode the highlight color and the other two white; a mode outside 0 to 2
     * leaves all backgrounds as they were.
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
     * isOptionOn selects the auto-sync radio, otherwise the manual one; both are set explicitly so
     * exactly one ends up checked.
     */
    final void updateRadioButtons()
    {
        if (settings.isOptionOn())
        {
            radioPrimary.setChecked(true);
            radioSecondary.setChecked(false);
        }
        else
        {
            radioPrimary.setChecked(false);
            radioSecondary.setChecked(true);
        }
    }

    View.OnClickListener optionClickListener = new FlowRegModeListener(this);

    /**
     * Rounds half up to position decimals through a BigDecimal built from the float's exact binary
     * value: 1234567 / 1E06 = 1.234567 gives 1.23.
     */
    public float roundFloat(float f, int position)
    {
        BigDecimal bigDecimal = new BigDecimal(f);
        bigDecimal = bigDecimal.setScale(position, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    View.OnClickListener saveClickListener = new FlowRegSaveListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.showContentRes(R.layout.fragment_flow_reg, R.string.title_reg_flow);
        settings = (NetMonitorSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.NETMGR);
        this.saveButton = (Button) this.contentView.findViewById(R.id.reg_flow_save);
        // Every mode panel, option row and radio below shares this one listener.
        this.saveButton.setOnClickListener(saveClickListener);
        optionLayout1 = (LinearLayout) this.contentView.findViewById(R.id.layout_reg_option_1);
        optionLayout1.setOnClickListener(optionClickListener);
        optionLayout2 = (LinearLayout) this.contentView.findViewById(R.id.layout_reg_option_2);

        optionLayout2.setOnClickListener(optionClickListener);
        modeLayout0 = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_mode_local);
        modeLayout0.setOnClickListener(optionClickListener);
        modeLayout1 = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_mode_send);
        modeLayout1.setOnClickListener(optionClickListener);
        modeLayout2 = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_mode_network);
        modeLayout2.setOnClickListener(optionClickListener);
        radioPrimary = (RadioButton) this.contentView.findViewById(R.id.radio_auto_synch);
        radioPrimary.setOnClickListener(optionClickListener);
        radioSecondary = (RadioButton) this.contentView.findViewById(R.id.radio_manual_synch);
        radioSecondary.setOnClickListener(optionClickListener);
        relativeLayout = (RelativeLayout) this.contentView.findViewById(R.id.reg_select_sim);
        containerLayout = (LinearLayout) this.contentView.findViewById(R.id.select_container);
        headerLayout = (LinearLayout) this.contentView.findViewById(R.id.flow_reg_header);
        this.firstValueView = (TextView) this.contentView.findViewById(R.id.reg_first_value);
        this.secondValueView = (TextView) this.contentView.findViewById(R.id.reg_second_value);
        this.firstValueView.addTextChangedListener(textWatcher);
        this.secondValueView.addTextChangedListener(textWatcher);
        // mode must be read before updateModeColors, which depends on it.
        mode = settings.getRemaining();
        updateRadioButtons();
        updateModeColors();

    }
    
    /**
     * Takes a carrier index, or -1 to derive it from the phone's own number, then sends that
     * carrier's fixed query SMS. The derived index, even -1, is saved through
     * settings.setThreshold, but only when the line number is non-empty. For 13900001111, the
     * prefix 1390000 goes to getOperatorIndex.
     */
    void handleOperator(int result)
    {
    	NetMonitorStats.setHandler(handler);

		String strOperator = null;
		if (-1 == result) {
			TelephonyManager teleManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may return null or empty; either skips the lookup and leaves result
			// at -1.
			strOperator = teleManager.getLine1Number();
			if (!TextUtils.isEmpty(strOperator)) {
				// strip the +86 country code
				String prefixTxt = "+86";
				// After the +86 prefix is removed, the first seven digits are parsed; a shorter or
				// non-numeric line number leaves the carrier unknown.
				strOperator = strOperator.replace(prefixTxt, "");
				if (strOperator.length() >= 7 && TextUtils.isDigitsOnly(strOperator.substring(0, 7))) {
					result = getOperatorIndex(
							context,
							Integer.parseInt(strOperator.substring(0, 7)));
				}

				settings.setThreshold(result);
			}

		}

		// -1 sends nothing, but the toast below is shown for every index.
		switch (result) {
		case -1:
			break;
		case 0:
			NetMonitorStats.sendSms("10086", "CXGLL", true);
			break;
		case 1:
			NetMonitorStats.sendSms("10010", "CXLL", true);
			break;
		case 2:
			NetMonitorStats.sendSms("10001", "108", true);
			break;
		default:
			break;
		}

		showToast(getString(R.string.flow_reg));
    }

    TextWatcher textWatcher = new FlowRegTextWatcher(this);

	/**
	 * The dialog is kept in the dialog field; confirm goes to FlowRegCancelListener and cancel to
	 * FlowRegDismissListener, both given this fragment.
	 */
	public void showMessageDialog(Context context, String message)
    {
        dialog = new CustomDialogBuilder(context).setTitle(R.string.reg_flow)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new FlowRegCancelListener(this))
                .setNegativeButton(R.string.cancel, new FlowRegDismissListener(this)).create();
        dialog.show();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes both fields on every resume: limit and used count are divided by 1,000,000 and
        // rounded to two places, so 2500000 shows as 2.5. Save is enabled only after this.
        int firstValue = settings.getLimit();
        int secondValue = settings.getUsedCount();
        float displayFirstValue = roundFloat(firstValue / 1E06F, 2);
        float displaySecondValue = roundFloat(secondValue / 1E06F, 2);

        firstValueView.setText(String.valueOf(displayFirstValue));
        secondValueView.setText(String.valueOf(displaySecondValue));
        this.ready = true;
        this.saveButton.setEnabled(ready);
    }

    

}
