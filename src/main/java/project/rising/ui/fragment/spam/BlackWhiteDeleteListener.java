/*
 * Confirm listener that deletes the black/white list entry at a fixed position, removes it from
 * the shown list, and asks the handler to refresh.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;

class BlackWhiteDeleteListener implements DialogInterface.OnClickListener {
    final int position;
    final InterceptBlackWhiteListFragment fragment;

    BlackWhiteDeleteListener(InterceptBlackWhiteListFragment interceptblackwhitelistfragment, int i) {
        fragment = interceptblackwhitelistfragment;
        // The index is captured when the dialog is built and used unchanged on click.
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        fragment.deleteItem(true, position);
        fragment.items.remove(position);
        // BlackWhiteHandler turns message 100 into a list refresh.
        fragment.handler.sendEmptyMessage(100);
    }
}
