/*
 * A click listener for one group of an expandable list. It passes the click to the group's item
 * listener together with the group and child positions.
 */
package project.rising.ui.fragment.base;

import android.view.View;

class ExpandGroupClickListener implements View.OnClickListener {
    final BaseFragment$ExpandGroup group;
    final int position;

    ExpandGroupClickListener(BaseFragment$ExpandGroup group, int position) {
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer child position, because it is unboxed
        // straight into the position argument.
        group.listener.onChildClick(v, position, (Integer) v.getTag());
    }
}
