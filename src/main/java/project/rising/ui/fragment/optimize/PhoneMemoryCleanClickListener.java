/*
 * Click handler for the clean button that starts cleaning on the fragment and then disables the
 * button, so further taps deliver no clicks.
 */
package project.rising.ui.fragment.optimize;

import android.view.View;

class PhoneMemoryCleanClickListener implements android.view.View.OnClickListener {
    final PhoneMemoryCleanFragment fragment;

    PhoneMemoryCleanClickListener(PhoneMemoryCleanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.startClean();
        fragment.progressLayout.setEnabled(false);
    }
}
