package com.module.base.file;

import android.text.TextUtils;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

    public int compareNames(File f1, File f2) {
        int result = 0;
        String n1 = f1.getName();
        String n2 = f2.getName();

        if (TextUtils.isEmpty(n1) || TextUtils.isEmpty(n2)) {
            return n1.length() - n2.length();
        }

        // Equal when the names match; otherwise compares character by character
        // over the shorter name's length, and a shorter shared prefix sorts first.
        if (n1.equals(n2)) {
            return result;
        }

        for (int i = 0; i < Math.min(n1.length(), n2.length()); i++) {
            result = FileUtils.compareCharAt(n1, n2, i);
            if (result != 0) {
                break;
            }
        }
        if (result == 0) {
            result = n1.length() - n2.length();
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((File) o1, (File) o2);
    }
}
