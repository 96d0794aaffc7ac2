package project.rising.ui.activity.chargeassistent;

import android.content.DialogInterface;

/**
 * Cancel of the carrier choice.
 */
class ChargePackageCancelListener implements DialogInterface.OnClickListener
{
	final ChargePackageActivity activity;

	ChargePackageCancelListener(ChargePackageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
