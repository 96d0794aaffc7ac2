/*
 * Bridge from the expandable list's child-click callback to InterceptFragment. It forwards the
 * clicked view, group id and child id unchanged to onItemClick.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class InterceptItemClickListener implements ExpandGroupItemListener{
	final InterceptFragment fragment;
	
	InterceptItemClickListener(InterceptFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onChildClick(View view, int groupId, int childId) {
		fragment.onItemClick(view,groupId,childId);
	}
}
