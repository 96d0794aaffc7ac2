package project.rising.ui.activity.spam;

/** Closes the blocked SMS screen's dialog. */
class NoMailClickListener extends DialogDismissListener {
	NoMailClickListener(InterceptSmsActivity activity) {
	}
}
