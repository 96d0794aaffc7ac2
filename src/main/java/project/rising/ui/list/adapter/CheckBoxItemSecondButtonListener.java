/*
 * Relays a click on a CheckBoxItemViewHolder's second button to the callback as code 0, the lowest
 * of that holder's codes 0 to 4.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CheckBoxItemSecondButtonListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final CheckBoxItemViewHolder holder;

	CheckBoxItemSecondButtonListener(CheckBoxItemViewHolder holder,
			ExpandGroupItemListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			// holder.position is whatever setPosition last stored.
			callback.onChildClick(v, 0, holder.position);
		}

	}
}
