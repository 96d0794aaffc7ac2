/*
 * Callback handed to the phone fragment's choice dialog; running it calls the fragment's
 * deleteAllRecords.
 */
package project.rising.ui.fragment.spam;

import project.rising.ui.fragment.base.ActionCallback;

class TelActionCallback implements ActionCallback {
    final TelActionClickListener listener;

    TelActionCallback(TelActionClickListener TelActionClickListener) {
        listener = TelActionClickListener;
    }

    @Override
    public void execute() {
        listener.fragment.deleteAllRecords();
    }
}
