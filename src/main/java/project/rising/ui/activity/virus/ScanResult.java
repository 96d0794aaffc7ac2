package project.rising.ui.activity.virus;

/**
 * What the install scan found in a newly installed app: the virus, its file, the package and
 * the app's label.
 */
class ScanResult
{
	final String virusName;

	final String virusPath;

	final String installName;

	final String labelName;

	ScanResult(String virusName, String virusPath, String installName, String labelName)
	{
		this.virusName = virusName;
		this.virusPath = virusPath;
		this.installName = installName;
		this.labelName = labelName;
	}
}
