/*
 * Runs a virus scan over installed apps and external files and collects detections by category.
 * execute wires storage tables from a ListenerRegistry, starts the native signature engine and the
 * cloud engine, and builds the app and file scanners. startFullScan or startQuickScan then hands
 * both scanners to a ScanTask. The task calls onScanEvent for each item, which scans it natively,
 * records hits in resultsByType and fills the Message; onScanDone then relays that to the
 * IVirusScanListener. Items the native engine hands to the cloud come back through onEvent, and
 * the final FINISHED report waits until both the local task and the cloud check have ended.
 */
package com.module.function.virusscan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.module.base.file.FileUtils;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.BaseAsyncTask;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.virusscan.storage.QuarantineStorage;
import com.module.function.virusscan.storage.ScanSettings;
import com.module.function.virusscan.storage.VirusScanDetailStorage;
import com.module.function.virusscan.storage.VirusScanLogStorage;
import com.module.function.virusscan.storage.model.QuarantineModel;
import com.module.function.virusscan.storage.model.VirusInfo;
import com.module.function.virusscan.storage.model.VirusScanLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VirusEngine extends ModuleService implements IScanEntryListener, CloudEventListener {
    /**
     * Lookup used by VIRUS_TYPE.fromName; a name absent from it maps to UNKNOW.
     */
    static final Map<String, VIRUS_TYPE> virusTypesByName = new VirusTypeMap();

    /**
     * Set by prepareScan from isDeleteOnDetect; quarantineFile acts only when this is Auto.
     */
    private EDealType dealType;
    /**
     * Built by getResultStore from the log and detail tables; stays null until initStorage runs,
     * and getScanResults and updateScanResult then do nothing.
     */
    private ScanRecordManager resultStore;
    private VirusScanLogStorage scanLogTable;
    private VirusScanDetailStorage scanDetailsTable;
    private QuarantineStorage quarantineTable;
    private ScanSettings settingsTable;
    private VirusDbManager quarantineManager;

    private ScanController fileScanner;
    private ScanController appScanner;
    /**
     * Last type passed to onScanDone; onEvent checks it to learn whether the local task has
     * already ended.
     */
    private IScanEntryListener$ScanType lastScanType;
    /**
     * Last cloud event seen. SCANING here means the cloud check may still be running, so
     * onScanDone defers the finish report.
     */
    private CloudFilterEngine$ECloudEvent lastCloudEvent;
    private ScanTask scanTask;
    private boolean cloudEnabled;
    /**
     * Worker count and batch size passed to each new ScanTask.
     */
    int threadCount;
    int batchSize;
    private Handler uiHandler;
    private Context context;
    IVirusScanListener scanListener;
    private EEngineStatus engineStatus;
    private LocalVirusEngine nativeEngine;
    private int scannedCount;   //Total Scanned Count
    private int dangerCount;    //Total Danger Count
    private int riskCount;      //Total Risk Count
    private EScanType scanType;
    /**
     * When false, the next finish sends only a STATUS event and sets this flag. When true, the
     * full result summary is sent instead.
     */
    private boolean finishNotified;
    private final int maxItems = 10;
    private CloudFilterEngine cloudEngine;
    private File customFile;
    private int timeoutMs = 3000;

    /**
     * Detections of the current scan keyed by category; cleared when a scan starts and handed
     * whole to the listener in the finish summary.
     */
    private EnumMap<VIRUS_TYPE, List<VirusScanInfo>> resultsByType = new EnumMap<>(VIRUS_TYPE.class);

    /**
     * Starts in PREPARE with cloud checks on; engines, storage and scanners are created later by
     * execute.
     */
    public VirusEngine(Context context) {
        super(context);
        this.uiHandler = new EngineStatusHandler(this);
        this.context = context;
        this.scanType = EScanType.SCAN_INSTALL_APP;
        this.cloudEnabled = true;
        this.engineStatus = EEngineStatus.PREPARE;
    }

    /**
     * An app package always gives NONE. A File is quarantined at once when auto-dealing and gives
     * QUARANTINED if that succeeds, otherwise NONE.
     */
    private EVirusState resolveVirusState(Object source, String virusName) {
        if (source instanceof PackageInfo) {
            return EVirusState.NONE;
        } else {
            return source instanceof File ? (this.quarantineFile(virusName, (File) source) ? EVirusState.QUARANTINED : EVirusState.NONE) : EVirusState.NONE;
        }
    }

    /**
     * Handles cloud results. It sets the state through checkQuarantine, derives the category from
     * the name, and adds the entry unless isDuplicate finds the same source in that category. It
     * leaves dangerCount and riskCount unchanged.
     */
    private VIRUS_TYPE recordVirus(VirusScanInfo info) {
        info.setVirusState(this.checkQuarantine(info));
        VIRUS_TYPE virusType = this.toVirusType(info.getVirusName());
        info.setVirusType(virusType.getLabel());
        List<VirusScanInfo> infos = this.resultsByType.get(virusType);
        if (infos == null) {
            infos = new ArrayList<>();
            infos.add(info);
            this.resultsByType.put(virusType, infos);
        } else if (!this.isDuplicate(info, infos)) {
            infos.add(info);
        }

        return virusType;
    }

    /**
     * Runs a native-only scan with no cloud hand-off and no change to scannedCount. It returns the
     * name field of a "b" record, or null otherwise.
     */
    private String getVirusName(Object source) {
        String virusName = null;
        String[] record = this.scanObject(source, false);
        if (record != null) {
            if (record.length == 3 && record[0].equals("b")) {
                virusName = record[2];
            }

            return virusName;
        } else {
            return virusName;
        }
    }

    /**
     * Wraps the counts in a VirusScanLog and lets the result store group and save them; returns
     * null when there is no store or the store returns null.
     */
    private Map<Integer, List<VirusInfo>> groupResults(int scanned, int found, EnumMap<VIRUS_TYPE, List<VirusScanInfo>> results) {
        Map<Integer, List<VirusInfo>> grouped = null;
        if (this.resultStore != null) {
            Collection<List<VirusScanInfo>> values = results.values();
            VirusScanLog scanLog = new VirusScanLog(scanned, found);
            Map<Integer, List<VirusInfo>> stored = this.resultStore.groupScanResults(scanLog, values);
            if (stored != null) {
                grouped = stored;
            }
        }

        return grouped;
    }

    /**
     * Every entry with the same type is checked: its source is compared by path or package name,
     * ignoring case, and the loop returns as soon as one comparison is true.
     */
    private boolean isDuplicate(VirusScanInfo info, List<VirusScanInfo> infos) {
        boolean duplicate = false;
        Iterator<VirusScanInfo> iterator = infos.iterator();

        while (iterator.hasNext()) {
            VirusScanInfo existing = iterator.next();
            if (existing.getType() == info.getType()) {
                if (existing.getVirusSource() instanceof File && info.getVirusSource() instanceof File) {
                    duplicate = ((File) existing.getVirusSource()).getPath().equalsIgnoreCase(((File) info.getVirusSource()).getPath());
                    if (duplicate) {
                        return duplicate;
                    }
                }

                if (existing.getVirusSource() instanceof PackageInfo && info.getVirusSource() instanceof PackageInfo) {
                    duplicate = ((PackageInfo) existing.getVirusSource()).packageName.equalsIgnoreCase(((PackageInfo) info.getVirusSource()).packageName);
                    if (duplicate) {
                        return duplicate;
                    }
                }
            }
        }

        return duplicate;
    }

    /**
     * Needs a non-empty path and dealType Auto. The file is encrypted into the cache by the
     * quarantine manager, and it counts as quarantined only when inserting the record row returns
     * a value above 0.
     */
    private boolean quarantineFile(String virusName, File file) {
        boolean quarantined = false;
        String path = file.getPath();
        if (TextUtils.isEmpty(path)) {
            return quarantined;
        } else if (EDealType.Auto != this.dealType) {
            return quarantined;
        } else {
            String quarantinePath = this.quarantineManager.encryptToCacheFile(path);
            if (quarantinePath != null) {
                QuarantineModel model = new QuarantineModel();
                model.date = System.currentTimeMillis();
                model.originalPath = path;
                model.quarantine = quarantinePath;
                model.virus = virusName;
                quarantined = this.quarantineManager.insertRecord(model) > 0L;
            }

            return quarantined;
        }
    }

    /**
     * Counts the item before scanning, so scannedCount also includes clean items and items handed
     * to the cloud.
     */
    private String[] scanPackage(PackageInfo info, boolean useCloud) {
        ++this.scannedCount;
        return this.scanObject(info, useCloud);
    }

    private String[] scanFile(File file, boolean useCloud) {
        ++this.scannedCount;
        return this.scanObject(file, useCloud);
    }

    // The native result is '|'-separated: "b" marks a detection, "u" a file handed to the cloud check.
    private String[] scanObject(Object target, boolean useCloud) {
        String result = null;
        String[] record = null;
        if (this.nativeEngine != null) {
            if (target instanceof PackageInfo) {
                // An app is scanned through its publicSourceDir, the path of its package file.
                result = this.nativeEngine.scanPath(((PackageInfo) target).applicationInfo.publicSourceDir, null);
            } else if (target instanceof File) {
                result = this.nativeEngine.scanPath(((File) target).getPath(), null);
            }
        }

        if (result == null) {
            return record;
        } else {
            // Example: "b|desc|Name" splits into three parts and is returned. "u|key" with cloud
            // on queues the item under "key" and returns null, and its verdict arrives later
            // through onEvent.
            String[] parts = this.splitRecord(result);
            if (parts.length == 3 && parts[0].equals("b")) {
                record = parts;
            } else if (parts.length >= 2 && parts[0].equals("u") && useCloud && this.cloudEngine != null) {
                if (target instanceof PackageInfo) {
                    this.cloudEngine.addFile(parts[1], target);
                } else if (target instanceof File) {
                    this.cloudEngine.addFile(parts[1], target);
                }
            }

            return record;
        }
    }

    /**
     * A file that no longer exists is reported as QUARANTINED with no action taken. An existing
     * one is quarantined only if auto-dealing allows it.
     */
    private EVirusState checkQuarantine(VirusScanInfo info) {
        if (info.getVirusSource() instanceof PackageInfo) {
            return EVirusState.NONE;
        } else if (info.getVirusSource() instanceof File) {
            if (((File) info.getVirusSource()).exists()) {
                return this.quarantineFile(info.getVirusName(), (File) info.getVirusSource()) ? EVirusState.QUARANTINED : EVirusState.NONE;
            } else {
                return EVirusState.QUARANTINED;
            }
        } else {
            return EVirusState.NONE;
        }
    }

    /**
     * Creates and registers each table once, then builds the result store. Creating the tables
     * first matters, because getResultStore captures the log and detail tables only on its first
     * call.
     */
    private void initStorage(ListenerRegistry<?> registry) throws Exception {
        if (this.settingsTable == null) {
            this.settingsTable = new ScanSettings(registry);
            this.listener.addListener(this.settingsTable);
        }

        if (this.scanLogTable == null) {
            this.scanLogTable = new VirusScanLogStorage("VirusScanLogTable", registry);
            this.listener.addListener(this.scanLogTable);
        }

        if (this.scanDetailsTable == null) {
            this.scanDetailsTable = new VirusScanDetailStorage("VirusScanDetailsLogTable", registry);
            this.listener.addListener(this.scanDetailsTable);
        }

        if (this.quarantineTable == null) {
            this.quarantineTable = new QuarantineStorage("QuarantineTable", registry);
            this.listener.addListener(this.quarantineTable);
        }

        this.resultStore = this.getResultStore();
    }

    /**
     * With '#' before '!', the first '#' becomes '.' and everything from '!' on is dropped, e.g.
     * "a#b!c" gives "a.b". Otherwise, with '/' after the last '.', the text up to that dot is kept
     * and joined by '.' to what follows the '/'.
     */
    public static String normalizeVirusName(String name) {
        String result = name;
        int hashIndex = name.indexOf("#");
        int bangIndex = name.indexOf("!");
        // A '#' or '!' at index 0 fails the > 0 test, so such names fall through to the second
        // rule.
        if (hashIndex > 0 && bangIndex > 0 && bangIndex > hashIndex) {
            // Replacing '#' with '.' keeps the length, so bangIndex still marks the '!'.
            result = name.replaceFirst("#", ".").substring(0, bangIndex);
        } else {
            int slashIndex = name.indexOf("/");
            int dotIndex = name.lastIndexOf(".");
            // Example: "x.y/z" has its last dot at 1 and the slash at 3, giving "x" + "." + "z" =
            // "x.z".
            if (slashIndex > 0 && dotIndex > 0 && slashIndex > dotIndex) {
                StringBuilder prefix = (new StringBuilder()).append(name.subSequence(0, dotIndex));
                ++bangIndex;
                result = String.valueOf(prefix) + "." + name.substring(slashIndex + 1);
            }
        }

        return result;
    }

    private String[] splitRecord(String record) {
        // The '|' is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "b|x|" yields two parts and does not count as a detection.
        return record.split("\\|");
    }

    /**
     * With auto-deal off the task uses 10 workers, with it on 2. dealType follows isDeleteOnDetect
     * separately. Without settingsTable the result is 10 workers and Manually.
     */
    final void prepareScan() {
        if (!this.isAutoDealEnabled()) {
            this.threadCount = 10;
        } else {
            this.threadCount = 2;
        }

        this.batchSize = 10;
        this.dealType = this.isDeleteOnDetect() ? EDealType.Auto : EDealType.Manually;
    }

    /**
     * The signature database defaults to rsvd.dat in the files directory unless execute received a
     * File. If native init returns non-zero, the engine is dropped and the method returns before
     * any cloud engine is created.
     */
    private void initEngines() throws Exception {
        String databasePath = String.valueOf(this.context.getFilesDir().getAbsolutePath()) + File.separator + "rsvd.dat";
        if (this.customFile != null) {
            databasePath = this.customFile.getPath();
        }

        if (this.nativeEngine == null) {
            this.nativeEngine = new LocalVirusEngine(databasePath, this.context.getCacheDir().getAbsolutePath());
            if (this.nativeEngine.initEngine() != 0) {
                this.nativeEngine = null;
                return;
            }
        }

        if (this.cloudEngine == null) {
            this.cloudEngine = new CloudFilterEngine(this.context);
            this.cloudEngine.setListener(this);
            if (this.cloudEngine.init() != 0) {
            }
        }

    }

    /**
     * Only names with exactly four dot-separated parts are classified, by their second part:
     * "w.x.y.z" looks up "x", while "a.b.c" gives UNKNOW.
     */
    public VIRUS_TYPE toVirusType(String virusName) {
        String[] parts = virusName.split("\\.");
        return parts.length != 4 ? VIRUS_TYPE.UNKNOW : VIRUS_TYPE.fromName(parts[1]);
    }

    /**
     * Pauses a running scan task during the native lookup and resumes it afterwards; with no
     * running task the lookup runs directly.
     */
    public String getPackageVirusName(PackageInfo info) {
        String virusName;
        if (this.scanTask != null && this.scanTask.isRunning()) {
            this.scanTask.stopRunning();
            String found = this.getVirusName(info);
            this.scanTask.resumeRunning();
            virusName = found;
        } else {
            virusName = this.getVirusName(info);
        }

        return virusName;
    }

    public List<VirusInfo> getScanResults(int type) {
        return this.resultStore != null ? this.resultStore.listByType(type) : null;
    }

    @Override
    public void setListener(ListenerRegistry registry) {
        try {
            this.settingsTable = new ScanSettings(registry);
            registry.addListener(this.settingsTable);
            this.scanLogTable = new VirusScanLogStorage("VirusScanLogTable", registry);
            registry.addListener(this.scanLogTable);
            this.scanDetailsTable = new VirusScanDetailStorage("VirusScanDetailsLogTable", registry);
            registry.addListener(this.scanDetailsTable);
            this.quarantineTable = new QuarantineStorage("QuarantineTable", registry);
            registry.addListener(this.quarantineTable);
        } catch (Exception e) {
        }

    }

    @Override
    public void dispatch(ServiceHost host) {
    }

    @Override
    public void onEvent(CloudFilterEngine$ECloudEvent event, Object item, Object data) {
        // Stored first, so onScanDone later sees whether the cloud check is still in SCANING.
        this.lastCloudEvent = event;
        switch (event) {
            case SCANING_CLOUD:
                // Cloud hits are recorded with the duplicate check and always reported to the
                // listener as DANGER, whatever their category.
                if (data instanceof VirusScanInfo) {
                    this.recordVirus((VirusScanInfo) data);
                }
                if (data != null && data instanceof VirusScanInfo && this.scanListener != null) {
                    VirusScanInfo info = (VirusScanInfo) data;
                    this.scanListener.onVirusScanEvent(IVirusScanListener$Event.CLOUD_SCANNING, IVirusScanListener$Type.DANGER, null, item, info);
                }
                break;
            case FINISHED:
            case CANCLED:
                // Finishes only if the local task has already reported FINISHED or CANCEL.
                // Otherwise onScanDone finishes later, since lastCloudEvent is no longer SCANING.
                if (IScanEntryListener$ScanType.FINISHED == this.lastScanType || IScanEntryListener$ScanType.CANCEL == this.lastScanType) {
                    this.engineStatus = EEngineStatus.FINISHED;
                    if (this.scanListener != null) {
                        if (this.finishNotified) {
                            // Summary type: danger 3 and risk 1 give DANGER, 2 and 2 give RISK
                            // because the comparison is strict, and 0 and 0 give NORMAL.
                            this.scanListener.onVirusScanEvent(IVirusScanListener$Event.FINISHED, (this.dangerCount > 0 || this.riskCount > 0) ? (this.dangerCount > this.riskCount ? IVirusScanListener$Type.DANGER : IVirusScanListener$Type.RISK) : IVirusScanListener$Type.NORMAL, this.scannedCount, this.dangerCount, this.resultsByType);
                        } else {
                            this.finishNotified = true;
                            this.scanListener.onVirusScanEvent(IVirusScanListener$Event.FINISHED, IVirusScanListener$Type.STATUS, this.engineStatus);
                        }
                    }
                }
                break;
            case SCANING:
                if (data != null && data instanceof VirusScanInfo) {
                    this.recordVirus((VirusScanInfo) data);
                }
                break;
            default:
                break;
        }

    }

    public void setScanListener(IVirusScanListener listener) {
        this.scanListener = listener;
    }

    public void updateScanResult(VirusInfo info) {
        if (this.resultStore != null) {
            this.resultStore.updateScanResult(info);
        }

    }

    public void setLogEnabled(boolean enabled) {
        if (this.settingsTable != null) {
            this.settingsTable.setScanVirusType1(enabled);
        }

    }

    @Override
    public void execute(Object... params) throws Exception {
        for (int index = 0; index < params.length; ++index) {
            if (params[index] instanceof ListenerRegistry) {
                this.listener = (ListenerRegistry) params[index];
            } else if (params[index] instanceof File) {
                this.customFile = (File) params[index];
            }
        }

        if (this.listener != null) {
            this.initStorage(this.listener);
        }

        this.initEngines();
        // Must follow initStorage, since a quarantine manager created first would capture a null
        // quarantineTable.
        this.quarantineManager = this.getQuarantineManager();
        if (this.appScanner == null) {
            this.appScanner = new AppScanner(this.context);
        }

        // Status moves from PREPARE to COMPLETE and is posted to uiHandler only on the call that
        // creates the file scanner.
        if (this.fileScanner == null) {
            this.fileScanner = new ExternalFileScanner(this.context);
            EEngineStatus nextStatus;
            if (this.engineStatus == EEngineStatus.PREPARE) {
                nextStatus = EEngineStatus.COMPLETE;
            } else {
                nextStatus = this.engineStatus;
            }

            this.engineStatus = nextStatus;
            this.finishNotified = this.engineStatus == EEngineStatus.COMPLETE || this.engineStatus == EEngineStatus.FINISHED || this.engineStatus == EEngineStatus.CANNELED;
            this.uiHandler.sendEmptyMessage(this.engineStatus.ordinal());
        }
    }

    @Override
    public boolean onScanEvent(IScanEntryListener$ScanType type, Object item, Message message) {
        String[] record = null;
        switch (type) {
            case APPLIATON:
                if (item instanceof PackageInfo) {
                    record = this.scanPackage((PackageInfo) item, this.cloudEnabled);
                }
                break;
            case EXTERN_FILE:
                if (item instanceof File) {
                    record = this.scanFile((File) item, this.cloudEnabled);
                }
                break;
            case APPLIATON_FINISHED:
                break;
            case EXTERN_FILE_FINISHED:
                break;
            case FINISHED:
                return true;
            default:
                break;
        }

        // A null record[2] means no detection, and the item is reported as NORMAL.
        if (record != null && record.length == 3 && record[2] != null) {
            VirusScanInfo info = new VirusScanInfo(type == IScanEntryListener$ScanType.APPLIATON ? 1 : 2, record[2], item);
            if (item instanceof File) {
                info.setSize(((File) item).length());
                info.setInstallDate(((File) item).lastModified());
            }

            info.setScanTime((new Date()).getTime());
            info.setVirusState(this.resolveVirusState(item, record[2]));
            VIRUS_TYPE virusType = this.toVirusType(record[2]);
            info.setVirusType(virusType.getLabel());
            info.setDescription(record[1]);
            List<VirusScanInfo> infos = this.resultsByType.get(virusType);
            if (infos == null) {
                infos = new ArrayList<>();
                infos.add(info);
                this.resultsByType.put(virusType, infos);
            } else {
                infos.add(info);
            }

            // ADWARE counts as risk; every other category, UNKNOW included, counts as danger.
            switch (virusType) {
                case ADWARE:
                    ++this.riskCount;
                    message.what = IVirusScanListener$Type.RISK.ordinal();
                    break;
                default:
                    ++this.dangerCount;
                    message.what = IVirusScanListener$Type.DANGER.ordinal();
                    break;
            }

            // arg1 and arg2 carry running totals. what holds an IVirusScanListener$Type ordinal,
            // which onScanDone turns back into the enum.
            message.arg1 = this.scannedCount;
            message.arg2 = this.dangerCount;
            message.obj = info;
        } else {
            message.what = IVirusScanListener$Type.NORMAL.ordinal();
            message.arg1 = this.scannedCount;
            message.arg2 = this.dangerCount;
        }

        return true;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    }

    /**
     * Resets counts and results and sets lastCloudEvent to SCANING, so a finish waits for the
     * cloud. execute must have run first so both scanners exist.
     */
    public BaseAsyncTask startFullScan() {
        this.prepareScan();
        this.resultsByType.clear();
        this.scannedCount = 0;
        this.dangerCount = 0;
        this.riskCount = 0;
        this.engineStatus = EEngineStatus.SCANNING;
        this.scanTask = new ScanTask(this.threadCount, this.batchSize);
        this.scanTask.setEntryListener(this);
        this.lastCloudEvent = CloudFilterEngine$ECloudEvent.SCANING;
        this.scanTask.execute(new ScanController[]{this.appScanner, this.fileScanner});
        return this.scanTask;
    }

    public void setMaxItems(int value) {
        if (this.settingsTable != null) {
            this.settingsTable.setVirusUpdateType(value);
        }

    }

    public void scanWithListener(IVirusScanListener listener) {
        (new ScanCountTask(this, listener)).countScanItems(new ScanController[]{this.appScanner, this.fileScanner});
    }

    public void setLogName(String name) {
        if (this.settingsTable != null) {
            this.settingsTable.setVirusDbVersion(name);
        }

    }

    public void setDebugMode(boolean enabled) {
        if (this.settingsTable != null) {
            this.settingsTable.setScanVirusDeal(enabled);
        }

    }

    @Override
    public boolean onScanDone(IScanEntryListener$ScanType type, Object item, Message message) {
        this.lastScanType = type;
        switch (type) {
            case APPLIATON:
            case EXTERN_FILE:
                if (message != null) {
                    IVirusScanListener$Type resultType = IVirusScanListener$Type.values()[message.what];
                    if (this.scanListener != null) {
                        this.scanListener.onVirusScanEvent(IVirusScanListener$Event.SCANNING, resultType, this.scannedCount, item, message.obj);
                    }
                }
                break;
            case FINISHED:
            case CANCEL:
                if (!this.cloudEnabled || CloudFilterEngine$ECloudEvent.SCANING != this.lastCloudEvent) {
                    this.engineStatus = EEngineStatus.FINISHED;
                    if (this.scanListener != null) {
                        if (this.finishNotified) {
                            this.scanListener.onVirusScanEvent(IVirusScanListener$Event.FINISHED, (this.dangerCount > 0 || this.riskCount > 0) ? (this.dangerCount > this.riskCount ? IVirusScanListener$Type.DANGER : IVirusScanListener$Type.RISK) : IVirusScanListener$Type.NORMAL, this.scannedCount, this.dangerCount, this.resultsByType);
                        } else {
                            this.finishNotified = true;
                            this.scanListener.onVirusScanEvent(IVirusScanListener$Event.FINISHED, IVirusScanListener$Type.STATUS, this.engineStatus);
                        }
                    }
                    break;
                } else {
                    this.cloudEngine.markFinishing();
                    if (this.scanListener != null) {
                        this.scanListener.onVirusScanEvent(IVirusScanListener$Event.CLOUDING, IVirusScanListener$Type.NORMAL, 0, 0, null);
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Encrypts the recorded file and inserts a quarantine row before marking the record
     * QUARANTINED and saving it. It returns true only when the store update returns non-zero.
     */
    public boolean quarantineRecord(VirusInfo info) {
        boolean quarantined = false;
        if (this.quarantineManager == null) {
            return quarantined;
        } else {
            String quarantinePath = this.quarantineManager.encryptToCacheFile(info.filePath);
            if (quarantinePath != null) {
                QuarantineModel model = new QuarantineModel();
                model.date = System.currentTimeMillis();
                model.originalPath = info.filePath;
                model.quarantine = quarantinePath;
                model.virus = info.virus;
                if (this.quarantineManager.insertRecord(model) > 0L) {
                    info.virusState = EVirusState.QUARANTINED.ordinal();
                    quarantined = this.resultStore.updateScanResult(info) != 0;
                }
            }

            return quarantined;
        }
    }

    /**
     * Like startFullScan, but with one worker and without calling prepareScan or setting
     * lastCloudEvent. dealType and the cloud wait therefore carry over from earlier state.
     */
    public BaseAsyncTask startQuickScan() {
        this.threadCount = 1;
        this.batchSize = 10;
        this.engineStatus = EEngineStatus.SCANNING;
        this.resultsByType.clear();
        this.scannedCount = 0;
        this.dangerCount = 0;
        this.riskCount = 0;
        this.scanTask = new ScanTask(this.threadCount, this.batchSize);
        this.scanTask.setEntryListener(this);
        this.scanTask.execute(new ScanController[]{this.appScanner, this.fileScanner});
        return this.scanTask;
    }

    /**
     * Marks the record DELETED only after the file is removed; returns true when the store update
     * returns non-zero.
     */
    public boolean deleteRecord(VirusInfo info) {
        boolean deleted = false;
        if (FileUtils.deleteFile(info.filePath)) {
            info.virusState = EVirusState.DELETED.ordinal();
            deleted = this.resultStore.updateScanResult(info) != 0;
        }

        return deleted;
    }

    public void cancelScan() {
        // Cancels the task only while its AsyncTask status is RUNNING; the cloud engine is
        // cancelled whenever cloud checks are on.
        if (this.scanTask != null && this.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.scanTask.cancelTask();
        }

        if (this.cloudEnabled && this.cloudEngine != null) {
            this.cloudEngine.cancel();
        }

    }

    public void releaseEngine() {
        // Clearing the reference lets a later execute create the engine again, since initEngines
        // checks for null.
        if (this.nativeEngine != null) {
            this.nativeEngine.release();
            this.nativeEngine = null;
        }

    }

    public Map<Integer, List<VirusInfo>> getGroupedResults() {
        // The found count given to the log is danger plus risk.
        return this.groupResults(this.scannedCount, this.dangerCount + this.riskCount, this.resultsByType);
    }

    public boolean isAutoDealEnabled() {
        // Reads the setting; false, 0 or null is returned here and in the getters below when no
        // settingsTable exists yet.
        return this.settingsTable != null ? this.settingsTable.isScanVirusType1() : false;
    }

    public boolean isDeleteOnDetect() {
        return this.settingsTable != null ? this.settingsTable.isScanVirusDeal() : false;
    }

    public int getQuarantineDays() {
        return this.settingsTable != null ? this.settingsTable.getVirusUpdateType() : 0;
    }

    public String getLogPath() {
        return this.settingsTable != null ? this.settingsTable.getVirusDbVersion() : null;
    }

    public ScanRecordManager getResultStore() {
        // Created once; later table changes made by setListener do not reach an existing store.
        if (this.resultStore == null) {
            this.resultStore = new ScanRecordManager(this.context.getPackageManager(), this.scanLogTable, this.scanDetailsTable);
        }

        return this.resultStore;
    }

    public VirusDbManager getQuarantineManager() {
        // Created once with whatever quarantineTable exists at the time of this first call.
        if (this.quarantineManager == null) {
            this.quarantineManager = new VirusDbManager(this.context, this.quarantineTable);
        }

        return this.quarantineManager;
    }

    public String getSignatureVersion() {
        return this.settingsTable != null ? this.settingsTable.getVirusScanTime() : null;
    }

    public EEngineStatus getEngineStatus() {
        return this.engineStatus;
    }

    /**
     * Auto lets quarantineFile act during a scan. Manually leaves detections for quarantineRecord
     * or deleteRecord.
     */
    public enum EDealType {
        Manually,
        Auto;
    }

    /**
     * execute posts the ordinal to uiHandler, so reordering these constants changes the message
     * code.
     */
    public enum EEngineStatus {
        PREPARE,
        COMPLETE,
        SCANNING,
        FINISHED,
        CANNELING,
        CANNELED;
    }

    public enum EScanType {
        SCAN_RUNNING_APP,
        SCAN_INSTALL_APP,
        SCAN_APP_FILES,
        SCAN_ALL;
    }

    /**
     * quarantineRecord and deleteRecord store ordinals in VirusInfo.virusState, so the order of
     * these constants matters.
     */
    public enum EVirusState {
        NONE,
        QUARANTINED,
        DELETED,
        UNINSTALLED,
        IGNORE;
    }

    /**
     * getLabel gives the text stored in each VirusScanInfo as its virus type.
     */
    public enum VIRUS_TYPE {
        UNKNOW("unknow"),
        PAYMENT("payment"),
        PRIVACY("privacy"),
        REMOTE("remote"),
        SPREAD("spread"),
        EXPENSE("expense"),
        SYSTEM("system"),
        FRAUD("fraud"),
        ROGUE("rogue"),
        ADWARE("adware");

        private String label;

        private VIRUS_TYPE(String label) {
            this.label = label;
        }

        /**
         * Both a null name and a name missing from virusTypesByName give UNKNOW.
         */
        public static VIRUS_TYPE fromName(String name) {
            if (name == null) {
                return UNKNOW;
            } else {
                VIRUS_TYPE type = VirusEngine.virusTypesByName.get(name);
                type = type == null ? UNKNOW : type;
                return type;
            }
        }

        final String getLabel() {
            return this.label;
        }
    }
}
