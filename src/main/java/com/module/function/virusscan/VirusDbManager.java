/*
 * Moves files into a byte-inverted copy, deleting the original, and keeps records of such files in
 * a QuarantineStorage. A copy goes either to a caller-given destination (encryptFile) or to a
 * timestamp-named file in a cache directory (encryptToCacheFile), and both paths end in
 * xorCopyFile. The cache directory sits under the package folder on mounted external storage,
 * otherwise under the app's files directory, and the constructor creates it up front.
 */
package com.module.function.virusscan;

import android.content.Context;

import com.module.base.file.FileUtils;
import com.module.base.file.StorageUtils;
import com.module.function.virusscan.storage.QuarantineStorage;
import com.module.function.virusscan.storage.model.QuarantineModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VirusDbManager {
    private Context context;
    private QuarantineStorage storage;
    private File cacheDir;

    public VirusDbManager(Context context, QuarantineStorage quarantineStorage) {
        super();
        this.context = context;
        this.storage = quarantineStorage;
        String cacheDir = getCacheDir();
        if (cacheDir != null) {
            FileUtils.createDirectory(cacheDir);
        }
    }

    /**
     * XOR with 0xff flips every bit, so applying it twice restores the data; for example, 0x41
     * becomes 0xBE. Only the first length bytes are touched.
     */
    private void xorBytes(byte[] bytes, int length) {
        int i = 0;
        while (i < length) {
            bytes[i] = (byte) (bytes[i] ^ 0xff);
            ++i;
        }
    }

    private int xorCopy(String sourcePath, String destPath) {
        return xorCopyFile(sourcePath, destPath);
    }

    /**
     * Produces names of the form RAV_ plus a millisecond timestamp plus .BIN.
     */
    private String newTempFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return "RAV_" + formatter.format(new Date()) + ".BIN";
    }

    private String encryptToTempFile(String sourcePath) {
    	String result = null;
        String cacheDir = getCacheDir();
        if (cacheDir != null) {

            String destPath = cacheDir + File.separator + newTempFileName();
            // Returns the new file's path, or null when the copy fails.
            if (xorCopyFile(sourcePath, destPath) == 0) {
                result = destPath;
            }
        }
        return result;
    }

    // Writes an inverted copy of the source file and deletes the source
    private int xorCopyFile(String sourcePath, String destPath) {
        // Returns 0 on success and -1 on any exception. The source is deleted only after the copy
        // is flushed and both streams are closed, so a copy that fails partway leaves the original
        // in place.
        int result = 0;
        File sourceFile = new File(sourcePath);
        File destFile = new File(destPath);

        InputStream sourceStream = null;
        OutputStream destStream = null;
        try {
            sourceStream = new FileInputStream(sourceFile);
            destStream = new FileOutputStream(destFile);

            sourceStream.available();

            byte[] buffer = new byte[1024];
            int len = -1;
            // Only len bytes are written per chunk, so bytes left in the buffer from an earlier,
            // longer read never reach the output.
            while ((len = sourceStream.read(buffer)) != -1) {
                xorBytes(buffer, len);
                destStream.write(buffer, 0, len);
            }

            destStream.flush();
            destStream.close();
            sourceStream.close();
            sourceFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            // These closes cover the exception path; any error from closing a stream is ignored.
            try {
                if (destStream != null) {
                    destStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (sourceStream != null) {
                    sourceStream.close();
                }
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    /**
     * A set cacheDir field takes precedence. Both fallback paths end in "ravbin/", e.g. the
     * external storage path, then the package name, then ravbin/.
     */
    private String getCacheDir() {
        String result = null;
        if (cacheDir != null) {
            result = cacheDir.getPath();
        } else if (StorageUtils.isExternalStorageMounted()) {
            result = StorageUtils.getExternalStoragePath() + File.separator
                    + context.getPackageName() + File.separator + "ravbin/";
        } else {
            result = context.getFilesDir() + File.separator + "ravbin/";
        }
        return result;
    }

    public int encryptFile(String sourcePath, String destPath) {
        return xorCopy(sourcePath, destPath);
    }

    /**
     * Without a storage, deletes return -1, inserts return 0 and listings return null.
     */
    public int deleteRecords(long... ids) {
        return (storage != null ? storage.deleteByIds(ids) : -1);
    }

    public long insertRecord(QuarantineModel model) {
        return (storage != null ? storage.insert(model) : 0L);
    }

    public String encryptToCacheFile(String sourcePath) {
        return encryptToTempFile(sourcePath);
    }

    public List<QuarantineModel> listRecords() {
        return (storage != null ? storage.queryAll() : null);
    }
}
