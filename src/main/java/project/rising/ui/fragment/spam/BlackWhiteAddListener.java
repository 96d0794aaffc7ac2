/*
 * Click listener that asks the fragment to show its clear-list dialog, passing the localized
 * delete-spam-log text as the prompt.
 */
package project.rising.ui.fragment.spam;

import android.view.View;
import project.rising.R;

/**
 * Opens the clear-list dialog.
 */
class BlackWhiteAddListener implements View.OnClickListener {
    final InterceptBlackWhiteListFragment fragment;

    BlackWhiteAddListener(InterceptBlackWhiteListFragment interceptblackwhitelistfragment) {
        fragment = interceptblackwhitelistfragment;
    }

    @Override
    public void onClick(View view) {
        // The prompt text is looked up from resources on every click.
        fragment.showClearListDialog(fragment.getString(R.string.spam_manage_delete_spam_log));
    }
}
