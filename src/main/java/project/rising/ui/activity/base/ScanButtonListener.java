package project.rising.ui.activity.base;

import android.view.View;

/**
 * The main button of a feature's front screen.
 */
class ScanButtonListener implements View.OnClickListener
{
	final BaseFunctionActivity activity;

	ScanButtonListener(BaseFunctionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onScanButtonClick();
	}
}
