/*
 * Orders files with directories before plain files and, within each group, by name ignoring case.
 * The raw Comparator entry point casts both arguments to File.
 */
package project.rising.ui.fragment.filemgr;

import java.io.File;
import java.util.Comparator;

/**
 * 目录优先, 再根据名称进行排序
 */
final class FileNameComparator implements Comparator {
    public int compareFiles(File f1, File f2) {
        if (f1 != null && f2 != null) {
            if (f1.isDirectory() && f2.isDirectory()) {
                return f1.getName().compareToIgnoreCase(f2.getName());
            } else if (f1.isDirectory() && !f2.isDirectory()) {
                return -1;
            } else if (f2.isDirectory() && !f1.isDirectory()) {
                return 1;
            } else {
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        } else {
            // If one argument is null, the null one sorts first; two nulls give -1.
            return f1 == null ? -1 : 1;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFiles((File) o1, (File) o2);
    }
}
