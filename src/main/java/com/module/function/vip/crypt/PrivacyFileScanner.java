/*
 * Walks a directory tree and collects files whose extension equals the name of an ENC_SUFFIX
 * constant, turning each into a PrivacyDataInfo. Construct it with a root, suffix and depth, call
 * scan, then read getResults. scan appends without clearing, so a second call adds the same
 * entries again.
 */
package com.module.function.vip.crypt;

import com.module.function.vip.crypt.model.PrivacyDataInfo;

import java.io.File;
import java.util.ArrayList;

public class PrivacyFileScanner {
	
	private File rootDir;
	private PrivacyDataInfo.ENC_SUFFIX suffix;
	private int maxDepth;
	
	ArrayList<PrivacyDataInfo> results = new ArrayList<PrivacyDataInfo>();
	
	public PrivacyFileScanner(File root, PrivacyDataInfo.ENC_SUFFIX suffix, int maxDepth) {
		this.rootDir  = root;
		this.suffix   = suffix;
		this.maxDepth = maxDepth;
	}
	
	private String getExtension(String filePath) {
		// Takes the text after the last dot anywhere in the path, or null when there is none.
		int extPos = filePath.lastIndexOf(".");
		if (extPos != -1) {
			return filePath.substring(extPos + 1);
		}
		return null;
	}
	
	private void collectFile(File file) {
		final PrivacyDataInfo info = new PrivacyDataInfo();
		String filePath = file.getPath();
		info.setEncryptedPath(filePath);
		// For example, /sd/a.jpg.ENC_PHOTO gives path /sd/a.jpg and name a.jpg; the scanned file
		// itself becomes the encrypted path.
		info.setPath(filePath.substring(0, filePath.lastIndexOf(".")));
		String name = file.getName();
		info.setName(name.substring(0, name.lastIndexOf(".")));
		results.add(info);
	}
	
	private void scanDirectory(File dir, int maxDepth) {
		File [] files = dir.listFiles();
		if (files!= null) {
			for (File file : files) {
				if (file.isFile()) {
					String filePath = file.getPath();
					String scanSuffix;
					scanSuffix = getExtension(filePath);
					if (scanSuffix != null && scanSuffix.equals(suffix.toString())) {
						collectFile(file);
					}
				}
				if (file.isDirectory()) {
					// a negative depth descends without limit
					if (maxDepth != 0) {
						if (maxDepth > 0) {
							scanDirectory(file, maxDepth - 1);
						}
						else {
							scanDirectory(file, maxDepth);
						}
					}
				}
			}
		}
	}

	public void scan() {
		scanDirectory(rootDir, maxDepth);
	}	
	
	public ArrayList<PrivacyDataInfo> getResults() {
		return results;
	}
}
