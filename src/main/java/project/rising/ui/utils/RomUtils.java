/*
 * Tells which ROM the device runs by checking build.prop for marker keys.
 */
package project.rising.ui.utils;

import java.io.IOException;

/**
 * Utilities that depend on the ROM the device is running.
 */
public class RomUtils
{
	public static boolean isEmui()
	{
		return hasBuildProperties("ro.build.hw_emui_api_level");
	}

	/**
	 * Returns true only when every listed key is present. An IOException while reading build.prop
	 * gives false, and an empty argument list gives true.
	 */
	private static boolean hasBuildProperties(String... buildProperties)
	{
		try
		{
			final BuildProp buildProp = BuildProp.getInstance();

			for ( String buildProperty : buildProperties )
			{
				if ( null == buildProp.getProperty(buildProperty) )
					return false;
			}

			return true;
		}
		catch ( IOException e )
		{
			return false;
		}
	}

	public static boolean isMiui()
	{
		return hasBuildProperties("ro.miui.ui.version.code", "ro.miui.ui.version.name");
	}

}
