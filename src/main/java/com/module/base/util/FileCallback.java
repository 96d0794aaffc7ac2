/*
 * Callback interface whose one method receives a File.
 */
package com.module.base.util;

import java.io.File;

public interface FileCallback {
	public void onFileReady(File file);
}
