package com.module.function.virusscan.storage.model;

import com.module.sqlite.storage.record.StorageRecord;

/**
 * One quarantined file: where it was (originalPath, the Name column), the quarantine copy that
 * now holds it, the virus it carried and when it was moved.
 */
public class QuarantineModel extends StorageRecord {
	public long date;
	public String originalPath;
	public String quarantine;
	public String virus;
}
