package project.rising.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: messages go to the platform log; logToFile also appends them to
 * files/log.txt of the context given to init.
 */
public final class Logger {
    private static final String TAG = "Rising";
    private static File logFile;

    private Logger() {
    }

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "log.txt");
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.d(tag(tag), String.valueOf(msg), e);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag(tag), String.valueOf(msg), e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag(tag), String.valueOf(msg), e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag(tag), String.valueOf(e), e);
    }

    public static synchronized void logToFile(String msg) {
        Log.d(TAG, String.valueOf(msg));
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "logToFile", e);
        }
    }

    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }
}
