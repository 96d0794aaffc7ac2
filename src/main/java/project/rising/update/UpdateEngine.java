/*
 * Keeps the app's local data files (virus database rsvd.dat, spam filter, phone-area, useful-phone
 * and prompt files) current, both from bundled assets and from a server. checkAllLocalDbs compares
 * each file in the app files directory with its copy under assets. It copies the asset over when
 * the local file is missing or older, reading versions through native calls, XML helpers or fixed
 * byte offsets. The update* methods use the inherited updateInfo and httpRequester, which are
 * checked for null first, to download newer files to temporary paths and then copy or merge them
 * into fixed paths set by initPaths. Update methods return 0 on success, -1 on missing info or
 * failure, and -2 when the server version is not newer than the caller's.
 */
package project.rising.update;

import android.content.Context;
import android.util.Log;

import com.module.base.http.HttpCallback;
import com.module.base.http.HttpRequestListener;
import com.module.base.io.FileUtils;
import com.module.base.util.AppUtils;
import com.module.function.intelligentfilter.FilterEngine;
import com.module.function.virusscan.nativef.VirusFilterNative;
import com.rising.library.nativef.NativeFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.update.parser.UpdateListParser;
import project.rising.util.Logger;

/**
 * 功能 - 升级引擎
 */
public class UpdateEngine extends UpdateEngineBase implements HttpCallback {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * These paths are static, so every instance shares them; each constructor call rewrites them
     * through initPaths with the same files-directory locations.
     */
    private static String virusDbPath = "";
    private static String combinedTmpPath = "";
    private static String phoneCodePath = "";
    private static String phonePath = "";
    private static String qhPath = "";
    private static String spamFilterPath = "";
    private static String promptPath = "";
    private int progress;

    /**
     * Declaration order matches the indexes 0 to 4 that VirusDbUpdateEngine.toDbIndex maps to
     * these constants and that updateOtherDb dispatches on.
     */
    public enum EOtherDbIndex {
        VIRUS_DB,
        SPAM_FILTER,
        PHONE_AREA,
        USEFUL_PHONE,
        PROMPT
    }

    public UpdateEngine(Context context) {
        // initPaths reads appContext, so the context must be assigned before it is called.
        this.appContext = context;
        this.initPaths();
    }

    /**
     * 功能 - 获取asset中xml文件的版本号
     * @param context 上下文
     * @param name 文件名
     * @return 版本号
     */
    private int getAssetXmlVersion(Context context, String name, String type) {
        // 10000 is returned whenever the asset cannot be opened or parsed, so a failed read
        // compares as that fixed value instead of failing the caller.
        int xmlVersion = 10000;

        try {
            // Opens through appContext, not the context argument; name is a path inside assets
            // such as "xml/prompt.xml".
            InputStream XmlInputStream = appContext.getAssets().open(name);
            xmlVersion = AppUtils.getXmlVersion(context, XmlInputStream, type);
        } catch (Exception ex) {
            Log.e("project.rising.update.UpdateEngine", "IOException", ex);
        }

        return xmlVersion;
    }

    /**
     * 功能 - 读取Rsvd日期
     * @param dateInputStream 输入流
     * @return 日期值
     */
    private int readRsvdDate(InputStream dateInputStream) {
        // Fallback returned when any exception occurs inside the try.
        int rsvdVersion = 10000;
        final int SIZE = 24;

        try {
            byte[] bt = new byte[2];

            // Positions the stream 24 bytes before its end, relying on available() reporting the
            // whole remaining length; for a 1000-byte stream the skip is 976, and the next four
            // bytes read are bytes 976 to 979.
            int nSkipCount = dateInputStream.available() - SIZE;
            dateInputStream.skip(nSkipCount);

            dateInputStream.read(bt);
            short nDate = AppUtils.toShort(bt);

            dateInputStream.read(bt);
            // Only the high byte of the second short is kept, and it becomes the last two-digit
            // field.
            int nTime = (AppUtils.toShort(bt) >> 8) & 0xFF;

            // Worked example: if nDate's high byte is 15, its low byte 7 and nTime 21, the format
            // gives "2015" + "07" + "21" = "20150721", which parses to 20150721. Adding 2000 makes
            // the first field four digits, so the value has eight digits, like the eight-character
            // prefix that updateIfNeeded takes from the native version string.
            String strVersion = String.format("%02d" + "%02d" + "%02d", ((nDate >> 8) & 0xFF) + 2000, nDate & 0xFF, nTime);
            rsvdVersion = Integer.valueOf(strVersion);
        } catch (Exception e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        } finally {
            // The stream is closed here in every case, so callers must not reuse it.
            if (dateInputStream != null) {
                try {
                    dateInputStream.close();
                } catch (Exception e) {
                    Log.e("project.rising.update.UpdateEngine", "IOException", e);
                }
            }
        }

        return rsvdVersion;
    }

