/*
 * Relays a click on an ImageItemViewHolder's first check box as code 3. That box is made
 * non-clickable after this listener is attached, and a null callback skips the call.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ImageItemFirstCheckListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final ImageItemViewHolder holder;

	ImageItemFirstCheckListener(ImageItemViewHolder holder,
			ExpandGroupItemListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onChildClick(v, 3, holder.position);
		}

	}
}
