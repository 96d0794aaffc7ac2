package project.rising.ui;

/**
 * The unknown call dialog's first button: the marked numbers go on the black list (type 1).
 */
class CallDialogPositiveListener extends CallDialogNegativeListener
{
	CallDialogPositiveListener(UnknownCallActivity activity)
	{
		super(activity, 1);
	}
}
