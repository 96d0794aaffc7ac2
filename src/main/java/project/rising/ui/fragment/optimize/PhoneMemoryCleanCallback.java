/*
 * Select-all toggle handler that passes the toggle value to setAllChecked, redraws the list and
 * then recounts. The count runs last so it reads the new checked states.
 */
package project.rising.ui.fragment.optimize;

import project.rising.ui.view.OnToggleListener;

class PhoneMemoryCleanCallback implements OnToggleListener {
    final PhoneMemoryCleanFragment fragment;

    PhoneMemoryCleanCallback(PhoneMemoryCleanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean flag) {
        fragment.setAllChecked(flag);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateSelectedCount();
    }
}
