package project.rising.ui.activity.chargeassistent;

import android.view.View;

/**
 * The query button: asks which carrier to send the query code to.
 */
class ChargePackageQueryListener implements View.OnClickListener
{
	final ChargePackageActivity activity;

	ChargePackageQueryListener(ChargePackageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showOperatorDialog();
	}
}
