/*
 * Lists kinds Black, White and VIP; other code compares their name() values.
 */
package project.rising.ui.fragment.spam;

public enum InterceptBlackWhiteListFragment$Type
{
	Black("black"), White("white"), VIP("vip");
	private InterceptBlackWhiteListFragment$Type(String s)
	{ }
}
