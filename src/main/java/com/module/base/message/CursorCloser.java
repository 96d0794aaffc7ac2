package com.module.base.message;

import android.database.Cursor;

/**
 * Closes a cursor that may be null or already closed.
 */
public class CursorCloser {
	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
