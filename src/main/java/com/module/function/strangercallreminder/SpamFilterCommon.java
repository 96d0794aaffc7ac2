package com.module.function.strangercallreminder;

import android.os.Parcel;

import com.module.function.interceptor.common.Common$TImportData;

import java.util.ArrayList;

/**
 * Calls waiting for the user's decision. The stranger-call reminder fills one list that its
 * screens read under three names; the one-ring calls have their own list.
 */
public class SpamFilterCommon {
	public static final ArrayList<SpamEntry> spamEntries = new ArrayList<SpamEntry>();
	public static final ArrayList<SpamEntry> unknownCallList = spamEntries;
	public static final ArrayList<SpamEntry> strangerCalls = spamEntries;

	public static final ArrayList<SpamEntry> oneSoundCallList = new ArrayList<SpamEntry>();

	/** The import record read back from a Parcel. */
	public static class TImportData extends Common$TImportData {
		public TImportData(Parcel in) {
			super(in);
		}
	}
}
