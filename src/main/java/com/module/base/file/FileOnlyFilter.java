/*
 * Accepts only regular files, so listings passed through it drop directories.
 */
package com.module.base.file;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
