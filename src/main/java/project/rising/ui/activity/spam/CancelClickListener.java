package project.rising.ui.activity.spam;

/** Closes the blocked SMS screen's dialog. */
class CancelClickListener extends DialogDismissListener {
	CancelClickListener(InterceptSmsActivity activity) {
	}
}
