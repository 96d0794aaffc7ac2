package project.rising.ui.activity.spam;

/** Closes the blocked SMS screen's dialog. */
class NoClickListener extends DialogDismissListener {
	NoClickListener(InterceptSmsActivity activity) {
	}
}
