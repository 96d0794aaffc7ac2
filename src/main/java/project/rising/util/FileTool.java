package project.rising.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import com.module.base.file.FileUtils;

/**
 * Sorted listings of a folder for the file pickers: its folders, then its files.
 */
public class FileTool {
	public static final Comparator<File> comparator = FileUtils.nameComparator;

	public static File[] getDirs(String path, Comparator<File> comparator) {
		File[] dirs = new File(path).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isDirectory();
			}
		});
		if (dirs != null) {
			Arrays.sort(dirs, comparator);
		}
		return dirs;
	}

	public static File[] getFiles(String path, Comparator<File> comparator) {
		return FileUtils.listSorted(path, comparator);
	}
}
