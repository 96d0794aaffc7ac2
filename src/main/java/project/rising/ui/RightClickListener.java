package project.rising.ui;

import android.view.View;
import android.widget.CheckBox;

import project.rising.R;

/**
 * Right header tap: a check button flips and tells its CheckListener; a text button tells its
 * RightListener.
 */
class RightClickListener implements View.OnClickListener
{
	final BaseActivity activity;

	RightClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(null != activity.checkListener)
		{
			boolean checked = !((CheckBox) activity.rightHeader.findViewById(R.id.header_toggle)).isChecked();
			activity.rightHeader.setCheckEnabled(checked);
			activity.checkListener.onCheckChanged(checked);
		} else if(null != activity.rightListener) {
			activity.rightListener.onRight();
		}
	}
}
