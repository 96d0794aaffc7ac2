/*
 * Static entry point that checks an APK's signature by passing its file path to a fresh
 * CodeSigningChecker on each call.
 */
package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.trusttracker.certificate.CodeSigningChecker;

/**
 * APK签名验证类
 * 
 */
public class TTAPKSignatureVerifier {

    /**
     * APK签名验证接口
     * @param filePath APK文件路径
     * @return 验证结果
     */
    public static boolean verifySignature(String filePath) {
        CodeSigningChecker checker = new CodeSigningChecker();
        return checker.check(filePath);
    }

}
