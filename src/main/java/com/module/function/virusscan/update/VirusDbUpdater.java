/*
 * Applies a downloaded virus-database config by handing it to WormFilterNative and serving that
 * code's requests for data files. update registers this object as the native listener and runs the
 * native update. On a zero result it moves rsvd.dat.tmp over the database file. While the native
 * call runs, onFilterEvent downloads each requested data file into cfg/rp and reports progress
 * through the listener. finishedFiles and updatedCount are the counters shared between the two,
 * and update resets them.
 */
package com.module.function.virusscan.update;

import com.module.base.file.FileUtils;
import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.base.upgrade.UpdateEngine.MUpdateListener.UpdateState;
import com.module.base.upgrade.UpdateItem;
import com.module.function.virusscan.nativef.WormFilterNative;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import project.rising.log.Logger;

public class VirusDbUpdater extends UpdateItem implements WormFilterListener{
	
	private File baseDir;
	private File dbFile;
	private static String TEST_URL = "http://203.0.113.89/viruslib/vlandrver.xml";
	private static String RELEASE_URL = "http://update.example/viruslib/vlandrver.xml";
	private static String CFG_SUFFIX = ".cfg";
	private static String CFG_DIR = "cfg";
	private static String CONFIG_FILE = "vlandr.cfg";
	private static String RP_DIR = "rp";
    private static String RSVD_FILE = "rsvd.dat";
	private MUpdateListener listener;
	private HttpClientHelper httpClient;
    private int updatedCount = 0;
	/**
	 * Names of data files downloaded in this run; entries are removed again when a FLAG_ONE event
	 * reports them.
	 */
	private Map<String, Boolean> finishedFiles = new HashMap<String, Boolean>();
	
	public VirusDbUpdater() {
	}
    
    /**
     * Returns baseDir/cfg, created if needed, or null when it cannot be created.
     */
    private File getCfgFile() {
        String dir = baseDir + File.separator + CFG_DIR;
        return FileUtils.createDirectory(dir) ? new File(dir) : null;
    }
    
    /**
     * A path without "rsvd.dat.tmp" is treated as a directory and cleared. For the temporary
     * database, a non-empty file replaces dbFile: the old file is deleted, then the temp file is
     * renamed. The result is true when the rename succeeds, otherwise it is the delete's result.
     */
    private boolean applyDbFile(String path) {    
        boolean res = false;
        if(path != null && path.length() > 0) {
            if(!path.contains(RSVD_FILE + ".tmp")) {
                res = FileUtils.clearDirectory(path);
            }
            else
            {
                // The field's path is read before the local variable of the same name hides it.
                String dbpath = dbFile.getAbsolutePath();
                File dbFile = new File(path);
                if(dbFile != null && dbFile.isFile() && dbFile.length() > 0) {
                    res = FileUtils.deleteFile(dbpath);
                    if(FileUtils.renameFile(path, dbpath)) res = true;
                }
            }
        }
        return res;
    }

    @Override
    public int onFilterEvent(int n_event_type, int n_err_code, String sz_param) {
        // The default reply 1 is also returned for an empty name and for unhandled event types.
        int res = 1;
        if(sz_param != null && sz_param.length() > 0)
        {
            if(n_event_type == WormFilterNative.FLAG_TWO) {
                if(n_err_code == WormFilterNative.RESULT_OK) {
        	        // The data file URL is downloadUrl + "dat" + separator + name, and the file is
        	        // saved under baseDir/cfg/rp with the same name.
        	        if(downloadFile(downloadUrl + "dat" + File.separator + sz_param, getCfgFile() + File.separator + VirusDbUpdater.RP_DIR + File.separator + sz_param)) {
        		        finishedFiles.put(sz_param, true);
        		        // updatedCount becomes the number of files currently held, which later
        		        // serves as the total in Update_Db progress.
        		        updatedCount = finishedFiles.size();
        		        if(listener != null) listener.onUpdateState("", UpdateState.Get_File, finishedFiles.size(), 0);
        		        res = 0;
        		    }
        		    else res = -1;
        	    }
            } else if(n_event_type == WormFilterNative.FLAG_ONE) {
                if(n_err_code == WormFilterNative.ERR_INIT) res = 1;
                else {
                    if(finishedFiles.get(sz_param) != null) finishedFiles.remove(sz_param);
                    // Progress is the processed count over the downloaded count: with 3 downloaded
                    // and 2 still in the map, it reports 1 of 3.
                    if(listener != null) listener.onUpdateState("", UpdateState.Update_Db, updatedCount - finishedFiles.size(), updatedCount);
                }
            }
        }
        return res;
    }

	public void setDbFile(File file)
	{
	    dbFile = file;
	}
	
	@Override
	public boolean update(MUpdateListener listener) {
	    boolean result = false;
	    // The counters are reset so progress from an earlier run does not carry over.
	    updatedCount = 0;
		this.listener = listener;
		finishedFiles.clear();
		// baseDir and dbFile are set by VirusDbUpdateEngine.applyUpdate; without them nothing runs
		// and false is returned.
		if(baseDir != null && dbFile != null)
		{
		    WormFilterNative.setListener(this);
		    File dbFile2 = new File(filePath);
            File cfgFileDir = getCfgFile();
            if(cfgFileDir == null)
            {
                // A cfg folder that cannot be created is reported as Update_Db_Error with -1 as
                // the last value.
                if(listener != null) listener.onUpdateState("", UpdateState.Update_Db_Error, 0 , -1);
            }
            else if(dbFile2.exists() && cfgFileDir.exists())
            {
           		if(dbFile != null)
        		{
        		    // The native update gets the database file's folder, the downloaded config
        		    // path and the cfg/rp folder where onFilterEvent stores fetched files.
        		    int res = WormFilterNative.update(dbFile.getParent(), filePath, cfgFileDir.getPath() + File.separator + RP_DIR);
        		    Logger.logError("", "===onUpdateResult res " + res + " " + dbFile.getParent() + " " + filePath + " " + cfgFileDir.getPath() + File.separator + RP_DIR);
        		    if(res == 0)
        		    {
        		        // On success, rsvd.dat.tmp in baseDir replaces dbFile if it is a non-empty
        		        // file.
        		        applyDbFile(baseDir.getAbsolutePath() + File.separator + RSVD_FILE + ".tmp");
        		        if(listener != null) 
        		        {
        		            Logger.logError("", "===onUpdateResult Update_Db_Finished");
        		            listener.onUpdateState(version, UpdateState.Update_Db_Finished, 0 , 0);
        		        }
        		    }
        		    else
        		    {
        		        if(listener != null) 
        		        {
        		            Logger.logError("", "===onUpdateResult ERROR");
        		            // A non-zero native result is passed to the listener as the last
        		            // value.
        		            listener.onUpdateState("", UpdateState.Update_Db_Error, 0 , res);
        		        }
        		    }
        		    if(res == 0) result = true;;
        		}
		    }
		}
		
		return result;
	}

	@Override
	public boolean isNewerThan(String version) {
		return this.version.compareTo(version) > 0;
	}
	
	/**
	 * Creates the HTTP client on first use and returns whether the GET download to the local path
	 * succeeded.
	 */
	public boolean downloadFile(String path, String local) {
	    Logger.logDebug("test", "====" + path + " ===" + local);
	    Logger.logError("", "===onConfingureEvent3333 " + httpClient);
		if (httpClient == null) {
			httpClient = new HttpClientHelper();
		}
		
		return httpClient.downloadToFile(HttpMethod.GET, path, null, local, null);
    }
	
	public void setBaseDir(File file)
	{
	    baseDir = file;
	}
	
}
