package project.rising.ui.fragment.spam;

import android.app.Activity;
import android.view.View;

import project.rising.ui.view.OnRefreshListener;

/**
 * Toggles the quick menu, hiding it when it is shown and showing it otherwise.
 */
class BlackWhitePopupListener implements OnRefreshListener {
    final InterceptBlackWhiteListFragment fragment;

    BlackWhitePopupListener(InterceptBlackWhiteListFragment interceptblackwhitelistfragment) {
        fragment = interceptblackwhitelistfragment;
    }

    @Override
    public void onRefresh() {
        // When quickMenu is null, this does nothing.
        if (fragment.getQuickMenu() != null)
            if (fragment.getQuickMenu().isShowing())
                fragment.getQuickMenu().dismiss();
            else
                fragment.getQuickMenu().showAtLocation((View) ((Activity)fragment.context).findViewById(2131493211), 80, 0, 0);
    }
}
