package project.rising.ui;

import android.view.View;

/**
 * The close button of the unknown call dialog stops the countdown and hides its bar.
 */
class CloseClickListener implements View.OnClickListener
{
	final UnknownCallActivity activity;

	CloseClickListener(UnknownCallActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		if(activity.timer != null)
		{
			activity.timer.cancel();
		}
		activity.listLayout.setVisibility(View.GONE);
	}
}
