/*
 * Stores scan outcomes in two storages: a log store for scan sessions and a detail store for
 * per-item virus records tied to a session id. groupScanResults inserts the session, converts each
 * VirusScanInfo into a VirusInfo tagged with that id, writes each group in one batch insert, and
 * returns the stored records keyed by the session id. The other methods pass queries, updates and
 * deletes to the matching store and return -1, 0 or null when that store is absent.
 */
package com.module.function.virusscan;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.module.function.virusscan.storage.VirusScanDetailStorage;
import com.module.function.virusscan.storage.VirusScanLogStorage;
import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.function.virusscan.storage.model.VirusScanLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanRecordManager {
    private VirusScanLogStorage appStore;
    private VirusScanDetailStorage fileStore;
    private PackageManager packageManager;

    public ScanRecordManager(PackageManager packageManager,
            VirusScanLogStorage appStore, VirusScanDetailStorage fileStore) {
        super();
        this.appStore = appStore;
        this.fileStore = fileStore;
        this.packageManager = packageManager;
    }

    /**
     * Inserts the session log and returns the store's result, or 0 without a store;
     * groupScanResults treats a negative value as failure.
     */
    private long getGroupSize(VirusScanLog scanLog) {
        return (this.appStore != null) ? this.appStore.insert(scanLog) : 0;
    }

    private long insertResults(VirusInfo[] records) {
        return (this.fileStore != null) ? this.fileStore.insertAll(records) : 0;
    }

    /**
     * Fills name, type and state for package or file sources; for an app, the package name goes
     * into filePath and the label is loaded through the PackageManager. The state must be set,
     * because its ordinal is read. Any other or null source yields a record with no fields filled.
     */
    private VirusInfo toScanResult(VirusScanInfo scanInfo) {
        VirusInfo record = new VirusInfo();
        if(scanInfo.getVirusSource() != null) {
            if((scanInfo.getVirusSource() instanceof PackageInfo)) {
                record.filePath = ((PackageInfo)scanInfo.getVirusSource()).packageName;
                record.appLabel = ((PackageInfo)scanInfo.getVirusSource()).applicationInfo.loadLabel
                        (this.packageManager).toString();
                record.virus = scanInfo.getVirusName();
                record.virusType = scanInfo.getType();
                record.virusState = scanInfo.getVirusState().ordinal();
            }
            else if((scanInfo.getVirusSource() instanceof File)) {
                record.filePath = ((File)scanInfo.getVirusSource()).getPath();
                record.virus = scanInfo.getVirusName();
                record.virusType = scanInfo.getType();
                record.virusState = scanInfo.getVirusState().ordinal();
            }
        }

        return record;
    }

    public int updateScanResult(VirusInfo record) {
        return (this.fileStore != null ? this.fileStore.updateOne(record) : -1);
    }

    /**
     * Deletes session logs; the detail records are deleted separately through deleteByType or
     * deleteFileRecords.
     */
    public int deleteRecords(long... ids) {
        return (this.appStore != null ? this.appStore.deleteByIds(ids) : -1);
    }

    public List<VirusScanLog> listGroups() {
        return (this.appStore != null ? this.appStore.queryAll() : null);
    }

    public List<VirusInfo> listByType(int parentId) {
        return (this.fileStore != null ? this.fileStore.queryByParentId(parentId) : null);
    }

    public Map<Integer, List<VirusInfo>> groupScanResults(VirusScanLog scanLog,
            Collection<List<VirusScanInfo>> scanResults) {
        Map<Integer, List<VirusInfo>> grouped;
        List<VirusInfo> stored = new ArrayList<VirusInfo>();
        // A negative insert result returns null before any detail records are written.
        if(scanLog != null && ((int)this.getGroupSize(scanLog)) < 0) {
            grouped = null;
        }
        else {
            int i;
            for(List<VirusScanInfo> group : scanResults) {
                int size = group.size();
                VirusInfo[] records = new VirusInfo[size];
                for(i = 0; i < size; ++i) {
                    records[i] = this.toScanResult(group.get(i));
                    if(records != null && (records[i] != null) && scanLog != null) {
                        // The session id is narrowed from long to int for parentId.
                        records[i].parentId = ((int)scanLog.id);
                    }
                }

                // A group whose batch insert returns 0 or less is left out of the returned list.
                if(this.insertResults(records) > 0) {
                    stored.addAll(Arrays.asList(records));
                }
            }

            // A null scanLog skips the insert and has no id to key the records by.
            grouped = new HashMap<Integer, List<VirusInfo>>();
            if(scanLog != null) {
                grouped.put((int) scanLog.id, stored);
            }
        }

        return grouped;
    }

    public int deleteByType(int parentId) {
        return (this.fileStore != null ? this.fileStore.deleteByParentId(parentId) : -1);
    }

    public int deleteFileRecords(long... ids) {
        return (this.fileStore != null ? this.fileStore.deleteByIds(ids) : -1);
    }
}
