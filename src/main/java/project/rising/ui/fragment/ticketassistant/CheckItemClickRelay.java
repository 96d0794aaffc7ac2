/*
 * Passes child clicks from the checkbox group (group 1) to TicketAssistantFragment.onItemClick,
 * which toggles the clicked box and updates the ticket service.
 */
package project.rising.ui.fragment.ticketassistant;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CheckItemClickRelay implements ExpandGroupItemListener {
    final TicketAssistantFragment fragment;

    CheckItemClickRelay(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(View v, int groupPostion, int childPosition) {
        fragment.onItemClick(v, groupPostion, childPosition);
    }
}
