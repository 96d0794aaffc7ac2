/*
 * View click handler that opens the fragment's report dialog through showReportDialog.
 */
package project.rising.ui.fragment.spam;

import android.view.View;

class ReportButtonListener implements View.OnClickListener {
	
	final InterceptReportMessageFragment fragment;
	
	ReportButtonListener(InterceptReportMessageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.showReportDialog();
	}
}
