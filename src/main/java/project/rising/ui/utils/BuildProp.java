/*
 * Reads build.prop from the system root directory into a Properties table and answers lookups by
 * key; each getInstance call reads the file again.
 */
package project.rising.ui.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class BuildProp {
	private final Properties properties;

	private BuildProp() throws IOException {
		properties = new Properties();
		FileInputStream fileInputStream = new FileInputStream(
				new File(Environment.getRootDirectory(), "build.prop"));
		try {
			properties.load(fileInputStream);
		} finally {
			fileInputStream.close();
		}
	}

	public static BuildProp getInstance() throws IOException {
		return new BuildProp();
	}

	/**
	 * Returns null when the key is not present in build.prop.
	 */
	public String getProperty(String name) {
		return properties.getProperty(name);
	}
}
