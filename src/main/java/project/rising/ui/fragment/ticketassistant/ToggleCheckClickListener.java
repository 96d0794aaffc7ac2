/*
 * Select-all toggle. If either checkbox is off, both are turned on; only when both are already on
 * are both turned off.
 */
package project.rising.ui.fragment.ticketassistant;

import android.view.View;

class ToggleCheckClickListener implements View.OnClickListener {
    final TicketAssistantFragment fragment;

    ToggleCheckClickListener(TicketAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = !fragment.checkItems.get(0).getCheckState() || !fragment.checkItems.get(1).getCheckState();
        fragment.applyCheckStates(isChecked);
    }
}
