/*
 * Client for a remote backup service that first downloads an XML config into serverUrls and then
 * sends account and file requests to the URLs it lists. Most requests format a key=value string,
 * encrypt it with CryptNative.encryptData and send it as the single info parameter. The public
 * methods block and return integer codes; the inner BackupTask subclasses run the same work on an
 * AsyncTask and pass the result to listener.onResult with a state number. serverUrls is shared by
 * all of them and reloaded on demand while it is null. Two-letter reply prefixes map to 0 for
 * success, 3, 4 or 5 for specific refusals and 9 for everything else.
 */
package com.module.function.backup;

import android.os.AsyncTask;
import android.os.Environment;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.function.backup.StoreListener.ResultCode;
import com.rising.crypt.nativef.CryptNative;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreEngine {

    /**
     * Sets listener first so that tasks started later can report. Whichever way the URLs load,
     * serverUrls may still be null afterwards, and the null checks in the request methods cover
     * that.
     */
    public StoreEngine(StoreListener listener, boolean isLoadAsync) {
        this.listener = listener;
        httpClient = new HttpClientHelper();
        initServerUrls(isLoadAsync);
    }

    /**
     * No listener is set here, so every task's notifyResult does nothing for an engine built this
     * way; the config loads on the calling thread.
     */
    public StoreEngine() {
        httpClient = new HttpClientHelper();
        loadServerUrls();
    }

    /**
     * Replaces serverUrls only when a response arrives; on a null response or an exception the
     * previous value, possibly null, is kept and false is returned. The list comes from
     * SERVER_URL_XML, or from the URL a run sets in the system property backup.config.url.
     */
    final boolean loadServerUrls() {
        try {
            // Sends no parameters; the reply bytes are decoded with the platform default charset
            // before parsing.
            byte[] response = httpClient.request(HttpMethod.GET, System.getProperty("backup.config.url", SERVER_URL_XML), null);
            if (response != null) {
                String xml = new String(response);
                serverUrls = parseServerUrls(xml);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Returns 0 for OK, 4 for NU, 5 for WP and 9 otherwise.
    public int login(String phoneNumber, String password) {
        // 9 is the shared catch-all failure: it is returned for missing config, unknown reply
        // codes and exceptions alike.
        int code = 9;
        // login does not call loadServerUrls itself; ValidateTask loads the config before it calls
        // this method.
        if (serverUrls == null || serverUrls.getValidateUrl() == null) {
            return code;
        }
        // For phone 555 and password pw this gives PN=555&PW=pw, which is encrypted whole and sent
        // as the info value.
        String urlParams = String.format("PN=%s&PW=%s", phoneNumber, password);
        Map<String, String> params = new HashMap<String, String>();
        String encrypt = CryptNative.encryptData(urlParams);
        params.put("info", encrypt);

        try {
            byte[] response = httpClient.request(HttpMethod.GET, serverUrls.getValidateUrl(), params);
            if (response != null) {
                // Only the first two characters count, so a reply of WP followed by more text
                // still maps to 5.
                String resAsStr = parseResultCode(response);
                if (ResultCode.OK.getValue().equals(resAsStr)) {
                    code = 0;
                } else if (ResultCode.NU.getValue().equals(resAsStr)) {
                    code = 4;
                } else if (ResultCode.WP.getValue().equals(resAsStr)) {
                    code = 5;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public void findPasswordAsync(final String phoneNumber, final String emailAddress) {
        // The empty third argument is not stored by the task; its resultCodeStr is filled from the
        // server reply instead. Like the other async methods, this returns at once and the result
        // reaches the listener later, here with state 7.
        FindPasswordTask task = new FindPasswordTask(phoneNumber, emailAddress,
                "");
        // A fresh task is built on every call because an AsyncTask instance can run only once; the
        // 0 argument is passed through but not read.
        task.execute(0);
    }

    public void modifyPasswordAsync(final String phoneNumber, final String newPassword,
            final String oldPassword) {
        ModifyPasswordTask task = new ModifyPasswordTask(phoneNumber, newPassword,
                oldPassword);
        // The result arrives through the listener with state 5.
        task.execute(0);
    }

    public void registerAsync(final String phoneNumber, final String password,
            final String verifyCode, final String emailAddress) {
        RegisterTask task = new RegisterTask(phoneNumber, password,
                verifyCode, emailAddress);
        // The result arrives through the listener with state 2: 0 on success, 3 for MF, otherwise
        // 9.
        task.execute(0);
    }

    public void validateAsync(final String phoneNumber, final String password) {
        ValidateTask task = new ValidateTask(phoneNumber, password);
        // The result arrives through the listener with state 1, carrying login's code.
        task.execute(0);
    }

    /**
     * With isAsync the config load is handed to BackupStarter on a new thread and this returns
     * immediately; otherwise it blocks until loadServerUrls finishes.
     */
    public void initServerUrls(boolean isAsync) {
        if (isAsync) {
            new Thread(new BackupStarter(this)).start();
        } else {
            loadServerUrls();
        }
    }

    /**
     * Uploads the file at filePath and returns 0 only when the helper's reply equals OK exactly;
     * unlike parseResultCode, no two-letter prefix is taken, so OK followed by a line break gives
     * 9.
     */
    public int checkStatus(String filePath) {
        if (serverUrls == null) {
            loadServerUrls();
        }
        if (serverUrls == null || serverUrls.getUploadUrl() == null) {
            return 9;
        }
        try {
            String res = httpClient.uploadFile(serverUrls.getUploadUrl(), filePath, null);
            if (ResultCode.OK.getValue().equals(res)) {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 9;
    }

    /**
     * LI=0 with TP set to the file name selects a delete; the guard tests the upload URL, while
     * the request itself goes to the delete URL.
     */
    public int deleteRemoteFile(String phoneNumber, String fileName, String deviceId) {
        if (serverUrls == null) {
            loadServerUrls();
        }
        if (serverUrls == null || serverUrls.getUploadUrl() == null) {
            return 9;
        }

        String urlParams = String.format("PN=%s&TP=%s&LI=0&ON=%s", phoneNumber, fileName,
                deviceId);
        Map<String, String> params = new HashMap<String, String>();
        String encrypt = CryptNative.encryptData(urlParams);
        params.put("info", encrypt);

        byte[] response;
        try {
            response = httpClient.request(HttpMethod.GET, serverUrls.getDeleteUrl(), params);
            // A null reply makes the String constructor inside parseResultCode throw, and the
            // catch below turns that into 9.
            String resAsStr = parseResultCode(response);
            if (resAsStr != null) {
                if (ResultCode.OK.getValue().equals(resAsStr)) {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 9;
        }
        return 9;
    }

    /**
     * Returns null when the config is missing or the request fails, and otherwise a list that may
     * be empty. Each CRLF-separated reply line is split on tabs; lines with fewer than seven
     * fields are skipped and fields past the seventh are ignored.
     */
    public List<BackupEntry> getFileList(String phoneNumber, String deviceId) {
        if (serverUrls == null) {
            loadServerUrls();
        }
        List<BackupEntry> entries = new ArrayList<BackupEntry>();
        if (serverUrls == null || serverUrls.getUploadUrl() == null) {
            return null;
        }

        // TP=1 with LI=0 asks for the listing; the same query is built in DownloadListTask, which
        // sends it with POST instead of GET.
        String urlParams = String.format("PN=%s&TP=1&LI=0&ON=%s", phoneNumber, deviceId);
        Map<String, String> params = new HashMap<String, String>();
        String encrypt = CryptNative.encryptData(urlParams);
        params.put("info", encrypt);

        try {
            byte[] response = httpClient.request(HttpMethod.GET, serverUrls.getFileListUrl(),
                    params);
            String resAsStr = new String(response);

            if (resAsStr != null) {
                String[] results = resAsStr.split("\r\n");
                for (int i = 0; i < results.length; i++) {
                    BackupEntry entry = new BackupEntry();
                    String[] result = results[i].split("\t");
                    if ((result != null) && (result.length >= 7)) {
                        entry.setPhoneNumber(result[0]);
                        entry.setType(result[1]);
                        entry.setBatchId(result[2]);
                        entry.setSize(result[3]);
                        entry.setCompany(result[4]);
                        entry.setNote(result[5]);
                        entry.setPhotoPath(result[6]);
                        entries.add(entry);
                    }
                }
                return entries;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses LI=1 with the file name as TP and streams the reply from the file-list URL into
     * savePath; returns OperationResult constants rather than the 0/9 codes used elsewhere.
     */
    public int downloadFile(String phoneNumber, String fileName, String deviceId,
            String savePath) {

        if (serverUrls == null) {
            loadServerUrls();
        }
        if (serverUrls == null || serverUrls.getUploadUrl() == null) {
            return OperationResult.FAILURE;
        }

        String urlParams = String.format("PN=%s&TP=%s&LI=1&ON=%s", phoneNumber, fileName,
                deviceId);
        Map<String, String> params = new HashMap<String, String>();
        String encrypt = CryptNative.encryptData(urlParams);
        params.put("info", encrypt);

        try {
            boolean res = httpClient.downloadToFile(HttpMethod.GET,
                    serverUrls.getFileListUrl(), params, savePath, null);
            if (res) {
                return OperationResult.SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OperationResult.FAILURE;
    }

    /**
     * Reduces a reply to its first two characters, for example OK plus a line break to OK; a
     * one-character reply stays as it is and matches no ResultCode. A null input throws, and every
     * caller catches that.
     */
    private String parseResultCode(byte[] input) {
        String resCode = new String(input);
        if (resCode.length() > 2) {
            resCode = resCode.substring(0, 2);
        }
        return resCode;
    }

    public class ValidateTask extends BackupTask {
        /**
         * Both values come from the constructor and go straight to login.
         */
        private String phoneNumber;
        private String password;

        public ValidateTask(String phoneNumber, String password) {
            this.phoneNumber = phoneNumber;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer runInBackground(Integer... arg0) {
            // Loads the config first because login returns 9 at once when serverUrls is null.
            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            resultCode = login(phoneNumber, password);
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                listener.onResult(1, resultCode, null);
            }
        }
    }

    public class RegisterTask extends BackupTask {
        /**
         * These four values fill the PN, PW, IM and EM keys of the request, in that order.
         */
        private String phoneNumber;
        private String password;
        private String verifyCode;
        private String emailAddress;

        public RegisterTask(String phoneNumber, String password,
                String verifyCode, String emailAddress) {
            this.phoneNumber = phoneNumber;
            this.password = password;
            this.verifyCode = verifyCode;
            this.emailAddress = emailAddress;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer runInBackground(Integer... arg0) {

            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            // Without any server config the request below throws and the task reports 9.
            if (serverUrls != null && serverUrls.getRegisterUrl() == null) {
                return 9;
            }

            String urlParams = String.format("PN=%s&PW=%s&IM=%s&EM=%s", phoneNumber, password,
                    verifyCode, emailAddress);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            byte[] response;
            try {
                response = httpClient.request(HttpMethod.GET, serverUrls.getRegisterUrl(), params);
                String resAsStr = parseResultCode(response);
                ResultCode resultEnumCode = ResultCode.fromValue(resAsStr);

                // Only OK and MF are told apart here; NU, WP and any other reply all give 9.
                if (ResultCode.OK.getValue().equals(resAsStr)) {
                    resultCode = 0;
                } else if (ResultCode.MF.getValue().equals(resAsStr)) {
                    resultCode = 3;
                } else {
                    resultCode = 9;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                listener.onResult(2, resultCode, null);
            }
        }
    }

    public class FindPasswordTask extends BackupTask {
        private String phoneNumber;
        private String emailAddress;
        /**
         * Holds the raw two-letter reply after a run, such as NU, so it keeps the reason that the
         * integer code merges.
         */
        private String resultCodeStr;

        public FindPasswordTask(String phoneNumber, String emailAddress,
                String resultCodeStr) {
            this.phoneNumber = phoneNumber;
            this.emailAddress = emailAddress;

        }

        @Override
        protected Integer runInBackground(Integer... arg0) {
            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            // Continues only when the upload URL is present, although the request goes to the
            // find-password URL.
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }

            // M=1 is sent as a fixed value next to the phone number and email.
            String urlParams = String.format("PN=%s&M=1&EM=%s", phoneNumber, emailAddress);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            byte[] response;
            try {
                response = httpClient.request(HttpMethod.GET, serverUrls.getFindPasswordUrl(),
                        params);
                resultCodeStr = parseResultCode(response);
                if (resultCodeStr != null) {
                    if (ResultCode.OK.getValue().equals(resultCodeStr)) {
                        resultCode = 0;
                    } else if (ResultCode.NU.getValue().equals(resultCodeStr)) {
                        resultCode = 4;
                    } else if (ResultCode.EM.getValue().equals(resultCodeStr)) {
                        resultCode = 4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                listener.onResult(7, resultCode, null);
            }
        }
    }

    public class ModifyPasswordTask extends BackupTask {
        /**
         * Sent as PN, NPW and OPW; the new password comes before the old one in both the
         * constructor and the query.
         */
        private String phoneNumber;
        private String newPassword;
        private String oldPassword;

        public ModifyPasswordTask(String phoneNumber, String newPassword,
                String oldPassword) {
            this.phoneNumber = phoneNumber;
            this.newPassword = newPassword;
            this.oldPassword = oldPassword;
        }

        @Override
        protected Integer runInBackground(Integer... arg0) {

            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }

            String urlParams = String.format("PN=%s&NPW=%s&OPW=%s", phoneNumber, newPassword,
                    oldPassword);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            byte[] response;
            try {
                response = httpClient.request(HttpMethod.GET, serverUrls.getModifyPasswordUrl(),
                        params);
                String resAsStr = parseResultCode(response);

                if (resAsStr != null) {
                    // Maps like login: OK to 0, NU to 4, WP to 5, anything else to 9.
                    if (ResultCode.OK.getValue().equals(resAsStr)) {
                        resultCode = 0;
                    } else if (ResultCode.NU.getValue().equals(resAsStr)) {
                        resultCode = 4;
                    } else if (ResultCode.WP.getValue().equals(resAsStr)) {
                        resultCode = 5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                listener.onResult(5, resultCode, null);
            }
        }
    }

    /**
     * Default config location, used when the backup.config.url system property is not set.
     */
    private final static String SERVER_URL_XML = "https://backup.example/store/save.xml";

    /**
     * Created in every constructor and shared by the synchronous methods and all inner tasks.
     */
    HttpClientHelper httpClient;
    /**
     * Null until a load succeeds; any method or task may replace it through loadServerUrls,
     * including one running on a background thread.
     */
    ServerUrls serverUrls;
    /**
     * Only the two-argument constructor sets this; each notifyResult checks for null before
     * calling it.
     */
    StoreListener listener;

    /**
     * No constructor sets the fields, so phoneNumber and deviceId stay null unless set
     * elsewhere; fileList starts empty.
     */
    public class DownloadListTask extends BackupTask {
        private String phoneNumber;
        private String deviceId;
        /**
         * Filled during the run, but the listener receives null as data, so the list stays inside
         * the task.
         */
        private List<BackupEntry> fileList = new ArrayList<BackupEntry>();

        @Override
        protected Integer runInBackground(Integer... arg0) {
            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }

            String urlParams = String.format("PN=%s&TP=1&LI=0&ON=%s", phoneNumber, deviceId);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            byte[] response;
            try {
                // Sent with POST, while getFileList sends the same query with GET.
                response = httpClient.request(HttpMethod.POST, serverUrls.getFileListUrl(), params);
                // The whole reply is kept so that the split below sees every line.
                String resAsStr = new String(response);

                if (resAsStr != null) {
                    String[] results = resAsStr.split("\r\n");
                    for (int i = 0; i < results.length; i++) {
                        BackupEntry entry = new BackupEntry();
                        String[] result = results[i].split("\t");
                        if ((result != null) && (result.length >= 7)) {
                            entry.setPhoneNumber(result[0]);
                            entry.setType(result[1]);
                            entry.setBatchId(result[2]);
                            entry.setSize(result[3]);
                            entry.setCompany(result[4]);
                            entry.setNote(result[5]);
                            entry.setPhotoPath(result[6]);
                            fileList.add(entry);
                        }
                    }
                    // Returns 0 even when no line has seven fields and the list stays empty.
                    return 0;
                }
            } catch (Exception e) {
                // A null reply throws at the String constructor and also ends up here as 9.
                return 9;
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                // Reports with state 6, the same state DeleteFileTask uses.
                listener.onResult(6, resultCode, null);
            }
        }
    }

    /**
     * Reports with state 8; the stored content is the whole reply.
     */
    public class DownloadFileXMLTask extends BackupTask {
        private String phoneNumber;
        private String fileName;
        private String deviceId;
        /**
         * Set from the reply during the run; notifyResult passes null as data, so the content is
         * not handed over.
         */
        private String xmlContent;

        @Override
        protected Integer runInBackground(Integer... arg0) {
            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }

            String urlParams = String.format("PN=%s&TP=%s&LI=1&ON=%s", phoneNumber, fileName,
                    deviceId);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            byte[] response;
            try {
                // Same LI=1 query as the file download, but the reply is read into memory instead
                // of being saved to a file.
                response = httpClient.request(HttpMethod.POST, serverUrls.getFileListUrl(), params);
                xmlContent = new String(response);

                // A string built by the constructor is never null, so any reply that reaches this
                // line returns 0; a null reply throws first and the task reports 9.
                if (xmlContent != null) {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                listener.onResult(8, resultCode, null);
            }
        }
    }

    public class DeleteFileTask extends BackupTask {
        /**
         * No constructor sets these three, so they stay null unless set elsewhere.
         */
        private String phoneNumber;
        private String fileName;
        private String deviceId;

        @Override
        protected Integer runInBackground(Integer... arg0) {
            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }

            String urlParams = String.format("PN=%s&TP=%s&LI=0&ON=%s", phoneNumber, fileName,
                    deviceId);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            byte[] response;
            try {
                // Sent with POST to the delete URL; deleteRemoteFile sends the same query with
                // GET.
                response = httpClient.request(HttpMethod.POST, serverUrls.getDeleteUrl(), params);
                String resAsStr = parseResultCode(response);
                if (resAsStr != null) {
                    if (ResultCode.OK.getValue().equals(resAsStr)) {
                        return 0;
                    }
                }
            } catch (Exception e) {
                return 9;
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer resultCode) {

            if (listener != null) {
                // State 6 is shared with DownloadListTask, so the listener must know which task it
                // started to read this result.
                listener.onResult(6, resultCode, null);
            }
        }
    }

    /**
     * Saves to savePath, or to a fixed "downloadfile" path on external storage when none is set;
     * notifyResult is empty, so no listener is told.
     */
    public class DownloadFileTask extends BackupTask {
        private String phoneNumber;
        private String fileName;
        private String deviceId;
        private String savePath;

        @Override
        protected Integer runInBackground(Integer... arg0) {
            if (serverUrls == null) {
                loadServerUrls();
            }
            int resultCode = 9;
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }

            String urlParams = String.format("PN=%s&TP=%s&LI=1&ON=%s", phoneNumber, fileName,
                    deviceId);
            Map<String, String> params = new HashMap<String, String>();
            String encrypt = CryptNative.encryptData(urlParams);
            params.put("info", encrypt);

            try {
                // The fallback names a file called downloadfile directly under the external
                // storage root.
                String saveFile = Environment.getExternalStorageDirectory().getPath()
                        + "/downloadfile";

                if (savePath == null) {
                    // The fallback is written back into the field, so a null savePath shows the
                    // path used once the run is over.
                    savePath = saveFile;
                }
                boolean res = httpClient.downloadToFile(HttpMethod.GET, serverUrls.getFileListUrl(),
                        params, savePath, null);
                if (res) {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultCode;
        }

        @Override
        protected void notifyResult(Integer arg0) {

        }
    }

    public class UploadTask extends BackupTask {

        /**
         * Path of the local file to upload, given to the constructor.
         */
        private String filePath;

        public UploadTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected Integer runInBackground(Integer... arg0) {
            if (serverUrls == null) {
                loadServerUrls();
            }
            if (serverUrls == null || serverUrls.getUploadUrl() == null) {
                return 9;
            }
            try {
                // Returns 0 as soon as uploadFileAsync returns without throwing; the upload's own
                // outcome is not checked here.
                httpClient.uploadFileAsync(serverUrls.getUploadUrl(), null, new File(filePath),
                        null, null);
                return 0;
            } catch (Exception e) {
                return 9;
            }
        }

        @Override
        protected void notifyResult(Integer resultCode) {
            if (listener != null) {
                // Reports with state 3.
                listener.onResult(3, resultCode, null);
            }
        }
    }

    /**
     * Adapts AsyncTask to simpler hooks: doInBackground calls runInBackground on the worker
     * thread, onPostExecute sends its result to notifyResult on the main thread, and
     * onProgressUpdate calls onProgress, which does nothing unless a subclass overrides it.
     */
    public abstract class BackupTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected abstract Integer runInBackground(Integer... arg0);

        protected void onProgress(Integer... arg0) {

        }

        protected abstract void notifyResult(Integer resultCode);

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {
            return runInBackground(arg0);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            notifyResult(resultCode);
        }
    }

    /**
     * Starts from an empty ServerUrls and lets MobileHandler fill it during the parse; any URL the
     * handler does not set stays null, and the object is returned either way.
     */
    public static ServerUrls parseServerUrls(String xml) {
        ServerUrls serverUrls = new ServerUrls();
        ServerConfigParser.parse(xml, new MobileHandler(serverUrls));
        return serverUrls;
    }
}
