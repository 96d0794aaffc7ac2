/*
 * Manual driver for APKCheck that loads the signing configuration, verifies one APK file and logs
 * the outcome. The outcome is logged either from a result object or as a JSON string.
 * testSignContainerConfig only instantiates the configuration parser. main runs the result-object
 * form against a fixed local path.
 */
package cn.org.bjca.sign.test;

import cn.org.bjca.sign.check.APKCheck;
import cn.org.bjca.sign.check.ICheck;
import cn.org.bjca.sign.config.APKCheckConfigParse;
import cn.org.bjca.sign.config.APKResult;
import cn.org.bjca.sign.exception.CodeSignException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestAPK {
    private static final Logger logger = LoggerFactory.getLogger(TestAPK.class);

    public static void main(String[] args) {
        String apkPath = "D:/apkcheck/test/gd_0918.apk";
        new TestAPK().testApk(apkPath);
    }

    public void testApk(String apk) {
        try {
            ICheck check = new APKCheck();
            // A code other than 1 is only logged; the check below still runs with whatever
            // configuration loaded.
            int code = check.reload();
            if (code != 1) {
                logger.error("代码签名配置加载失败：" + code);
            }
            APKResult result = check.check(apk);
            if (result.getStatus() == true) {
                logger.info("代码验签通过：" + result.getStatus());
            } else {
                // On failure the check schedule and the error code show how far verification got
                // and why it stopped.
                logger.info("代码验签进度：" + result.getCheckSchedule());
                logger.error("代码验签错误码：" + result.getErrorCode());
            }
        } catch (CodeSignException ex) {
            ex.printStackTrace();
            // The message has the form "code:text", such as "1301:..." when no code was given.
            logger.error(ex.getMessage());
        }
    }

    public void testApkJSON(String apk) {
        try {
            ICheck check = new APKCheck();
            int code = check.reload();
            if (code != 1) {
                logger.error("代码签名配置加载失败：" + code);
            }
            // Same flow as testApk, but the whole result comes back as one JSON string that is
            // logged unchanged.
            String result = check.checkForJSON(apk);
            logger.info("签名验证结果：" + result);
        } catch (CodeSignException ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }
    }

    public void testSignContainerConfig() {
        try {
            // Called only to trigger parsing of the container configuration; any failure is
            // printed to the console.
            APKCheckConfigParse.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print(e);
        }

    }
}
