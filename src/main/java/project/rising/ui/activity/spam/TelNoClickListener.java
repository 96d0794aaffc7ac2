package project.rising.ui.activity.spam;

/** Closes the blocked call screen's dialog. */
class TelNoClickListener extends DialogDismissListener {
	TelNoClickListener(InterceptTelActivity activity) {
	}
}
