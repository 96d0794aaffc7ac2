package project.rising.ui;

/**
 * {@link CallItemClickListener} on the one-ring call list.
 */
class CallRowClickListener extends CallItemClickListener
{
	CallRowClickListener(OneSoundCallActivity$CallAdapter adapter)
	{
		super(adapter, adapter.calls);
	}
}
