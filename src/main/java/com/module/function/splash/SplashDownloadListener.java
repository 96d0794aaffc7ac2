/*
 * Finishes a splash image download. When the request reports type 2 with reason 0, it moves the
 * temporary file to its final name and removes every other file in the splash folder. Other event
 * types and non-zero reasons are ignored.
 */
package com.module.function.splash;

import com.module.base.http.HttpRequestListener;
import project.rising.log.Logger;

import java.io.File;

class SplashDownloadListener implements HttpRequestListener {
    final SplashManager owner;
    final String picName;
    final File picDir;

    SplashDownloadListener(SplashManager owner, String picName, File picDir) {
        this.owner = owner;
        this.picName = picName;
        this.picDir = picDir;
    }

    @Override
    public void onEvent(int reason, HttpMethod method, int type, Object eventObj) {
        switch(type){
            // download complete
            case 2:
                if(reason == 0){
                    //Rename file
                    File tempFile = new File(owner.tempFilePath);
                    // An absent or empty temp file is not renamed, but the cleanup below still
                    // runs.
                    if(tempFile.exists() && tempFile.length() > 0){
                        File splashPic = new File(owner.tempFilePath);
                        // picDir ends with a separator, so plain concatenation forms the target
                        // path.
                        splashPic.renameTo(new File(owner.picDir + picName));
                    }
                    //clear other files, only one splash pic
                    File[] picfiles = picDir.listFiles();
                    if(picfiles != null)
                        for (int i = 0;i < picfiles.length; i++) {
                            // Names are compared case-insensitively, so "Splash.PNG" is kept when
                            // picName is "splash.png". A leftover splash.tmp is deleted.
                            if(!picfiles[i].getName().toLowerCase().equals(picName.toLowerCase())){
                                picfiles[i].delete();
                            }
                        }
                    Logger.logError("", "===SplashUpdateEngine download finish");
                }
                break;
            default:
                break;
        }
    }
}
