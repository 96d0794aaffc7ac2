/*
 * Application subclass that initialises CrashReporter with the application context during
 * onCreate.
 */
package project.rising.report;

import android.app.Application;

/**
 * 重写Application
 */
public class CrashCatcher extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 错误日志捕捉
		CrashReporter.getInstance().init(getApplicationContext());
	}
}
