/*
 * Click listener for unknown-call rows that flips the marked flag of the entry whose index is the
 * view's tag, then redraws the list.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

import com.module.function.strangercallreminder.SpamEntry;

class UnknownCallItemCheckListener implements View.OnClickListener {
    final UnknownCallFragment$CallAdapter adapter;

    UnknownCallItemCheckListener(UnknownCallFragment$CallAdapter calladapter) {
        adapter = calladapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the row's Integer index into adapter.items; any other tag type throws
        // ClassCastException.
        Integer integer = (Integer)view.getTag();
        boolean flag = adapter.items.get(integer).marked;
        SpamEntry spamentry = adapter.items.get(integer);
        boolean flag1;
        if (!flag)
            flag1 = true;
        else
            flag1 = false;
        spamentry.marked = flag1;
        // The fragment's listAdapter is notified so the checkbox shows the new marked value.
        adapter.fragment.listAdapter.notifyDataSetChanged();
    }
}
