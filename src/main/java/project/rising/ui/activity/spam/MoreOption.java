package project.rising.ui.activity.spam;

/** An entry of the blocked SMS screen's "more" dialog and the list row it acts on. */
class MoreOption {
	String text;
	int position;
}
