/*
 * Decides whether a file, running process or installed package matches a record of the virus
 * database held in CVirusInfo, and builds the stamp lists used for that match and for upload. A
 * stamp is a 16-entry list whose positions 0, 4, 8 and 12 hold MemCheckSumL checksums of four
 * fixed-size blocks of a file. ScanFile first compares a stamp taken from the four quarters of the
 * file, and only for a record that passes does it take a second stamp at that record's own offsets
 * and compare again. The isVirus methods turn a match into a name by reading the record CVirusInfo
 * holds at that moment, so they depend on ScanFile returning right after selecting the matching
 * record.
 */
package project.rising.Function;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * This class helps to detect viruses, and get the program's hash code.
 */
public class WormFilterEngine {

    Context mContext = null;
    int mDbId;
    int mDbInfoId;
    /**
     * Fetched lazily in ScanProcess and reused afterwards.
     */
    PackageManager mPackageManager=null;
    CVirusInfo iVirusInfo;
    CCRC32Engine iCRC32Engine = new CCRC32Engine();
    /**
     * Scratch stamp shared by ScanFile and both CalcObjStampL overloads; it is rewritten on every
     * scan, so calls on one instance must not overlap.
     */
    List<Integer> iObjStampArray;

	public WormFilterEngine(Context context, int db, int info)
    {
        iVirusInfo = new CVirusInfo(context,db,info);
        iObjStampArray = new ArrayList<Integer>();
        mContext = context;
        mDbId = db;
        mDbInfoId = info;
	}

    /**
     * define whether file is virus.
     * @param aFileName : file name
     */
    public String isVirus(String aFileName){
        String virusName = null;
        if(ScanFile(aFileName,iCRC32Engine))
        {
            // Reads the record last selected with InitiateVirusRecordDetailSumL, which is the
            // matching one because ScanFile returns true right after selecting it.
            virusName = iVirusInfo.GetVirusName( iVirusInfo.GetVirusDbRecord(), mDbInfoId);;
        }
        return virusName;
    }

    /**
     * define whether process is virus.
     * @param process : running process info
     */
	public String isVirus(ActivityManager.RunningAppProcessInfo process){
        String virusName =null;
        // Null covers both a clean process and one whose every package lookup failed.
        boolean ret = ScanProcess(process);
        if(ret){
            virusName = iVirusInfo.GetVirusName( iVirusInfo.GetVirusDbRecord(), mDbInfoId);
        }
		return virusName;
	}

    /**
     * define whether installed application is virus.
     * @param process : package info of the installed application
     */
	public String isVirus(PackageInfo process){
        String virusName =null;
        boolean ret = ScanPackage(process);
        if(ret){
            virusName = iVirusInfo.GetVirusName( iVirusInfo.GetVirusDbRecord(), mDbInfoId);
        }
        return virusName;
	}

    /**
     * get the hash code of the application, or null if it cannot be calculated.
     * @param pkg : package info of the application
     */
    List<Integer> getPackageHash(PackageInfo pkg){
        List<Integer> retArray = new ArrayList<Integer>();
        // Writes into the fresh retArray, not the shared stamp, so the result is unaffected by
        // later scans; null means the APK could not be opened or read.
        boolean bFlag = CalcObjStampL(pkg.applicationInfo.publicSourceDir, iVirusInfo.GetVirusDbStampLength(), iCRC32Engine, retArray);
        if(bFlag){
            return retArray;
        }
        else {
            return null;
        }
    }


