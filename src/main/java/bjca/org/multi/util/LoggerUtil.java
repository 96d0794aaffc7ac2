package bjca.org.multi.util;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * The certificate SDK's logger, one log4j logger per application name; debug messages are
 * written only for applications whose debug flag is "true".
 */
public class LoggerUtil {

	public static void setLogPath(String path) {
		try {
			Logger.getLogger("bjca").addAppender(new FileAppender(new PatternLayout("%d %p %c - %m%n"), new File(path, "bjca.log").getPath()));
		} catch (IOException e) {
			logger("all").error("Cannot log to " + path, e);
		}
	}

	public static void setDebug(String app, String debug) {
		logger(app).setLevel("true".equalsIgnoreCase(debug) ? Level.DEBUG : Level.INFO);
	}

	public static void systemlog(String app, String msg) {
		logger(app).info(msg);
	}

	public static void debuglog(String app, String msg) {
		logger(app).debug(msg);
	}

	public static void debuglog(String app, String msg, Throwable e) {
		logger(app).debug(msg, e);
	}

	public static void errorlog(String app, String msg) {
		logger(app).error(msg);
	}

	public static void errorlog(String app, String msg, Throwable e) {
		logger(app).error(msg, e);
	}

	private static Logger logger(String app) {
		return Logger.getLogger("bjca." + app);
	}
}
