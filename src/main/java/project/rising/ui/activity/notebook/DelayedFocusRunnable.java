package project.rising.ui.activity.notebook;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Gives a new note's title the focus and the keyboard once the screen is up.
 */
class DelayedFocusRunnable implements Runnable
{
	final PrivacyNoteBookEditActivity activity;

	final boolean focusTitle;

	DelayedFocusRunnable(PrivacyNoteBookEditActivity activity, boolean focusTitle)
	{
		this.activity = activity;
		this.focusTitle = focusTitle;
	}

	@Override
	public void run()
	{
		if(focusTitle)
		{
			activity.titleEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.titleEdit, 0);
		}
	}
}