    /**
     * determine whether the file from aFileName is virus.
     * @param aFileName : file name
     * @param aCRC32Engine : CRC32Engine
     */
    boolean ScanFile(String aFileName, CCRC32Engine aCRC32Engine)
	{
        boolean bFlag = CalcObjStampL(aFileName, iVirusInfo.GetVirusDbStampLength(), aCRC32Engine, iObjStampArray);
        if(bFlag){
            // For each record, a cheap check against the quarter stamp comes first and, only if it
            // passes, a detail stamp at the record's offsets. The detail pass refills
            // iObjStampArray, so later iterations check whatever it then holds.
            for(int i = 0; i < iVirusInfo.GetVirusDbCount(); i++){
                iVirusInfo.InitiateVirusRecordCheckSumL(i);
                if (iVirusInfo.CheckObject(iObjStampArray)){
                    iVirusInfo.InitiateVirusRecordDetailSumL(i);
                    // The record overload returns true on every path, including when reading
                    // throws, in which case the stamp keeps the entries computed before the error
                    // and zeros after it.
                    boolean bFlag2 = CalcObjStampL(aFileName, iVirusInfo.GetVirusDbStampLength(), aCRC32Engine,
                            iVirusInfo.GetVirusDbRecord());
                    if(bFlag2){
                        if (iVirusInfo.CheckObject(iObjStampArray)){
                            return true;
                        }
                    }
                    else{
                        return false;
                    }
                }
            }
            return false;
        }
        return false;
	}

    /**
     * determine whether the process is virus.
     * @param process : running process info
     */
	boolean ScanProcess(ActivityManager.RunningAppProcessInfo process)
	{
        String[] pkgList;
        pkgList = process.pkgList;
        // Each non-system package in pkgList is scanned once: the break leaves the j loop after
        // one ScanFile. The j value is unused; for a system package, or a lookup whose exception
        // is swallowed, the same lookup repeats GetVirusDbCount times. With an empty database
        // nothing is scanned and false is returned.
        for (int i=0; i<pkgList.length; i++){
            for(int j = 0; j < iVirusInfo.GetVirusDbCount(); j++){
                try {
                    if(mPackageManager==null){
                        mPackageManager=mContext.getPackageManager();
                    }
                    PackageInfo localPackageInfo = mPackageManager.getPackageInfo(pkgList[i], PackageManager.GET_META_DATA);
                    if((localPackageInfo.applicationInfo.flags & 1) == 0){
                        String apkPath = localPackageInfo.applicationInfo.publicSourceDir;
                       if(ScanFile(apkPath, iCRC32Engine)){
                           return true;
                       }
                       break;
                    }
                } catch (Exception ex) {}
            }
        }
        return false;
	}

    /**
     * determine whether the installed package is virus.
     * @param process : package info of the application
     */
	boolean ScanPackage(PackageInfo process)
	{
        // Any exception is swallowed and reported as not a virus. System packages are not filtered
        // here; the caller does that.
        boolean flag = false;//default: not a virus
        try {
            String apkPath = process.applicationInfo.publicSourceDir;
            flag = ScanFile(apkPath, iCRC32Engine);
        } catch (Exception localException) {
        }
		return flag;
	}

    /**
     * determine whether the Process is virus.
     * @param pkgName : the package name of the program
     */
	boolean ScanProcess(String pkgName)
	{
        // Matches by name rather than file content: the checksum of the package name's bytes, in
        // the platform default charset, is compared with each record's iUid after that record is
        // selected.
        for(int j = 0; j < iVirusInfo.GetVirusDbCount(); j++){
            iVirusInfo.InitiateVirusRecordDetailSumL(j);
            byte[] nameByte = pkgName.getBytes();
            int processCrc = iCRC32Engine.MemCheckSumL(nameByte);
            if(processCrc == iVirusInfo.GetVirusDbRecord().iUid){
                return true;
            }
        }
        return false;
	}

