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
            return result;
        }

        // Equal when n2 is exactly n1's first character; otherwise compares character by character
        // over n1's length, and shared prefixes of unequal length compare equal.
        if (n1.subSequence(0, 1).equals(n2)) {
            return result;
        }

        for (int i = 0; i < n1.length(); i++) {
            result = FileUtils.compareCharAt(n1, n2, i);
            if (result != 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((File) o1, (File) o2);
    }
}
