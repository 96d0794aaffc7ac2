/*
 * Selects how a list behaves: installed applications or system apps.
 */
package project.rising.ui.activity.optimize;

enum SoftwareUninstallActivity$Type
{
	application,

	system
}
