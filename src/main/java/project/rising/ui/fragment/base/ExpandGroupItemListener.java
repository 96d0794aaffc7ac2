/*
 * Receives a child click with its view, group position and child position.
 */
package project.rising.ui.fragment.base;

import android.view.View;

public interface ExpandGroupItemListener {
	void onChildClick(View v, int groupPosition,int position);
}
