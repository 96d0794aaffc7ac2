/*
 * Refresh listener that toggles the fragment's quick-menu popup: each call dismisses it if it is
 * showing, otherwise shows it anchored to the bottom of the activity's parent layout.
 */
package project.rising.ui.fragment.spam;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import project.rising.ui.view.OnRefreshListener;
import project.rising.R;

class BlackWhitePopupListener implements OnRefreshListener {
    final InterceptBlackWhiteListFragment fragment;

    BlackWhitePopupListener(InterceptBlackWhiteListFragment interceptblackwhitelistfragment) {
        fragment = interceptblackwhitelistfragment;
    }

    @Override
    public void onRefresh() {
        // Nothing happens without a quick menu. The context must be an Activity whose layout holds
        // R.id.parentLayout.
        if (fragment.getQuickMenu() != null)
            if (fragment.getQuickMenu().isShowing())
                fragment.getQuickMenu().dismiss();
            else
                fragment.getQuickMenu().showAtLocation((View) ((Activity)fragment.context).findViewById(R.id.parentLayout), Gravity.BOTTOM, 0, 0);
    }
}
