/*
 * Static helpers that pull the signature block out of an APK and ask Pkcs7Parser whether it
 * carries counter-signatures. readRSAFile opens the APK as a JAR and copies the bytes of the first
 * .RSA or .DSA entry it meets. It turns every failure, including the absence of such an entry,
 * into an InvalidRSADataException thrown through sneakyThrow without a throws clause. Callers that
 * want to handle that case must catch it even though the compiler does not ask them to.
 */
package cn.com.ixvolio.trusttracker.sdk;

import android.content.pm.PackageInfo;
import android.util.Log;

import cn.com.ixvolio.trusttracker.certificate.Pkcs7Parser;
import cn.com.ixvolio.trusttracker.exception.InvalidRSADataException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.IOUtils;

/**
 * 副署签名检测类
 * 
 */
public class TTCounterSignatureTracker {
    /**
     * 判断RSA文件中的PKCS#7数据是否含有副署签名
     * 
     * @param rsaData
     *            RSA数据
     * @return 验证结果
     * @throws InvalidRSADataException
     *             rsa数据非法
     */
    public static boolean hasCounterSignature(byte[] rsaData)
            throws InvalidRSADataException {
        return Pkcs7Parser.hasCounterSignature(rsaData);
    }

    /**
     * 获取PackageInfo APK数据，判断是否含有副署签名
     * 
     * @param apkInfo
     *            PackageInfo apk数据
     * @return 验证结果
     * @throws InvalidRSADataException
     *             rsa数据非法
     */
    public static boolean hasCounterSignature(PackageInfo apkInfo)
            throws InvalidRSADataException {
        byte[] rsaData = readRSAFile(apkInfo);
        return hasCounterSignature(rsaData);
    }

    /**
     * 获取APK原始路径，判断是否含有副署签名
     * 
     * @param filePath
     *            String APK原始路径
     * @return 验证结果
     * @throws InvalidRSADataException
     *             rsa数据非法
     */
    public static boolean hasCounterSignature(String filePath)
            throws InvalidRSADataException {
        byte[] rsaData = readRSAFile(filePath);
        return hasCounterSignature(rsaData);
    }

    /**
     * 获取的PackageInfo提取的RSA/DSA文件
     * 
     * @param apkInfo
     *            apk PackageInfo
     * @return APK中的RSA/DSA签名数据
     */
    public static byte[] readRSAFile(PackageInfo apkInfo) {
        return readRSAFile(apkInfo.applicationInfo.sourceDir);
    }

    /**
     * 获取apk的路径提取的RSA/DSA文件；失败时抛出未声明的InvalidRSADataException
     * 
     * @param apkFilePath
     *            apk路径
     * @return APK中的RSA/DSA签名数据
     */
    public static byte[] readRSAFile(String apkFilePath) {
        byte[] data = null;
        JarFile jf = null;
        try {
            jf = new JarFile(new File(apkFilePath));
            Enumeration en = jf.entries();
            boolean hasRSAorDSAFile = false;
            while (en.hasMoreElements()) {
                JarEntry je = (JarEntry) en.nextElement();
                // Upper-casing makes the suffix test case-insensitive, so CERT.rsa matches too,
                // and the entry may sit in any directory.
                if (je.getName().toUpperCase().endsWith(".RSA")
                        || je.getName().toUpperCase().endsWith(".DSA")) {
                    hasRSAorDSAFile = true;
                    InputStream in = jf.getInputStream(jf.getEntry(je.getName()));
                    try {
                        data = IOUtils.toByteArray(in);
                    } finally {
                        in.close();
                    }
                    // Only the first matching entry in JAR enumeration order is read.
                    break;
                }
            }
            if (!hasRSAorDSAFile) {
                Log.i("PREPARE",
                        "no .RSA or .DSA file was found in apk named  "
                                + apkFilePath);
                // This exception is caught by the catch below and wrapped again, so callers see an
                // InvalidRSADataException whose cause is this one.
                throw new InvalidRSADataException("rsa or dsa file not found.");
            }
        } catch (Exception e) {
            Log.e("PREPARE", "caught an unexpected  exception: "
                    + e.getMessage());
            // sneakyThrow never returns; giving it a RuntimeException return type lets the call be
            // written as a throw statement.
            throw sneakyThrow(new InvalidRSADataException(e));
        } finally {
            // Close failures are ignored so they cannot replace the result or an exception already
            // in flight.
            if (jf != null) {
                try {
                    jf.close();
                } catch (IOException ignored) {
                }
            }
        }

        return data;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // the checked exception object is thrown unchanged.
        throw (T) thrown;
    }

}
