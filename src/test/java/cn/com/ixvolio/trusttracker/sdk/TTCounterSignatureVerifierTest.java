package cn.com.ixvolio.trusttracker.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.ixvolio.trusttracker.exception.InvalidRSADataException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTCounterSignatureVerifierTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private TTCounterSignatureVerifier read(byte[] rsa) throws Exception {
        return new TTCounterSignatureVerifier(TTCounterSignatureTracker.readRSAFile(CounterSignedApk.apk(tmp.getRoot(), rsa)));
    }

    @Test
    public void counterSignatureOverTheApkSignatureVerifies() throws Exception {
        TTCounterSignatureVerifier v = read(CounterSignedApk.signatureBlock(true, true));
        assertTrue(v.hasCounterSignature());
        assertTrue(v.verifyCounterSignature());
    }

    @Test
    public void counterSignatureOverAnotherSignatureFails() throws Exception {
        TTCounterSignatureVerifier v = read(CounterSignedApk.signatureBlock(true, false));
        assertTrue(v.hasCounterSignature());
        assertFalse(v.verifyCounterSignature());
    }

    @Test
    public void signatureWithoutCounterSignature() throws Exception {
        assertFalse(read(CounterSignedApk.signatureBlock(false, false)).hasCounterSignature());
    }

    @Test
    public void apkWithoutSignatureBlockIsInvalidData() throws Exception {
        java.io.File f = tmp.newFile("plain.zip");
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(f))) {
            z.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
        }
        try {
            TTCounterSignatureTracker.readRSAFile(f.getPath());
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof InvalidRSADataException);
        }
    }
}
