/*
 * Relays a click on a CheckBoxItemViewHolder's fourth button to the callback as code 2, with the
 * holder's position read at the moment of the click.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CheckBoxItemFourthButtonListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final CheckBoxItemViewHolder holder;

	CheckBoxItemFourthButtonListener(CheckBoxItemViewHolder holder,
			ExpandGroupItemListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Without a callback, the click is simply dropped.
		if (callback != null) {
			callback.onChildClick(v, 2, holder.position);
		}

	}
}
