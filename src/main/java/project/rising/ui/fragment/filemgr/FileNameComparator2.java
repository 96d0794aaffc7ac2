/*
 * Orders File objects with directories ahead of files, comparing names case-insensitively within
 * each group, so a directory named b sorts before a file named a. A null argument sorts first: a
 * null s gives -1, and a null t with a non-null s gives 1.
 */
package project.rising.ui.fragment.filemgr;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator2 implements Comparator {
	
	
	public  int compareFiles(File s, File t) {
        if (s != null && t != null) {
            // 文件夹排在文件前面，同类按名称排序
            if (s.isDirectory() && t.isDirectory()) {
                return s.getName().compareToIgnoreCase(t.getName());
            } else if (s.isDirectory() && !t.isDirectory()) {
                return -1;
            } else if (t.isDirectory() && !s.isDirectory()) {
                return 1;
            }
            return s.getName().compareToIgnoreCase(t.getName());
        } else {
            if (s != null)
                return 1;
            else
                return -1;
        }
    }

	@Override
	public int compare(Object object1, Object object2) {
		return compareFiles((File)object1, (File)object2);
	}
}
