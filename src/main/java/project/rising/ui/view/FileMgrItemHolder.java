/*
 * Caches the views of one file-manager menu row so the adapter can rebind a recycled row without
 * looking them up again.
 */
package project.rising.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

public class FileMgrItemHolder {
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;

    final FileMgrListAdapter adapter;

    public FileMgrItemHolder(FileMgrListAdapter adapter) {
	    this.adapter = adapter;
    }
}
