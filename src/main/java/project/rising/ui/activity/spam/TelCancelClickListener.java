package project.rising.ui.activity.spam;

/** Closes the blocked call screen's dialog. */
class TelCancelClickListener extends DialogDismissListener {
	TelCancelClickListener(InterceptTelActivity activity) {
	}
}
