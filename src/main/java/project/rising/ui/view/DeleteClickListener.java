/*
 * Reports a click on a result row's delete button to the result view's deal listener, with the row
 * position captured when the listener was built.
 */
package project.rising.ui.view;

import android.view.View;

import project.rising.ui.interfaces.OnVirusDealClickListener;

class DeleteClickListener implements View.OnClickListener {
	final VirusResultAdapter adapter;
	final int position;

	DeleteClickListener(VirusResultAdapter adapter, int position) {
	    this.adapter = adapter;
	    this.position = position;
    }

	@Override
	public void onClick(View v) {
		adapter.resultView.dealClickListener.onVirusDealClick(position,
				OnVirusDealClickListener.VirusDealType.DELETE);
	}
}
