/*
 * Has no UI of its own. Once its activity exists, it starts DaemonService with the boolean extra
 * ticket_close set to true and then finishes the host activity at once.
 */
package project.rising.ui.fragment.ticketassistant;

import android.content.Intent;
import android.os.Bundle;

import project.rising.service.DaemonService;
import project.rising.ui.fragment.base.BaseContentFragment;

/**
 * The fragment just close ticket assistant window.
 */
public class TicketAssistantWindowCloseFragment extends BaseContentFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent i = new Intent(context, DaemonService.class);
        i.putExtra("ticket_close", true);
        getActivity().startService(i);
        getActivity().finish();
    }
}
