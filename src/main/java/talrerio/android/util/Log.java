package talrerio.android.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps Android-style Log calls onto java.util.logging, with the tag passed as the source class
 * name and no source method.
 */
public final class Log {

    private static final Logger logger = Logger.getLogger(Log.class.getName());

    private Log() {
    }

    public static int e(String tag, String msg) {
        return println(6, tag, msg);
    }

    /**
     * Low-level logging call.
     *
     * @param level The priority/type of this log message
     * @param tag   Used to identify the source of a log message. It usually identifies the class or activity where
     *              the log call occurs.
     * @param msg   The message you would like logged.
     */
    public static int println(int level, String tag, String msg) {
        logger.logp(prioToLevel(level), tag, null, msg);
        // Always returns 1, whatever the level or message.
        return 1;
    }

    /**
     * The numbers are the Android priorities named beside each case. Assert maps to SEVERE,
     * verbose maps to ALL, and any unknown value falls back to WARNING.
     */
    private static Level prioToLevel(int prio) {
        switch (prio) {
            case 7: // assert
                return Level.SEVERE;
            case 3: // debug
                return Level.FINEST;
            case 6: // error
                return Level.SEVERE;
            case 4: // info
                return Level.INFO;
            case 2: // verbose
                return Level.ALL;
            case 5: // warn
                return Level.WARNING;
            default:
                return Level.WARNING;
        }
    }

    public static int w(String tag, String msg) {
        return println(5, tag, msg);
    }
}
