/*
 * Static helpers for an Android app: reading build and device values, checking network, Wi-Fi and
 * Bluetooth state, estimating how many files the used external storage holds, stopping a package's
 * processes, finding a phone number's area through PhoneAreaType, shifting a timestamp string by
 * months, and AES-CBC encryption to Base64 text. The only state is one shared date format that
 * getAfterMonth uses both to parse and to format.
 */
package project.rising.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import project.rising.R;

public class Tools {

    // 预计每个文件的大小(KB)
    private static final int estimatedSize = 2000;

    /**
     * Timestamps are 14 digits from year to seconds with no separators.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyyMMddHHmmss");

    public static String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Dots become '+', so release "4.4.2" yields "4+4+2"; getModel does the same to spaces,
     * turning "A B" into "A+B".
     */
    public static String getSdk() {
        return Build.VERSION.RELEASE.replace(".", "+");
    }

    public static String getModel() {
        return Build.MODEL.replace(" ", "+");
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * True only when an active network exists and reports connected; no active network gives
     * false.
     */
    public static boolean isActived(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        return false;
    }

    /**
     * Reflects whether the Wi-Fi radio is on, not whether it is connected.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled())
            return true;
        return false;
    }

    /**
     * A device without a Bluetooth adapter gets null here and is reported as disabled.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != mBluetoothAdapter) {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * Used external storage in KB divided by estimatedSize: 8,000,000 KB total and 2,000,000 KB
     * free give 6,000,000 / 2000 = 3000. Returns 0 when storage is not mounted.
     */
    public static int estimatedFileCount() {
        int size = 0;
        String sDStateString = android.os.Environment.getExternalStorageState();
        if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File pathFile = android.os.Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            // 获取SDCard上BLOCK总数
            long nTotalBlocks = statfs.getBlockCount();
            // 获取每个BLOCK的大小
            long nBlocSize = statfs.getBlockSize();
            // 获取SDCard上可用的BLOCK数量
            long nAvailaBlock = statfs.getAvailableBlocks();
            // 计算SDCard总空间,并转换单位
            long nSDTotalSize = nTotalBlocks * nBlocSize / 1024;
            // 计算SDCard可用空间,并转换单位
            long nSDFreeSize = (nAvailaBlock * nBlocSize) / 1024;

            size = (int) (nSDTotalSize - nSDFreeSize) / estimatedSize;
        }

        return size;
    }

    @SuppressWarnings("deprecation")
    public static void killBackgroundProcesses(Context context, String packageName) {
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }

    @SuppressWarnings("deprecation")
    public static void restartPackage(Context context, String packageName) {
        android.app.ActivityManager mActivityManager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.restartPackage(packageName);
    }

    /**
     * Returns "" for a null or empty number or when locale_language is not "cn"; otherwise the
     * lookup result, which is null when findPhone finds nothing. rawId names the raw resource
     * holding the table.
     */
    public static String getBelongs(Context context, String phoneNumber, int rawId) {
        String belongs = "";
        if (phoneNumber == null || "".equals(phoneNumber)) {
            return belongs;
        }
        if (!"cn".equals(context.getString(R.string.locale_language))) {
            return belongs;
        }
        PhoneAreaType find = new PhoneAreaType(context);
        // Only the first 7 digits are used. Non-digit input such as dashes or spaces gives no
        // area (an empty string).
        phoneNumber = phoneNumber.replace("+86", "");// 只用到手机号前7位
        try {
            belongs = find.findPhone(
                    Long.valueOf(phoneNumber.length() > 7 ? phoneNumber.substring(0, 7)
                            : phoneNumber), rawId);
        } catch (NumberFormatException e) {
            return "";
        }
        return belongs;
    }

    public static CustomToast goOutOrInToast(Context context, String text) {
        return new CustomToast(context, text);
    }

    /**
     * Parses regdate, adds month months (a negative value goes back) and formats the result the
     * same way; an unparseable string gives "". Calendar keeps the day inside the target month, so
     * the 31st moved into a 30-day month becomes the 30th.
     */
    public static String getAfterMonth(String regdate, int month) {
        Date date = new Date();
        try {
            date = sdf.parse(regdate);
        } catch (ParseException e) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, month);
        Date otherDate = cal.getTime();
        return sdf.format(otherDate);
    }

    public static boolean isEnabledLocation(int lat, int lng) {
        return true;
    }

    /**
     * 对字符串进行AES加密
     * 
     * @param content 拟加密的字符串
     * @param iv 偏移量
     * @param keyArray 加密key
     * @param charSet 字符编码
     * @return 加密结果
     * @throws Exception
     */
    public static String encrypt(String content, byte[] iv, byte[] keyArray, String charSet) throws Exception {
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. Padding fills to
        // the next 16-byte block: 20 bytes of text become 32 bytes of ciphertext and 44 Base64
        // characters, and Base64.DEFAULT also wraps lines and ends with a newline.
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(keyArray, "AES");
        IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);
        aesCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParamsSpec);

        byte[] results = aesCipher.doFinal(content.getBytes(charSet));
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * 对字符串进行AES解密
     * 
     * @param content 拟解密的字符串
     * @param iv 偏移量
     * @param keyArray 解密key
     * @param charSet 字符编码
     * @return 解密结果
     * @throws Exception
     */
    public static String decrypt(String content, byte[] iv, byte[] keyArray, String charSet) throws Exception {
        // Needs the key, IV and charset used by encrypt; Base64.decode skips the line breaks
        // encrypt added, and a wrong key or IV usually fails the padding check and throws to the
        // caller.
        Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(keyArray, "AES");
        IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);
        aesCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParamsSpec);

        byte[] results = aesCipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(results, charSet);
    }

}
