package project.rising.ui.activity.vip;

/** A choice of a contact's more dialog: its label and the contact's row. */
class MoreItem {
	String label;
	int position;
}
