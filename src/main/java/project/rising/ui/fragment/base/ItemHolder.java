/*
 * A row view holder for ResultAdapter. It keeps a row's title and summary views so they are looked
 * up only once per inflated row.
 */
package project.rising.ui.fragment.base;

import android.widget.TextView;

class ItemHolder {
    final ResultAdapter adapter;
    TextView titleView;
    TextView summaryView;

    ItemHolder(ResultAdapter adapter) {
        this.adapter = adapter;
    }
}
