/*
 * Relays a click on a LayoutItemViewHolder's third button as code 2, the last of that holder's
 * codes 0 to 2; a null callback drops the click.
 */
package project.rising.ui.list.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

class LayoutItemThirdButtonListener implements OnClickListener {
	final ExpandGroupItemListener callback;
	final LayoutItemViewHolder holder;
	LayoutItemThirdButtonListener(LayoutItemViewHolder holder,ExpandGroupItemListener callback){
		this.holder = holder;
		this.callback = callback;
	}
	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onChildClick(v, 2, holder.position);
		}
		
	}}
