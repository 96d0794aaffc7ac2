/*
 * Lets the user correct recorded mobile data use and plan size, either by typing values or by
 * sending a query SMS to a carrier. onCreate binds the save button, builds three carrier entries
 * in funcArea, attaches one text watcher to both fields and opens the options table. onResume
 * fills the fields with the stored values in megabytes and disables saving. sendCarrierSms routes
 * replies through smsHandler and then shows a warning dialog.
 */
package project.rising.ui.activity.netmgr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.sqlite.storage.DaoGroup;
import com.module.function.netmonitor.NetMonitorStats;
import com.module.function.netmonitor.storage.NetOptionsEntry;

import java.math.BigDecimal;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

public class FlowRegActivity extends BaseActivity {

	TextView usageView;
	TextView totalView;
	Button saveButton;
	private int[] carrierMessageIds = new int[] { R.string.send_cmcc_message,
			R.string.send_unicom_message, R.string.send_telecom_message };

	DaoGroup dataStore;
	NetOptionsEntry optionsEntry;

	/**
	 * Reset to false in onResume, which also uses it to disable the save button.
	 */
	boolean changed = false;

	protected LinearLayout funcArea;

	private Handler smsHandler = new SmsHandler(this);

	CustomDialog dialog;

	TextWatcher textWatcher = new FlowInputWatcher(this);

	View.OnClickListener saveClickListener = new SaveClickListener(this);

	/**
	 * Sets the reply handler before sending. Each of positions 0 to 2 sends one fixed number and
	 * text; any other position sends nothing, but the dialog still appears.
	 */
	void sendCarrierSms(int position) {
		NetMonitorStats.setHandler(smsHandler);
		switch (position) {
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

		showWarningDialog(this.context2, "校验短信已发送");

	}

	/**
	 * Rounding mode 4 is BigDecimal.ROUND_HALF_UP. new BigDecimal(float) uses the float's exact
	 * binary value; for example 1.234567f becomes 1.23 at scale 2.
	 */
	public float roundToScale(float d, int newScale) {
		BigDecimal bigDecimal = new BigDecimal(d);

		return bigDecimal.setScale(newScale, 4).floatValue();
	}

	/**
	 * Needs funcArea, so onCreate assigns it first. Tags hold 0 to 2, the positions sendCarrierSms
	 * switches on, and dividers go only between entries.
	 */
	protected void addCarrierItems() {
		for (int i = 0; i < carrierMessageIds.length; ++i) {
			CarrierItemView item = new CarrierItemView(this, this);
			item.setTitle(carrierMessageIds[i]);
			item.setTag(i);
			item.setOnClickListener(new CarrierItemClickListener(this));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			funcArea.addView(item, lp);
			if (i != carrierMessageIds.length - 1) {
				ImageView i_sep = new ImageView(this);
				i_sep.setBackgroundResource(R.drawable.list_seprator);
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				funcArea.addView(i_sep, lp);
			}
		}
	}

	/**
	 * Replaces any dialog stored earlier in the field; both buttons get listeners built on this
	 * activity.
	 */
	public void showWarningDialog(Context context, String message) {
		dialog = new CustomDialogBuilder(context)
				.setTitle(R.string.warning_title)
				.setMessage(message)
				.setNegativeButton(R.string.cancel, new WarningCancelListener(this))
				.setPositiveButton(R.string.ok, new WarningOkListener(this))
				.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.flow_reg_act,
				R.string.gprs_usage_adjust_prompt);
		this.saveButton = ((Button) findViewById(R.id.save_btn));
		this.saveButton.setOnClickListener(this.saveClickListener);
		this.funcArea = ((LinearLayout) findViewById(R.id.func_area));
		addCarrierItems();
		this.usageView = ((TextView) findViewById(R.id.dataEdwin));
		this.totalView = ((TextView) findViewById(R.id.dataTotal));

		// The same watcher instance serves both fields.
		this.usageView.addTextChangedListener(this.textWatcher);
		this.totalView.addTextChangedListener(this.textWatcher);

		this.dataStore = AntiVirusApplication.getDatabase();
		try {
			this.optionsEntry = new NetOptionsEntry("OptionsTable",
					this.dataStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Stored values are byte counts read as ints. Dividing by 1,000,000 and rounding gives
		// megabytes, so 1,234,567 shows as 1.23.
		int usage = this.optionsEntry.readIntOption("GPRSUsage");
		int plan = this.optionsEntry.readIntOption("GPRSTotal");

		float currentUsage = roundToScale(usage / 1000000.0f, 2);
		float totalUsage = roundToScale(plan / 1000000.0f, 2);

		this.usageView.setText(String.valueOf(currentUsage));
		this.totalView.setText(String.valueOf(totalUsage));

		// setText above fires the text watcher. Resetting the flag after both fields are filled
		// leaves save disabled until the user edits.
		this.changed = false;
		this.saveButton.setEnabled(this.changed);
	}

}
