/*
 * Relays a click on an ImageItemViewHolder's third button as code 1, with the holder's position at
 * click time. With no callback, it does nothing.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class ImageItemThirdButtonListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final ImageItemViewHolder holder;

	ImageItemThirdButtonListener(ImageItemViewHolder holder,
			ExpandGroupItemListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onChildClick(v, 1, holder.position);
		}

	}
}
