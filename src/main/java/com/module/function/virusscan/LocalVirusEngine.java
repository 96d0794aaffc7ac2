/*
 * Wraps the native scanning library behind ScanBase. The constructor checks that the library and
 * template paths exist, initEngine loads them into the native engine, scanPath runs a scan and
 * release frees the engine. Scans are serialized through the synchronized scanFile.
 */
package com.module.function.virusscan;

import com.module.function.virusscan.nativef.WormFilterNative;

import java.io.File;

public class LocalVirusEngine extends ScanBase {
    String libraryPath;
    String templatePath;

    public LocalVirusEngine(String libraryPath, String templatePath) throws Exception {
        super();
        // Checks run in this order: null path, then missing library, then missing template folder,
        // each thrown as a plain Exception.
        if(libraryPath != null && (templatePath != null)) {
            if(new File(libraryPath).exists()) {
                if(new File(templatePath).exists()) {
                    this.libraryPath = libraryPath;
                    this.templatePath = templatePath;
                    return;
                }
            }
            else {
                throw new Exception("Virus library is not exist");
            }

            throw new Exception("templete folder is not exist");
        }

        throw new Exception("Path is null");
    }

    private synchronized String scanFile(String path) {
        return WormFilterNative.scanEx2(path);
    }

    public int initEngine() {
        return WormFilterNative.init(this.libraryPath, this.templatePath);
    }

    public String scanPath(String path, Object extra) {
        return this.scanFile(path);
    }

    public void release() {
        WormFilterNative.release();
    }
}
