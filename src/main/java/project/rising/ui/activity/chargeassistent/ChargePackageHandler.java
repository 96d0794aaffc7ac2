package project.rising.ui.activity.chargeassistent;

import android.os.Handler;
import android.os.Message;

/**
 * A carrier's new reply was put at the top of the list: show it.
 */
class ChargePackageHandler extends Handler
{
	final ChargePackageActivity activity;

	ChargePackageHandler(ChargePackageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
