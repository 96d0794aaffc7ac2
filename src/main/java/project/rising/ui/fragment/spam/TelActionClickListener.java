/*
 * Click listener that opens the phone fragment's choice dialog with a TelActionCallback, so record
 * deletion is left to that callback instead of the click.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

class TelActionClickListener implements View.OnClickListener {
    final InterceptTelFragment fragment;

    TelActionClickListener(InterceptTelFragment interceptTelFragment) {
        fragment = interceptTelFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showChoiceDialog(new TelActionCallback(this));
    }
}
