/*
 * Forces the soft keyboard open for the edit fragment when run with show set; with show false it
 * does nothing.
 */
package project.rising.ui.fragment.notebook;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final PrivacyNoteBookEditFragment editFragment;
    final boolean show;

    ShowKeyboardRunnable(PrivacyNoteBookEditFragment editFragment, boolean show) {
        this.editFragment = editFragment;
        this.show = show;
    }

    public void run() {
        InputMethodManager manager = (InputMethodManager) editFragment.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if the
            // keyboard was hidden.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
