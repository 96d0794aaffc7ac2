package project.rising.ui.activity.chargeassistent;

import android.content.DialogInterface;

/**
 * Cancel of the carrier choice.
 */
class ChargeRemainCancelListener implements DialogInterface.OnClickListener
{
	final ChargeRemainActivity activity;

	ChargeRemainCancelListener(ChargeRemainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
