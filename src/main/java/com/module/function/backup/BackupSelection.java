package com.module.function.backup;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * The time of the last cloud backup, kept as "yyyy-MM-dd HH:mm:ss" (the engine's username
 * option): get() is a backup made now, create() none. A backup over a month old is due again:
 * parse gives the whole months since it; canBackup (due) and canRestore (the backup screen's
 * "over a month" text) are true from one month on.
 */
public class BackupSelection {
	private final String time;

	private BackupSelection(String time) {
		this.time = time;
	}

	public static BackupSelection get() {
		return new BackupSelection(BackupPaths.dateTimeFormat.format(new Date()));
	}

	public static BackupSelection create() {
		return new BackupSelection(null);
	}

	public String getTime() {
		return time;
	}

	/** Whole months since the backup at time; 0 for a time that does not parse. */
	public static int parse(String time) {
		try {
			Calendar then = Calendar.getInstance();
			then.setTime(BackupPaths.dateTimeFormat.parse(time));
			Calendar now = Calendar.getInstance();
			int months = (now.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12
					+ now.get(Calendar.MONTH) - then.get(Calendar.MONTH);
			if (now.get(Calendar.DAY_OF_MONTH) < then.get(Calendar.DAY_OF_MONTH)) {
				months--;
			}
			return Math.max(months, 0);
		} catch (ParseException e) {
			return 0;
		}
	}

	public static boolean canBackup(int months) {
		return months >= 1;
	}

	public static boolean canRestore(int months) {
		return months >= 1;
	}
}
