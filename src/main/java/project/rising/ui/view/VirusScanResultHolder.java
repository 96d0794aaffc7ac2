/*
 * Caches the views of one virus result card and switches a button between its enabled and disabled
 * look.
 */
package project.rising.ui.view;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;

public class VirusScanResultHolder {
	ImageView badgeIcon;
	ImageView appIcon;
	ImageView checkMark;
	ImageView statusIcon;
	TextView nameLabel;
	TextView valueLabel;
	TextView sizeLabel;
	TextView typeLabel;
	TextView summaryLabel;
	LinearLayout detailLayout;
	LinearLayout actionLayout;
	Button leftButton;
	Button mainButton;
	Button rightButton;

	final VirusScanResultView resultView;

	public VirusScanResultHolder(VirusScanResultView resultView) {
		this.resultView = resultView;
	}

	/**
	 * Sets background, text color, clickability and enabled state together, so a disabled button
	 * both looks inactive and ignores clicks; the colors come from the result view's context
	 * resources.
	 */
	public void setButtonEnabled(Button button, boolean enabled) {
		button.setBackgroundResource(enabled ? R.drawable.button_activated
				: R.drawable.button_deactivated);
		button.setTextColor(enabled ? resultView.context.getResources()
				.getColor(R.color.actived_color) : resultView.context
				.getResources().getColor(R.color.deactivated_color));
		button.setClickable(enabled);
		button.setEnabled(enabled);
	}
}
