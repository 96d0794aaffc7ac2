package project.rising.ui.activity.defense;

/**
 * Told the answer to a permission prompt: allowed or refused.
 */
interface InterceptListener
{
	void onAllow();

	void onReject();
}
