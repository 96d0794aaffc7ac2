/*
 * Two states a scan task can be in: scanning or finished.
 */
package project.rising.ui.fragment.virus;

enum VirusScanFragment$ScanTaskState {
	SCANNING, FINISHED,
}
