package project.rising.ui.activity.phonearea;

import android.view.View;

/**
 * The query button: looks up the typed number and clears the field; blank input is ignored.
 */
class QueryButtonClickListener implements View.OnClickListener
{
	final ToolAttributionActivity activity;

	QueryButtonClickListener(ToolAttributionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		String input = activity.phoneInput.getText().toString();
		if (!input.trim().equals(""))
		{
			activity.showAttribution(input);
			activity.phoneInput.setText("");
		}
	}
}
