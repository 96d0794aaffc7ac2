package project.rising.ui.activity.virus;

import com.module.function.virusscan.VirusScanInfo;

/**
 * One item the engine has scanned, as the scan screen shows and records it: type 1 an app (its
 * package and APK), type 2 a file; the virus found in it, if any.
 */
class VirusScanResult
{
	private final int type;

	private final String filePath;

	private final String packageName;

	private final VirusScanInfo virusInfo;

	VirusScanResult(int type, String filePath, String packageName, VirusScanInfo virusInfo)
	{
		this.type = type;
		this.filePath = filePath;
		this.packageName = packageName;
		this.virusInfo = virusInfo;
	}

	int getType()
	{
		return type;
	}

	String getFilePath()
	{
		return filePath;
	}

	String getScanPath()
	{
		return filePath;
	}

	String getPackageName()
	{
		return packageName;
	}

	VirusScanInfo getVirusInfo()
	{
		return virusInfo;
	}

	String getVirusName()
	{
		return null == virusInfo ? null : virusInfo.getVirusName();
	}
}
