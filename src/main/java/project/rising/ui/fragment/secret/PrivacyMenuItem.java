package project.rising.ui.fragment.secret;

/**
 * Describes one more-menu entry: its label, and the contact list index it acts on.
 */
public class PrivacyMenuItem {
	public String label;
	public int position;
}
