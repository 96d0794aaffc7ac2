package com.module.function.anva;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import cn.com.ixvolio.trusttracker.sdk.CounterSignedApk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The counterfeit check: the counter-signature in an APK's signature block, as DaemonService asks for it. */
@RunWith(RobolectricTestRunner.class)
public class ANVAManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private boolean check(boolean counterSigned, boolean counterSignParent) throws Exception {
        PackageInfo apk = CounterSignedApk.apk(tmp.newFolder(), CounterSignedApk.signatureBlock(counterSigned, counterSignParent));
        return new ANVAManager(RuntimeEnvironment.getApplication()).isCounterSignatureValid(apk);
    }

    @Test
    public void validCounterSignatureIsReported() throws Exception {
        assertTrue(check(true, true));
    }

    @Test
    public void apkWithoutCounterSignatureIsNot() throws Exception {
        assertFalse(check(false, false));
    }

    @Test
    public void counterSignatureOverAnotherSignatureIsNot() throws Exception {
        assertFalse(check(true, false));
    }

    @Test
    public void apkWithoutSignatureBlockIsNot() throws Exception {
        File f = tmp.newFile("plain.apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("classes.dex"));
        }
        PackageInfo apk = new PackageInfo();
        apk.applicationInfo = new android.content.pm.ApplicationInfo();
        apk.applicationInfo.sourceDir = f.getPath();
        assertFalse(new ANVAManager(RuntimeEnvironment.getApplication()).isCounterSignatureValid(apk));
    }
}
