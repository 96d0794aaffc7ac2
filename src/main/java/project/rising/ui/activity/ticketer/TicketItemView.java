package project.rising.ui.activity.ticketer;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the ticket assistant (the hotline number): its title and an arrow.
 */
class TicketItemView extends ItemRow
{
	TicketItemView(Context context, TicketAssistantActivity activity)
	{
		super(context);
	}
}
