/*
 * Cancel listener for a black/white list dialog that empties the fragment's existList when the
 * dialog is backed out of.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class BlackWhiteCancelListener implements DialogInterface.OnCancelListener {
    final InterceptBlackWhiteListFragment fragment;

    BlackWhiteCancelListener(InterceptBlackWhiteListFragment interceptblackwhitelistfragment) {
        fragment = interceptblackwhitelistfragment;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        // The list is emptied in place, so any later read of existList sees no entries.
        fragment.existList.clear();
    }
}
