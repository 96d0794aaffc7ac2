package project.rising.ui.activity.ipcall;

import android.view.KeyEvent;

import project.rising.ui.BackListener;

/**
 * The title's back label: returns the choice as the back key does.
 */
class SetActivityCallback implements BackListener
{
	final ToolIpSetActivity activity;

	SetActivityCallback(ToolIpSetActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onBack()
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