    /**
     * 从字符串中解析升级信息
     * @param list 字符串
     * @return 升级实体列表
     */
    private List<String> parseDbList(String list, List<String> dbpathList) {
        List<UpdateFileInfo> fileList = new ArrayList<UpdateFileInfo>();
        // UpdateListHandler fills fileList as the parser walks the list text.
        UpdateListParser.parse(list, new UpdateListHandler(this, fileList));

        for (int i = 0; i < fileList.size(); i++) {
            UpdateFileInfo fileInfo = fileList.get(i);
            // Every slash is removed, so "/db/1.dat" becomes "db1.dat". dbpathList is appended to,
            // not cleared, and the same list object is returned.
            dbpathList.add(fileInfo.path.replace("/", ""));
        }

        return dbpathList;
    }

    /**
     * 功能 - 更新配制文件
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param assetFileName asset目录
     */
    private void updateIfNeeded(File filePath, String fileName, String assetFileName) {
        try {
            File xmlFile = new File(filePath.getPath(), fileName);

            // A missing local file is always copied from assets, whatever its name. Names with no
            // branch below, such as remount.dat or bank.xml, are only ever copied this way.
            if (!xmlFile.exists()) {
                copyAssetToFiles(fileName, assetFileName);
            } else {
                if (fileName.equals("rsvd.dat")) {
                    // substring(0, 8) throws if the native version string is shorter than eight
                    // characters; the outer catch logs this and nothing is copied.
                    String versionString = VirusFilterNative.GetVirusVersion(appContext.getFilesDir() + "/" + "rsvd.dat");
                    String localVersionString = versionString.substring(0, 8);
                    int assetVersion = getRsvdAssetVersion("rsvd.dat", assetFileName);
                    int localVersion = Integer.valueOf(localVersionString);

                    // A local version equal to exactly 20140305 forces the asset copy even when
                    // the asset is not newer.
                    int first = 20140305;
                    boolean bFirst = false;
                    if (localVersion == first) {
                        bFirst = true;
                    }

                    if (assetVersion > localVersion || bFirst) {
                        copyAssetToFiles("rsvd.dat", assetFileName);
                    }
                }

                if (fileName.equals("file_phone.dat")) {
                    int phoneVersion = NativeFunction.getPhoneAreaVersion(appContext.getFilesDir() + "/" + fileName);
                    int assetVersion = getPhoneAreaAssetVersion("file_phone.dat", assetFileName);
                    // A newer file_phone.dat asset also replaces file_qh.dat, because both are
                    // copied together. An existing file_qh.dat has no version check of its own.
                    if (assetVersion > phoneVersion) {
                        copyAssetToFiles("file_phone.dat", assetFileName);
                        copyAssetToFiles("file_qh.dat", assetFileName);
                    }
                }

                if (fileName.equals("filterentry.dat")) {
                    int filterVersion = FilterEngine.GetFilterEntryVersion(appContext.getFilesDir() + "/" + fileName);
                    int assetVersion = getFilterEntryAssetVersion("filterentry.dat", assetFileName);
                    if (assetVersion > filterVersion) {
                        copyAssetToFiles("filterentry.dat", assetFileName);
                    }
                }

                if (fileName.equals("phone_code.xml")) {
                    // The asset version is always read from "xml/" plus the name, independent of
                    // assetFileName. A local version below it triggers the copy.
                    int codeVersion = getAssetXmlVersion(appContext, "xml/" + fileName, "code");
                    int localVersion = AppUtils.getFileXmlVersion(appContext, fileName, "code");
                    if (localVersion < codeVersion) {
                        copyAssetToFiles(fileName, assetFileName);
                    }
                }

                if (fileName.equals("prompt.xml")) {
                    int promptVersion = getAssetXmlVersion(appContext, "xml/" + fileName, "Filter");
                    int localVersion = AppUtils.getFileXmlVersion(appContext, fileName, "Filter");
                    if (localVersion < promptVersion) {
                        copyAssetToFiles(fileName, assetFileName);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception in any version read ends this file's check with only a log entry.
            Log.e("project.rising.update.UpdateEngine", "Exception", ex);
        }
    }

    /**
     * 功能 - 读取过滤版本
     * @param filterVersionInputStream 输入流
     * @return 版本值
     */
    private int readFilterVersion(InputStream filterVersionInputStream) {
        // Default returned when the read fails.
        int filterVersion = 1;

        try {
            byte[] bt = new byte[4];

            // The four bytes starting 32 bytes before the end hold the version, converted by
            // AppUtils.toInt.
            int nSkipCount = filterVersionInputStream.available() - 32;
            filterVersionInputStream.skip(nSkipCount);
            filterVersionInputStream.read(bt);

            filterVersion = AppUtils.toInt(bt);
        } catch (Exception e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        } finally {
            if (filterVersionInputStream != null) {
                try {
                    filterVersionInputStream.close();
                } catch (Exception e) {
                    Log.e("project.rising.update.UpdateEngine", "IOException", e);
                }
            }
        }

        return filterVersion;
    }

    /**
     * 功能 - 读取输入流中的号码归属地版本号
     * @param phoneVersionInputStream 输入流
     * @return
     */
    private int readPhoneAreaVersion(InputStream phoneVersionInputStream) {
        // Returned unchanged if reading throws.
        int phoneVersion = 10000;

        try {
            byte[] bt = new byte[18];
            phoneVersionInputStream.read(bt);
            // The stream is closed before parsing, and only the 18 header bytes already read are
            // used.
            phoneVersionInputStream.close();

            byte[] ptype = new byte[2];
            System.arraycopy(bt, 6, ptype, 0, ptype.length);
            // Bytes 6-7 are weighted by 10000 and bytes 8-9 are added: values 3 and 125 give
            // 30125, so the first field outweighs the second as long as the second stays below
            // 10000.
            int ptypelen = AppUtils.toInt(ptype) * 10000;

            byte[] pversion = new byte[2];
            System.arraycopy(bt, 8, pversion, 0, pversion.length);
            int pversionlen = AppUtils.toInt(pversion);

            phoneVersion = ptypelen + pversionlen;
        } catch (FileNotFoundException e) {
            Log.e("project.rising.update.UpdateEngine", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        }

        return phoneVersion;
    }

    /**
     * 合并病毒库
     * @param virusUpdatePath
     * @param virusVersionPath
     * @return
     * @throws java.io.IOException
     */
    private int combineVirusDb(String virusUpdatePath, String virusVersionPath) throws IOException {
        // Times the native merge and logs the elapsed milliseconds.
        Date date1 = new Date();
        long time1 = date1.getTime();
        // Native merge of the base database and the downloaded increment into combinedTmpPath; 0
        // means success.
        int result = VirusFilterNative.CombineVirusDb(virusUpdatePath, virusVersionPath, combinedTmpPath);
        date1 = new Date();
        Log.v("Timer", "CombineVirusRsvd: " + (date1.getTime() - time1) + "ms");
        // Only on success is the merged file copied over the base and the increment deleted.
        // Otherwise both files stay as they were, and updateVirusDb stops on the non-zero code.
        if (result == 0) {
            FileUtils.copyFile(new File(combinedTmpPath), new File(virusUpdatePath));
            FileUtils.deleteFile(new File(virusVersionPath));
        }
        Logger.debug("project.rising.update.UpdateEngine", "====CombineVirusDb resultCode: " + result);
        return result;
    }

    /**
     * 复制文件
     * @param dstDbPath
     * @param dbList
     * @return
     * @throws java.io.IOException
     */
    private int copyFile(String dstDbPath, String dbList) throws IOException {
        // Argument order is the reverse of FileUtils.copyFile: dbList is the source and dstDbPath
        // the target. This method returns 0 on success; a failure surfaces as IOException.
        FileUtils.copyFile(new File(dbList), new File(dstDbPath));
        return 0;
    }

    /**
     * 功能 - 获取Rsvdasset更新
     * @param strFileName 变量字符串
     * @return
     */
    private int getRsvdAssetVersion(String strFileName, String assetPath) {
        int nRsvdAssetVersion = 10000;

        try {
            // assetPath is a directory prefix ending in a slash, so "dat/" + "rsvd.dat" opens
            // dat/rsvd.dat; readRsvdDate closes the stream.
            InputStream rsvdInputStream = appContext.getResources().getAssets().open(assetPath + strFileName);

            nRsvdAssetVersion = readRsvdDate(rsvdInputStream);
        } catch (Exception e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        }
        return nRsvdAssetVersion;
    }

    /**
     * 功能 - 获取过滤Asset更新
     * @param strFileName 变量字符串
     * @param assetPath
     * @return
     */
    private int getFilterEntryAssetVersion(String strFileName, String assetPath) {
        int nFilterEntryAssetVersion = 10000;

        try {
            // Same prefix rule as the rsvd reader; a failure to open keeps the 10000 fallback.
            InputStream filterInputStream = appContext.getResources().getAssets().open(assetPath + strFileName);
            nFilterEntryAssetVersion = readFilterVersion(filterInputStream);
        } catch (Exception e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        }

        return nFilterEntryAssetVersion;
    }

    /**
     * 功能 - 获取号码归属地Asset更新
     * @param strFileName 变量字符串
     * @param assetPath
     * @return
     */
    private int getPhoneAreaAssetVersion(String strFileName, String assetPath) {
        int PhoneareaAssetVersion = 10000;

        try {
            // readPhoneAreaVersion closes this stream after reading its header.
            InputStream PhoneareaInputStream = appContext.getResources().getAssets().open(assetPath + strFileName);
            PhoneareaAssetVersion = readPhoneAreaVersion(PhoneareaInputStream);
        } catch (Exception e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        }

        return PhoneareaAssetVersion;
    }

    private void initPaths() {
        // All paths sit directly in the app files directory; combinedTmpPath is the scratch output
        // of combineVirusDb.
        virusDbPath = appContext.getFilesDir() + File.separator + "rsvd.dat";
        combinedTmpPath = appContext.getFilesDir() + File.separator +"tmpcombinersvd.dat";
        phoneCodePath = appContext.getFilesDir() + File.separator + "phone_code.xml";
        phonePath = appContext.getFilesDir() + File.separator + "file_phone.dat";
        qhPath = appContext.getFilesDir() + File.separator + "file_qh.dat";
        spamFilterPath = appContext.getFilesDir() + File.separator + "filterentry.dat";
        promptPath = appContext.getFilesDir() + File.separator + "prompt.xml";
    }

    /**
     * 功能 - 下载新版本安装包
     */
    public int checkRsvdUpdate(int currentVersion, HttpRequestListener hr) {
        // Downloads the APK when updateInfo.apkVersion is newer than currentVersion. It returns -1
        // for missing info or a failed download, 0 on success, and -2 when the server is not
        // newer.
        int resultCode = -1;

        if (updateInfo == null || httpRequester == null) {
            resultCode = -1;
        } else if (updateInfo.apkVersion > currentVersion) {
            boolean bDownloadResult = false;
            progress = 0;
            String strDBURL = updateInfo.getApkUrl();
            String strFilePath = getApkDownloadPath();
            bDownloadResult = httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, strDBURL, null, strFilePath, hr);
            if (bDownloadResult == false) {
                resultCode = -1;
            } else {
                resultCode = 0;
            }
        } else {
            resultCode = -2;
        }

        return resultCode;
    }

    public int updateOtherDb(EOtherDbIndex enumDbIndex, int currentVersion, HttpRequestListener hr) {
        int resultCode = 0;

        // A null index counts as success: 0 is returned without any download.
        // VirusDbUpdateEngine.toDbIndex produces null for indexes outside 0 to 4.
        if (enumDbIndex == null) {
            return resultCode;
        }

        switch (enumDbIndex) {
            case VIRUS_DB:
                resultCode = updateVirusDb(currentVersion, hr);
                break;
            case SPAM_FILTER:
                resultCode = updateSpamFilter(currentVersion, hr);
                break;
            case PHONE_AREA:
                resultCode = updatePhoneArea(currentVersion, hr);
                break;
            case USEFUL_PHONE:
                resultCode = updateUsefulPhone(currentVersion, hr);
                break;
            case PROMPT:
                resultCode = updatePrompt(currentVersion, hr);
                break;
            default:
                break;
        }

        return resultCode;
    }

    /**
     * 功能 - 获取files目录路径，不存在时创建
     * @return
     */
    public String getFilesDirPath() {
        // The returned path ends in a separator, so callers append bare file names to it.
        String strFilesDir = appContext.getFilesDir() + File.separator;
        File filesDir = new File(strFilesDir);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        return strFilesDir;
    }

    /**
     * 功能 - 拷贝asset下指定的文件到Files目录
     * @param fileName 文件名
     */
    public void copyAssetToFiles(String fileName, String assetFileName) {
        InputStream inputStream = null;
        FileOutputStream fostream = null;
        try {
            // assetFileName is the asset directory prefix and fileName the target name, for
            // example "dat/" and "rsvd.dat".
            inputStream = appContext.getResources().getAssets().open(assetFileName + fileName);
            byte[] buffer = new byte[1024];
            int r;
            // openFileOutput with MODE_PRIVATE truncates any existing file of that name in the
            // files directory, so the copy overwrites rather than appends.
            fostream = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            while ((r = inputStream.read(buffer)) != -1) {
                fostream.write(buffer, 0, r);
            }
            // Streams are closed here on success; the finally block covers the error paths.
            fostream.close(); // 关闭文件输出流
            inputStream.close(); // 关闭资源

        } catch (FileNotFoundException e) {
            Log.e("project.rising.update.UpdateEngine", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("project.rising.update.UpdateEngine", "IOException", e);
        } finally {
            try {
                if (fostream != null) {
                    fostream.close();
                }
            } catch (IOException e) {
                Log.e("project.rising.update.UpdateEngine", "IOException", e);
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e("project.rising.update.UpdateEngine", "IOException", e);
            }
        }
    }

    /**
     * 病毒库是否需要更新（服务器端版本比当前版本新）
     *
     * @return 返回是否需要更新
     */
    public boolean isRsvdNeeded(int currentVersion) {
        if (updateInfo == null || httpRequester == null) {
            return false;
        }

        // Also requires the loaded info to come from a file named "rsvd.xml"; any other info file
        // never reports a virus update through this check.
        return updateInfo.getInfoFileName().equals("rsvd.xml") && updateInfo.rsvdVersion > currentVersion;
    }

    public boolean shouldUpdateVirusDb(int currentVersion, boolean bCheckNoUpate, String removableId) {
        if (updateInfo == null || httpRequester == null) {
            return false;
        }

        // The removable-list and no-update filters apply only when bCheckNoUpate is true. The
        // final answer is whether the latest virus version is above currentVersion. parseInt
        // throws NumberFormatException on a non-numeric field, and this method does not catch it.
        if (bCheckNoUpate == true) {
            if (Integer.parseInt(updateInfo.getRemovableFlag()) > 0 &&
                    updateInfo.getRemovableList().length() > 0 && removableId != null) {
                // Entries are split on ";" and matched case-insensitively: "-id" excludes at once,
                // while "+id" or a bare "id" enables. With list "+A1;-B2", removableId "a1" goes
                // on to the next check, "B2" returns false, and "C3" is never enabled and so also
                // returns false.
                String listRmb[] = updateInfo.getRemovableList().split(";");
                boolean bRmbEnabled = false;

                for (int nRmbIndex = 0; nRmbIndex < listRmb.length; nRmbIndex++) {
                    if (listRmb[nRmbIndex].charAt(0) == '-') {
                        if (listRmb[nRmbIndex].substring(1).compareToIgnoreCase(removableId) == 0) {
                            return false;
                        }
                    } else if (listRmb[nRmbIndex].charAt(0) == '+') {
                        if (listRmb[nRmbIndex].substring(1).compareToIgnoreCase(removableId) == 0) {
                            bRmbEnabled = true;
                        }
                    } else {
                        if (listRmb[nRmbIndex].compareToIgnoreCase(removableId) == 0) {
                            bRmbEnabled = true;
                        }
                    }
                }

                if (!bRmbEnabled) {
                    return false;
                }
            }

            int nNoUpdateCount = Integer.parseInt(updateInfo.getNoUpdateVersion());
            // A no-update value above 10000 and below currentVersion suppresses the update; for
            // example, 20150101 with currentVersion 20150301 returns false. Values at or below
            // 10000 never trigger this rule.
            if (nNoUpdateCount > 10000 && nNoUpdateCount < currentVersion) {
                return false;
            }
        }

        if (Integer.parseInt(updateInfo.getLatestVirusVersion()) > currentVersion) {
            return true;
        }

        return false;
    }

    public int updateVirusDb(int currentVersion, HttpRequestListener httpRequestListener) {
        int resultCode = 0;

        if (updateInfo == null || httpRequester == null) {
            return -1;
        } else if (updateInfo.rsvdVersion > currentVersion) {
            progress = 0;

            boolean downloadSuccess;
            List<String> dbusList = new ArrayList<String>();
            // 读取服务器病毒库的更新列表

            try {
                // A failure fetching or parsing the list is printed and ignored, which leaves
                // dbusList empty for getVirusDbUrls.
                byte[] result = httpRequester.request(HttpRequestListener.HttpMethod.GET, updateInfo.getVirusDbListUrl(), null);
                if (result != null) {
                    parseDbList(new String(result), dbusList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<HashMap<String, String>> multiDbUrlList = updateInfo.getVirusDbUrls(dbusList);
            // Every increment is downloaded to this same temporary file, which combineVirusDb
            // deletes after each successful merge.
            String dbtmppath = getTmpRsvdPath();

            // Mode "0" applies each listed increment in order, merging it into rsvd.dat. The first
            // failed download or merge sets -1 and stops, keeping the merges already done.
            if (updateInfo.getVirusDbUpdateMode().equals("0")) {
                for (int i = 0; i < multiDbUrlList.size(); i ++) {
                    String dbpath = multiDbUrlList.get(i).get("db");

                    downloadSuccess = httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, dbpath, null, dbtmppath, httpRequestListener);
                    if (!downloadSuccess) {
                        resultCode = -1;
                        break;
                    }
                    // Listener state 3 is sent after each download and state 4 after each merge or
                    // copy.
                    httpRequestListener.onStateChanged(0, null, 3, 0);
                    // 合并病毒库
                    try {
                        if (combineVirusDb(virusDbPath, dbtmppath) != 0) {
                            resultCode = -1;
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultCode = -1;
                        break;
                    }
                    httpRequestListener.onStateChanged(0, null, 4, 0);
                }
            } else if (updateInfo.getVirusDbUpdateMode().equals("1")) {
                // Mode "1" downloads only the last entry and copies it over rsvd.dat whole. An
                // empty list, or a mode other than "0" or "1", leaves resultCode 0 without
                // touching the database.
                int nCount = multiDbUrlList.size();
                if (nCount > 0) {
                    nCount --;
                    String dbpath = multiDbUrlList.get(nCount).get("db");
                    downloadSuccess = httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, dbpath, null, dbtmppath, httpRequestListener);
                    if (!downloadSuccess) {
                        resultCode = -1;
                    } else {
                        httpRequestListener.onStateChanged(0, null, 3, 0);
                        // 复制病毒库
                        try {
                            copyFile(virusDbPath, dbtmppath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A copy failure returns -1 at once, skipping state 4.
                            return -1;
                        }

                        httpRequestListener.onStateChanged(0, null, 4, 0);
                    }
                }
            }
        } else {
            resultCode = -2;
        }

        return resultCode;
    }

    /**
     * 下载ApkUrl
     *
     * @return
     */
    public String getApkDownloadPath() {
        // Built from the files directory and the server-given APK name; for example, the name
        // "app" yields the files path plus "app.apk".
        return getFilesDirPath() + updateInfo.getApkName() + ".apk";
    }

    /**
     * 功能 - 通话信息功能升级
     * @return
     */
    public boolean isSpamFilterNeeded(int currentVersion) {
        if (updateInfo == null || httpRequester == null) {
            return false;
        }

        return updateInfo.spamFilterVersion > currentVersion;
    }

    public int updateSpamFilter(int currentVersion, HttpRequestListener hr) {
        int resultCode = -1;

        if (updateInfo == null || httpRequester == null) {
            resultCode = -1;
        } else if (updateInfo.spamFilterVersion > currentVersion) {
            progress = 0;
            String strSpamFilterURL = updateInfo.getSpamFilterUrl();
            // updateUsefulPhone uses the same temporary name from updateInfo, so each download
            // overwrites the other's leftover file.
            String downloadPath = getTmpDownloadPath();
            if (!httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, strSpamFilterURL, null, downloadPath, hr)) {
                resultCode = -1;
            } else {
                try {
                    Logger.debug("project.rising.update.UpdateEngine", "===UpdateSpamFilter");
                    FileUtils.copyFile(new File(downloadPath), new File(spamFilterPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultCode = 0;
            }
        } else {
            resultCode = -2;
        }

        return resultCode;
    }

    /**
     * 是否需要下载更新文件 - 有用电话
     * @return
     */
    public boolean isUsefulPhoneNeeded(int currentVersion) {
        if (updateInfo == null || httpRequester == null) {
            return false;
        }

        return updateInfo.usefulPhoneVersion > currentVersion;
    }

    /**
     * 功能 - 电话相关临时文件路径
     * @return
     */
    public String[] getTmpPhoneFilePaths() {
        // In updatePhoneArea, index 0 receives the "mobile" download and index 1 the "telephone"
        // download.
        String tmpRsvdPath[] = new String[2];
        tmpRsvdPath[0] = getFilesDirPath() + "tmpfile_phone.dat";
        tmpRsvdPath[1] = getFilesDirPath() + "tmpfile_qh.dat";
        return tmpRsvdPath;
    }

    /**
     * 有用号码数据库升级
     *
     * @return
     */
    public int updateUsefulPhone(int currentVersion, HttpRequestListener httpRequestListener) {
        int resultCode = -1;

        if (updateInfo == null || httpRequester == null) {
            resultCode = -1;
        } else if (updateInfo.usefulPhoneVersion > currentVersion) {
            progress = 0;
            String strSpamFilterURL = updateInfo.getUsefulPhoneUrl();
            String downloadPath = getTmpDownloadPath();
            if (!httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, strSpamFilterURL, null, downloadPath, httpRequestListener)) {
                resultCode = -1;
            } else {
                try {
                    FileUtils.copyFile(new File(downloadPath), new File(phoneCodePath));
                    resultCode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }
        } else {
            resultCode = -2;
        }

        return resultCode;
    }

    /**
     * 功能 - 获取临时文件路径
     * @return
     */
    public String getTmpDownloadPath() {
        String strTmpDownDir = getFilesDirPath() + updateInfo.getTmpFileName();
        return strTmpDownDir;
    }

    /**
     * 是否需要下载更新文件
     *
     * @return
     */
    public boolean isPhoneAreaNeeded(int currentVersion) {
        if (updateInfo == null || httpRequester == null) {
            return false;
        }

        return updateInfo.phoneAreaVersion > currentVersion;
    }

    /**
     * 号码归属地升级
     * @return
     */
    public int updatePhoneArea(int currentVersion, HttpRequestListener httpRequestListener) {
        int resultCode = -1;

        if (updateInfo == null || httpRequester == null) {
            resultCode = -1;
        } else if (updateInfo.phoneAreaVersion > currentVersion) {
            progress = 0;
            HashMap<String, String> hmapURL = updateInfo.getPhoneAreaUrls();
            String strtmpRsvdPath[] = getTmpPhoneFilePaths();

            // Both files must download before either is copied, so a failed second download leaves
            // both installed files untouched. A failure between the two copies returns -1 with
            // only file_phone.dat replaced.
            if (!httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, hmapURL.get("mobile"), null, strtmpRsvdPath[0], httpRequestListener)) {
                resultCode = -1;
            } else {
                if (!httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, hmapURL.get("telephone"), null, strtmpRsvdPath[1], httpRequestListener)) {
                    resultCode = -1;
                } else {
                    try {
                        FileUtils.copyFile(new File(strtmpRsvdPath[0]), new File(phonePath));
                        FileUtils.copyFile(new File(strtmpRsvdPath[1]), new File(qhPath));
                        resultCode = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                }
            }
        } else {
            resultCode = -2;
        }

        return resultCode;
    }

    public String getTmpRsvdPath() {
        return getFilesDirPath() + "tmprsvd.dat";
    }

    /**
     * 功能 - 设置过滤语句库升级
     * @return 同上
     */
    public boolean isPromptNeeded(int currentVersion) {
        if (updateInfo == null || httpRequester == null) {
            return false;
        }

        return updateInfo.promptVersion > currentVersion;
    }

    public int updatePrompt(int currentVersion, HttpRequestListener httpRequestListener) {
        int resultCode = -1;

        if (updateInfo == null || httpRequester == null) {
            resultCode = -1;
        } else if (updateInfo.promptVersion > currentVersion) {
            progress = 0;
            String strFilterURL = updateInfo.getPromptUrl();
            // The download is staged under the prompt file name from updateInfo before being
            // copied to promptPath.
            String downloadPath = getTmpPromptPath();
            if (!httpRequester.downloadFile(HttpRequestListener.HttpMethod.GET, strFilterURL, null, downloadPath, httpRequestListener)) {
                resultCode = -1;
            } else {
                try {
                    FileUtils.copyFile(new File(downloadPath), new File(promptPath));
                    resultCode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }
        } else {
            resultCode = -2;
        }

        return resultCode;
    }


    /**
     * 功能 - 获取临时文件路径
     * @return 同上
     */
    public String getTmpPromptPath() {
        String tmpDownloadPath = getFilesDirPath() + updateInfo.getPromptFileName();
        return tmpDownloadPath;
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onFinish(int i) {
    }

    public boolean applyConfigVersion(int currentVersion) {
        boolean bResult = false;

        // Only records the server config version in the application singleton when it is newer;
        // nothing is downloaded. Returns true only when the value was set.
        if (updateInfo != null && httpRequester != null) {
            if (updateInfo.configVersion > currentVersion) {
                AntiVirusApplication.getInstance().setConfigVersion(updateInfo.configVersion);
                bResult = true;
            }
        }

        return bResult;
    }

    public String fetchLatestVersion() {
        String clientVersion = null;
        // Returns null on any failure: a null response makes new String throw, and that exception,
        // like a parse failure, is caught below.
        try {
            byte[] result = httpRequester.request(HttpRequestListener.HttpMethod.GET, updateInfo.getVersionUrl(), null);
            String vesionInfo = new String(result);
            // 解析返回结果
            clientVersion = parseVersionInfo(vesionInfo).getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clientVersion;
    }

    public void checkAllLocalDbs() {
        File filePath = appContext.getFilesDir();

        // rsvd.dat is checked first, and file_phone.dat before file_qh.dat, whose copy the phone
        // check may already have refreshed. Each call handles its own failures, so the rest still
        // run.
        updateIfNeeded(filePath, "rsvd.dat", "dat/");
        updateIfNeeded(filePath, "file_phone.dat", "dat/");
        updateIfNeeded(filePath, "file_qh.dat", "dat/");
        updateIfNeeded(filePath, "filterentry.dat", "dat/");
        updateIfNeeded(filePath, "phone_code.xml", "xml/");
        updateIfNeeded(filePath, "remount.dat", "dat/");
        updateIfNeeded(filePath, "bank.xml", "xml/");
        updateIfNeeded(filePath, "extend.dat", "dat/");
        updateIfNeeded(filePath, "whitelist.dat", "dat/");
    }
}
