/*
 * Base for row holders. Subclasses build and wire a view in createView, and their click listeners
 * read position as stored by setPosition.
 */
package project.rising.ui.list.adapter;

import android.content.Context;
import android.view.View;
import project.rising.ui.fragment.base.ExpandGroupItemListener;

public abstract class ListItem {
	public abstract View createView(Context context,
			ExpandGroupItemListener callback);

	public void setPosition(int position) {
		this.position = position;
	}

	public int position;
}
