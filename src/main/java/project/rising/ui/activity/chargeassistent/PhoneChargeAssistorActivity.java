/*
 * Presents three entry rows for the phone-charge tools. initData adds one row per title to
 * funcArea, tags each row with its index and gives it a click listener. A click reads the tag back
 * and startChargeActivity maps it to the scan, balance or plan screen. onCreate sets the titles
 * and the state level shown at the top.
 */
package project.rising.ui.activity.chargeassistent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.module.function.homeoptimize.HomeOptimizeUtil;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.activity.base.BaseFunctionActivity;

/**
 * 话费功能入口
 * 
 */
public class PhoneChargeAssistorActivity extends BaseFunctionActivity {
	/**
	 * Array order fixes the row index, and the index picks the switch case in startChargeActivity:
	 * 0 opens the scan screen, 1 the balance screen and 2 the plan screen.
	 */
	private int[] entryTitles = { R.string.charge_steel_scan_text,
			R.string.phone_charge_scan_text, R.string.combine_charge_query_txt };
	AntiVirusApplication app;

	/**
	 * 监听条目点击
	 * 
	 */
	class EntryClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is always the Integer set in initData; a view with no tag would throw on
			// unboxing.
			int index = (Integer) v.getTag();
			startChargeActivity(index);
		}

	}

	/**
	 * 启动功能页面
	 */
	private void startChargeActivity(int index) {
		Intent it = null;
		switch (index) {
		case 0:
			it = new Intent(this, ChargeScanerActivity.class);
			break;
		case 1:
			it = new Intent(this, ChargeRemainActivity.class);
			break;
		case 2:
			it = new Intent(this, ChargePackageActivity.class);
			break;
		// Any other index leaves the intent null, so nothing is started.
		default:
			break;
		}

		if (it != null) {
			// Starts each screen with the new-task flag set.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	@Override
	protected void initData() {

		// Dividers go only between rows. With three titles the loop adds row, divider, row,
		// divider, row, which is five children.
		for (int ii = 0; ii < entryTitles.length; ++ii) {
			ChargeEntryView entryView = new ChargeEntryView(this, this);
			entryView.setEntryTitle(entryTitles[ii]);
			// The index is boxed to an Integer here and unboxed again in EntryClickListener.
			entryView.setTag(ii);
			entryView.setOnClickListener(new EntryClickListener());
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			funcArea.addView(entryView, lp);

			if (ii != entryTitles.length - 1) {
				ImageView divider = new ImageView(this);
				divider.setBackgroundResource(R.drawable.list_seprator);
				// Full width and one pixel high.
				LayoutParams dividerLp = new LayoutParams(
						LayoutParams.FILL_PARENT, 1);

				funcArea.addView(divider, dividerLp);
			}
		}
	}

	@Override
	protected void initViews() {

		buttonLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.app_phone_charges);
		areaTitle.setText(R.string.phone_charge_state_prompt);
		app = AntiVirusApplication.getInstance();
		// Replaces the prompt text set a few lines above.
		areaTitle.setText(getResources().getString(
				R.string.phone_choose_check));
		setStateLevel(HomeOptimizeUtil.FACE_TYPE.LEVEL_7,
				getString(R.string.phone_charge_prompt_content));
	}

}
