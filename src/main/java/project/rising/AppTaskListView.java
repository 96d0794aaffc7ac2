package project.rising;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A vertical list of all the rows of its adapter (it sits in a scroll view, so it does not
 * scroll itself). The click listener set on it is given to every row.
 */
public class AppTaskListView extends LinearLayout {
	private Adapter mAdapter;
	private View.OnClickListener mListener;

	public AppTaskListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(mListener);
			addView(row);
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}
}