    /**
     * Quarter stamp: the file length is divided by 4 and up to min(aStampLen, quarter) bytes are
     * read from the start of each quarter. For a 1000-byte file and aStampLen 64 the quarter is
     * 250, so 64 bytes are read at 0, 250, 500 and 750 with 186 skipped each time; a division
     * remainder, such as the last 3 bytes of a 1003-byte file, is never read.
     */
    boolean CalcObjStampL(String aFileName, int aStampLen, CCRC32Engine aCRC32Engine, List<Integer> aObjStampArray){
        if (aObjStampArray!= null){
            aObjStampArray.removeAll(aObjStampArray);
        }
        else {
            aObjStampArray = new ArrayList<Integer>(16);
        }
        // Sixteen zero entries; only positions 0, 4, 8 and 12 are filled below, the rest stay 0.
        for(int i = 0; i < 16; i++){
            aObjStampArray.add(0);
        }
        InputStream fs = null;
        try
        {
            File virusDbFile = new File(aFileName);
            fs = new FileInputStream(virusDbFile);
            long fileLength = virusDbFile.length()/4;
            long readLength;
            if (fileLength > aStampLen){
                readLength = aStampLen;
            }
            else{
                readLength = fileLength;
            }

            // The checksum always covers all aStampLen bytes. For a file shorter than 4 *
            // aStampLen the tail past readLength keeps its initial zeros, e.g. a 100-byte file
            // with aStampLen 64 reads 25 bytes per quarter and checksums them together with 39
            // zero bytes.
            byte[] stampBuf = new byte[aStampLen];
            for (int i = 0; i < 4; i++){
                fs.read(stampBuf, 0, (int)readLength);
                aObjStampArray.set(i*4, aCRC32Engine.MemCheckSumL(stampBuf));
                fs.skip(fileLength - readLength);
            }
        }
        catch (Exception e)
        {
            // A missing or unreadable file yields false, which ScanFile reports as clean and
            // getPackageHash as null.
            Log.e("error",e.toString());
            return false;
        }
        finally
        {
            closeQuietly(fs);
        }
        return true;
    }
    /**
     * Detail stamp: fills the shared iObjStampArray, not a parameter, from blocks of aStampLen
     * bytes at the four offsets in aDbRecord.iOffset, read forward in a single pass over the
     * stream.
     */
    boolean CalcObjStampL(String aFileName, int aStampLen, CCRC32Engine aCRC32Engine, CVirusDbRecord aDbRecord)
    {
        if (iObjStampArray!= null){
            iObjStampArray.removeAll(iObjStampArray);
        }
        else {
            iObjStampArray = new ArrayList<Integer>(16);
        }
        for(int i = 0; i < 16; i++){
            iObjStampArray.add(0);
        }
        File obj = new File(aFileName);
        byte[] stampBuf = new byte[aStampLen];
        InputStream fs = null;
        try
        {
            long fileLength = obj.length();
            fs = new FileInputStream(obj);
            int offset = 0;
            for (int i = 0; i< 4; i++){
                // An offset at or past the end of the file contributes the checksum of an all-zero
                // block.
                if (aDbRecord.iOffset.get(i) >= fileLength){
                    for (int k = 0; k < stampBuf.length; k++)
                    {
                        stampBuf[k] = 0;
                    }
                }
                else{
                    // The stream only moves forward: with offsets 0 and 100 and aStampLen 64 the
                    // first read ends at 64 and 36 bytes are skipped, but with offsets 0 and 32 no
                    // skip happens and the second block is read from 64.
                    if (offset < aDbRecord.iOffset.get(i)){
                        fs.skip(aDbRecord.iOffset.get(i) - offset);
                        offset = aDbRecord.iOffset.get(i);
                    }
                    fs.read(stampBuf, 0, aStampLen);
                    offset = offset +aStampLen;
                }
                int value = aCRC32Engine.MemCheckSumL(stampBuf);
                iObjStampArray.set(i*4, value);
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            closeQuietly(fs);
        }
        return true;
    }

    /**
     * export virus character
     */
    void exportVirusCharacter() {
        // Writes every database record to virus_character.txt in external storage as JSON-like
        // text: the first record opens with "package":[, later ones start with a comma and the
        // last closes the bracket; each holds its iChkSumArray joined by commas inside a quoted
        // string plus the virus name. With one record the first branch also writes the closing
        // bracket; with none the file stays empty.
        FileOutputStream fos = null;
        try{
            File file = new File(Environment.getExternalStorageDirectory(),"virus_character.txt");
            fos = new FileOutputStream(file);
            int count = 0;
            for(int i = 0; i < iVirusInfo.GetVirusDbCount(); i++){
                iVirusInfo.InitiateVirusRecordDetailSumL(i);
                //***************** start export virus character ******************************/
                if(count == 0){
                    fos.write("\"package\":[{\"hash\":\"[".getBytes());
                    int loopCount = 0;
                    // loopCount advances with j, so a comma follows every checksum except the
                    // last.
                    for(int j = 0; j < iVirusInfo.iVirusDbRecord.iChkSumArray.size(); j ++){
                        if(loopCount == iVirusInfo.iVirusDbRecord.iChkSumArray.size() -1){
                            fos.write(String.format("%d", iVirusInfo.iVirusDbRecord.iChkSumArray.get(j)).getBytes());
                        }
                        else{
                            fos.write(String.format("%d", iVirusInfo.iVirusDbRecord.iChkSumArray.get(j)).getBytes());
                            fos.write(",".getBytes());
                        }
                        loopCount = loopCount +1;
                    }
                    fos.write("]\",".getBytes());
                    String virusName = "\"virusname\":\"" + iVirusInfo.GetVirusName( iVirusInfo.GetVirusDbRecord(), mDbInfoId) + "\"}";
                    fos.write(virusName.getBytes());
                    if(iVirusInfo.GetVirusDbCount() == 1){
                        fos.write("]".getBytes());
                    }
                    }
                else if(count < iVirusInfo.GetVirusDbCount() -1){
                    fos.write(",{\"hash\":\"[".getBytes());
                    int loopCount = 0;
                    for(int j = 0; j < iVirusInfo.iVirusDbRecord.iChkSumArray.size(); j ++){
                        if(loopCount == iVirusInfo.iVirusDbRecord.iChkSumArray.size() -1){
                            fos.write(String.format("%d", iVirusInfo.iVirusDbRecord.iChkSumArray.get(j)).getBytes());
                        }
                        else{
                            fos.write(String.format("%d", iVirusInfo.iVirusDbRecord.iChkSumArray.get(j)).getBytes());
                            fos.write(",".getBytes());
                        }
                        loopCount = loopCount +1;
                    }
                    fos.write("]\",".getBytes());
                    String virusName = "\"virusname\":\"" + iVirusInfo.GetVirusName( iVirusInfo.GetVirusDbRecord(), mDbInfoId) + "\"}";
                    fos.write(virusName.getBytes());
                }
                else if(count == iVirusInfo.GetVirusDbCount()-1){
                    fos.write(",{\"hash\":\"[".getBytes());
                    int loopCount = 0;
                    for(int j = 0; j < iVirusInfo.iVirusDbRecord.iChkSumArray.size(); j ++){
                        if(loopCount == iVirusInfo.iVirusDbRecord.iChkSumArray.size() -1){
                            fos.write(String.format("%d", iVirusInfo.iVirusDbRecord.iChkSumArray.get(j)).getBytes());
                        }
                        else{
                            fos.write(String.format("%d", iVirusInfo.iVirusDbRecord.iChkSumArray.get(j)).getBytes());
                            fos.write(",".getBytes());
                        }
                        loopCount = loopCount +1;
                    }
                    fos.write("]\",".getBytes());
                    String virusName = "\"virusname\":\"" + iVirusInfo.GetVirusName( iVirusInfo.GetVirusDbRecord(), mDbInfoId) + "\"}";
                    fos.write(virusName.getBytes());
                    fos.write("]".getBytes());
                }
                //***************** end export virus character ******************************/
                count = count +1;
            }
            // Closed here so write errors reach the catch; closeQuietly then closes the already
            // closed stream again, which has no further effect.
            fos.close();
        } catch (Exception e) {
            Log.i("er",e.toString());
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Null-tolerant close that discards any exception, used by the finally blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
