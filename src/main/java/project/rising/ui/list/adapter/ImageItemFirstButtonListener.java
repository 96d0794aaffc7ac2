/*
 * Relays a click on an ImageItemViewHolder's first button to the callback as code 5, the highest
 * code that holder sends, with the holder's current position.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ImageItemFirstButtonListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final ImageItemViewHolder holder;

	ImageItemFirstButtonListener(ImageItemViewHolder holder,
			ExpandGroupItemListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onChildClick(v, 5, holder.position);
		}

	}
}
