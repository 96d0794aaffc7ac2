package project.rising.ui.activity.ipcall;

import android.text.TextUtils;
import android.view.View;

/**
 * Adds the typed number to the custom IP numbers (an empty or listed one is not added).
 */
class AddButtonListener implements View.OnClickListener
{
	final ToolIpOptionActivity activity;

	AddButtonListener(ToolIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String number = activity.editText.getText().toString().trim();
		if (!TextUtils.isEmpty(number) && !activity.customNumbers.contains(number))
		{
			activity.customNumbers.add(number);
			activity.customAdapter.notifyDataSetChanged();
		}
		activity.editText.setText("");
	}
}
