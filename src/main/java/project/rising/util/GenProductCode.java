/*
 * Builds a product code string from a device IMEI. The code joins the platform constant 1, a
 * two-digit SDK string, APP_VER 100 and a six-digit value derived from an MD5 of the IMEI. For SDK
 * "8" and IMEI digits 561 and 042 the result is "180100561042".
 */
package project.rising.util;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GenProductCode {

    static int ANDROID = 1;
    static int SYMBIAN = 2;
    static int IPHONE = 3;
    static int APP_VER = 100;

    public static String getCode(String imei) {
        String sdkStr;
        String sdkVer = Build.VERSION.SDK;
        // A one-character SDK string gets a trailing "0", so "8" becomes "80" while "15" stays
        // "15".
        if (sdkVer.length() < 2) {
            sdkStr = sdkVer + "0";
        } else {
            sdkStr = sdkVer;
        }

        String imeiValideCode = "";
        // These are the ASCII bytes of a 16-character uppercase hex string, not the raw digest
        // bytes, so each byte is positive.
        byte[] imeiByte = GenProductCode.getMD5Str(imei).getBytes();
        if (imeiByte.length > 4) {
            byte[] bytes1 = new byte[4];
            byte[] bytes2 = new byte[4];
            for (int i = 0; i < 4; i++) {
                bytes1[i] = imeiByte[i];
                bytes2[i] = imeiByte[imeiByte.length - 4 + i];
            }
            // byteArrayToInt reads little-endian. The chars "ABCD" give 0x44434241 = 1145258561,
            // so the three digits are 561.
            int iInt = byteArrayToInt(bytes1);
            int dInt = byteArrayToInt(bytes2);
            iInt = iInt % 1000;
            dInt = dInt % 1000;
            // %03d pads each remainder to three digits, e.g. 42 becomes "042", so this part is
            // always six characters.
            imeiValideCode = String.format("%03d", iInt) + String.format("%03d", dInt);
        } else {
            imeiValideCode = "000000";
        }
        String productCode = ANDROID + sdkStr + APP_VER + imeiValideCode;
        return productCode;
    }

    private static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        // Single-digit hex values are zero-padded, so the full string is always 32 characters.
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        // Keeps hex characters 8 to 23 of the 32, then uppercases them; the result is 16
        // characters.
        return md5StrBuff.substring(8, 24).toString().toUpperCase();

    }

    /**
     * Little-endian: b[0] is the low byte. b[0] is not masked with 0xFF, so a negative byte would
     * set all the high bits. Callers here pass only ASCII hex bytes, which are positive.
     */
    public static int byteArrayToInt(byte[] b) {
        int ret = 0;
        ret |= b[3] << 24;
        ret |= b[2] << 16;
        ret |= b[1] << 8;
        ret |= b[0];
        return ret;
    }
}
