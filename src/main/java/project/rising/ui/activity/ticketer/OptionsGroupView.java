package project.rising.ui.activity.ticketer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of option rows of one ItemLayout type; a tapped row's position goes to the
 * screen's onOptionChanged, which flips the row.
 */
class OptionsGroupView extends LinearLayout implements View.OnClickListener
{
	final List<OptionItem> items = new ArrayList<OptionItem>();

	private final TicketAssistantActivity owner;

	private final int groupId;

	OptionsGroupView(Context context, TicketAssistantActivity owner, String title, int groupId, int type,
			String[] texts, String[] icons)
	{
		super(context);
		this.owner = owner;
		this.groupId = groupId;
		setOrientation(VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		addView(titleView);
		for(int i = 0; i < texts.length; i++)
		{
			OptionItem item = new OptionItem(context, type);
			item.setTitle(texts[i]);
			item.setTag(i);
			item.setOnClickListener(this);
			items.add(item);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View view)
	{
		owner.onOptionChanged(groupId, (Integer) view.getTag());
	}
}
