/*
 * Refresh listener that calls PhoneOptimizeFragment.refresh each time the view it is set on
 * reports a refresh, holding only the fragment reference.
 */
package project.rising.ui.fragment.optimize;

import project.rising.ui.view.OnRefreshListener;

/**
 * PhoneOptimizeCallback 刷新监听器，回调时刷新手机优化界面
 * 
 * @ClassName: PhoneOptimizeCallback
 */
class PhoneOptimizeCallback implements OnRefreshListener {
    final PhoneOptimizeFragment fragment;

    PhoneOptimizeCallback(PhoneOptimizeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * 刷新界面
     */
    @Override
    public void onRefresh() {
        fragment.refresh();
    }

}
