/*
 * Single-method callback asking the receiver to refresh, with no arguments.
 */
package project.rising.ui.view;

public interface OnRefreshListener {

    public void onRefresh();
}
