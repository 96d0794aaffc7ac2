/*
 * Names the three list kinds; saveItem compares the White constant's name against the screen's
 * type.
 */
package project.rising.ui.activity.spam;

public enum InterceptBlackWhiteListActivity$Type
{ 
	Black("black"),
	White("white"),
	VIP("vip");

	private InterceptBlackWhiteListActivity$Type(String type) {
	}
}
