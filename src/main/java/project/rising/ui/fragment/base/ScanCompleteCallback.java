package project.rising.ui.fragment.base;

/**
 * Called once the scan screen is ready and its velometer has started.
 */
public interface ScanCompleteCallback {
	void onComplete();
}
