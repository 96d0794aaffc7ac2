package cn.org.bjca.sign.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.ixvolio.trusttracker.sdk.CounterSignedApk;
import cn.org.bjca.sign.CodeSignInfo;
import cn.org.bjca.sign.config.APKResult;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.CRLReason;
import org.spongycastle.cert.X509v2CRLBuilder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSAbsentContent;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The code-sign check on the shipped container.xml: with the shipped chain and CRL, and with the
 * tests' own CA written in their place (the shipped files are put back after each test).
 */
@RunWith(RobolectricTestRunner.class)
public class APKCheckTest {
    private static final String CA = "CN=Test Code Signing CA";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File root;
    private KeyPair caKey;
    private File shipped;

    @Before
    public void setUp() throws Exception {
        root = new File(getClass().getClassLoader().getResource("").toURI());
        caKey = CounterSignedApk.keys();
        shipped = tmp.newFolder("shipped");
        FileUtils.copyDirectoryToDirectory(new File(root, "chain"), shipped);
        FileUtils.copyDirectoryToDirectory(new File(root, "crl"), shipped);
    }

    @After
    public void tearDown() throws Exception {
        FileUtils.deleteQuietly(new File(root, "chain"));
        FileUtils.deleteQuietly(new File(root, "crl"));
        FileUtils.copyDirectoryToDirectory(new File(shipped, "chain"), root);
        FileUtils.copyDirectoryToDirectory(new File(shipped, "crl"), root);
    }

    /** The CA's P7B and a CRL (listing the revoked serials) whose next update was an hour ago. */
    private void installChain(long... revoked) throws Exception {
        X509Certificate ca = CounterSignedApk.cert(CA, caKey.getPublic(), CA, caKey.getPrivate(), 100, false);
        CMSSignedDataGenerator p7b = new CMSSignedDataGenerator();
        p7b.addCertificates(new JcaCertStore(Collections.singletonList(ca)));
        FileUtils.writeByteArrayToFile(new File(root, "chain/codesign/codesign.p7b"), p7b.generate(new CMSAbsentContent()).getEncoded());
        X509v2CRLBuilder crl = new X509v2CRLBuilder(new X500Name(CA), new Date(System.currentTimeMillis() - 7200000L));
        crl.setNextUpdate(new Date(System.currentTimeMillis() - 3600000L));
        for (long serial : revoked) {
            crl.addCRLEntry(BigInteger.valueOf(serial), new Date(), CRLReason.keyCompromise);
        }
        FileUtils.writeByteArrayToFile(new File(root, "crl/codesign/codesign.crl"),
                crl.build(new JcaContentSignerBuilder("SHA1withRSA").setProvider("SC").build(caKey.getPrivate())).getEncoded());
    }

    /** Checks an APK counter-signed by a code-signing certificate that issuerKey signed in the CA's name. */
    private APKResult check(KeyPair issuerKey, long serial) throws Exception {
        KeyPair k = CounterSignedApk.keys();
        X509Certificate c = CounterSignedApk.cert("CN=Code Signer", k.getPublic(), CA, issuerKey.getPrivate(), serial, true);
        String apk = CounterSignedApk.apk(tmp.getRoot(), CounterSignedApk.signatureBlock(k, c, true)).applicationInfo.sourceDir;
        ICheck check = new APKCheck();
        assertEquals(CodeSignInfo.SIGN_SUCESS, check.reload());
        return check.check(apk);
    }

    @Test
    public void apkCounterSignedUnderTheChainPasses() throws Exception {
        installChain(8);
        APKResult r = check(caKey, 7);
        assertTrue(r.toString(), r.getStatus());
        assertEquals("certRevoke", r.getCheckSchedule());
    }

    @Test
    public void chainWithoutItsRootLoadsAndPasses() throws Exception {
        installChain(8);
        KeyPair midKey = CounterSignedApk.keys();
        X509Certificate mid = CounterSignedApk.cert("CN=Intermediate", midKey.getPublic(), "CN=Root", CounterSignedApk.keys().getPrivate(), 99, false);
        X509Certificate ca = CounterSignedApk.cert(CA, caKey.getPublic(), "CN=Intermediate", midKey.getPrivate(), 100, false);
        CMSSignedDataGenerator p7b = new CMSSignedDataGenerator();
        p7b.addCertificates(new JcaCertStore(java.util.Arrays.asList(ca, mid)));
        FileUtils.writeByteArrayToFile(new File(root, "chain/codesign/codesign.p7b"), p7b.generate(new CMSAbsentContent()).getEncoded());
        APKResult r = check(caKey, 7);
        assertTrue(r.toString(), r.getStatus());
    }

    @Test
    public void signerNotIssuedByTheChainFails() throws Exception {
        installChain();
        assertEquals(CodeSignInfo.ErrorInfo.SIGN_CERTCHAIN_VERIFY_FAIL, check(CounterSignedApk.keys(), 7).getErrorCode());
    }

    @Test
    public void revokedSignerFails() throws Exception {
        installChain(7);
        assertEquals(CodeSignInfo.ErrorInfo.SIGN_CRL_VERIFY_REVOKE, check(caKey, 7).getErrorCode());
    }

    @Test
    public void theShippedChainAndCrlLoad() {
        assertEquals(CodeSignInfo.SIGN_SUCESS, new APKCheck().reload());
    }

    @Test
    public void reloadWithoutChainFilesReportsIt() {
        FileUtils.deleteQuietly(new File(root, "chain"));
        FileUtils.deleteQuietly(new File(root, "crl"));
        assertEquals(CodeSignInfo.ErrorInfo.SIGN_CHAIN_NOFOUND, new APKCheck().reload());
    }
}
