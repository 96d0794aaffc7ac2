package project.rising.ui;

import android.view.View;

/**
 * Left header tap: the screen's BackListener if it set one, else the screen closes.
 */
class BackClickListener implements View.OnClickListener
{
	final BaseActivity activity;

	BackClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(null != activity.backListener)
		{
			activity.backListener.onBack();
		} else {
			activity.finishWithFlag();
		}
	}
}
