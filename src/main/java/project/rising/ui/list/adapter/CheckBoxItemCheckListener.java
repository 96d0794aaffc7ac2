/*
 * Relays a click on a CheckBoxItemViewHolder's check box to the shared ExpandGroupItemListener as
 * code 3, together with the holder's row position.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CheckBoxItemCheckListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final CheckBoxItemViewHolder holder;

	CheckBoxItemCheckListener(CheckBoxItemViewHolder holder,
			ExpandGroupItemListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// The position is read at click time, so it is whatever setPosition last stored, not
			// the value at construction.
			callback.onChildClick(v, 3, holder.position);
		}

	}
}
