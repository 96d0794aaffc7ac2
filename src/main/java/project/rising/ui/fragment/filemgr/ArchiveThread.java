/*
 * Runs one zip or unzip job off the main thread and reports the outcome through a Handler. Callers
 * configure it with the setters before start(). Zipping uses compress, files and path, and
 * unzipping uses file and path; both also use handler and an optional password. run() reads those
 * fields once, calls ZipUtils, and posts Bundles keyed OPTION_STATUS to handler.
 */
package project.rising.ui.fragment.filemgr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.module.base.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

/**
 * <p>压缩解压线程</p>
 *
 */
public class ArchiveThread extends Thread {
    final FileMgrFragment fragment;

    public ArchiveThread(FileMgrFragment fq) {
        this.fragment = fq;
    }

    /**
     * Target of every status message; run() has no null check, so it must be set before start().
     */
    private Handler handler;
    private boolean compress;
    private String path;
    private String password;
    private File file;
    private File[] files;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setFiles(File[] files) {
        this.files = files;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void run() {
        // Stays -1 unless the ZipUtils call returns without throwing, which sets it to 3.
        int status = -1;

        if (compress) {
            // 压缩
            ArrayList<File> fs = new ArrayList<File>();
            for (int i = 0; i < files.length; i++) {
                fs.add(files[i]);
            }
            try {
                // The archive name is path plus .zip, so a path of /sdcard/docs yields
                // /sdcard/docs.zip.
                ZipUtils.zipFiles(fs, new File(path + ".zip"), password);
                status = 3;
            } catch (Exception e) {
                // A failure posts status 5 here, and run() still falls through to post the final
                // status, which is then -1.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("OPTION_STATUS", 5);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } else {
            // 解压
            String filename = file.getAbsolutePath();
            try {
                ZipUtils.unzipFile(new File(filename), path);
                status = 3;
            } catch (ZipException e) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("OPTION_STATUS", 5);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (IOException e) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("OPTION_STATUS", 5);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        // Always posted, after any failure message.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("OPTION_STATUS", status);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
