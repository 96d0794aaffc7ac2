package project.rising.ui.activity.yellowpage;

import android.view.View;
import android.widget.AdapterView;

import com.module.base.callengine.CallEngine;
import com.module.base.message.SmsQuery;

import java.util.ArrayList;

import project.rising.ui.fragment.toolmanage.ToolCommonPhoneEntry;

/** The call/SMS choice: the first item dials the chosen number, the second writes it an SMS. */
class DialogItemClickListener implements AdapterView.OnItemClickListener
{
	final ToolCommonPhoneActivity activity;

	DialogItemClickListener(ToolCommonPhoneActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		activity.dismissDialog(activity.selectedGroup);
		String number = "";
		for (ArrayList<ToolCommonPhoneEntry> list : activity.categories.get(activity.selectedGroup).values())
			if (list.size() > activity.selectedChild)
				number = list.get(activity.selectedChild).number;
		if (position == 0 && !"".equals(number))
			new CallEngine(activity, null).dial(number);
		else if (position == 1 && !"".equals(number))
			SmsQuery.openSmsCompose(activity, number);
	}
}
