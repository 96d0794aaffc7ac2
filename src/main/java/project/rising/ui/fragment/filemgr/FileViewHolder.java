/*
 * Caches one row's icon, title, checkbox and background layout so FileListAdapter looks them up
 * only once per inflated row.
 */
package project.rising.ui.fragment.filemgr;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileViewHolder {
	final FileListAdapter adapter;

	FileViewHolder(FileListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	ImageView icon;
	TextView title;
	CheckBox checkBox;
	LinearLayout layout;
}
