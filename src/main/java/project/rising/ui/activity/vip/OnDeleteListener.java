package project.rising.ui.activity.vip;

/** Told by a privacy grid's row which item its delete mark removes. */
public interface OnDeleteListener {
	void onDelete(Object item);
}
