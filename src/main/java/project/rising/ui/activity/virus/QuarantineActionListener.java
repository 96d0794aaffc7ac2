package project.rising.ui.activity.virus;

import android.view.View;

/**
 * A quarantined file's restore or delete button.
 */
class QuarantineActionListener implements View.OnClickListener
{
	final QuarantineActivity activity;

	final int position;

	final QuarantineActivity$EQuarantineType type;

	QuarantineActionListener(QuarantineActivity activity, int position, QuarantineActivity$EQuarantineType type)
	{
		this.activity = activity;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onClick(View v)
	{
		activity.handleItemAction(position, type);
	}
}
