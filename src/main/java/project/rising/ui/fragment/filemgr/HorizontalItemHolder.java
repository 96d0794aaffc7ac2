/*
 * Caches the title and icon views of one row built by HorizontalListViewAdapter.
 */
package project.rising.ui.fragment.filemgr;

import android.widget.ImageView;
import android.widget.TextView;

class HorizontalItemHolder {
	final HorizontalListViewAdapter adapter;

	HorizontalItemHolder(HorizontalListViewAdapter hlv) {
		this.adapter = hlv;
	}

	TextView title;
	ImageView icon;
}
