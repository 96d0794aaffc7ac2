package project.rising.ui.activity.chargeassistent;

import android.view.View;

/**
 * The query button: asks which carrier to send the query code to.
 */
class ChargeRemainQueryListener implements View.OnClickListener
{
	final ChargeRemainActivity activity;

	ChargeRemainQueryListener(ChargeRemainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showOperatorDialog();
	}
}
