package cn.com.ixvolio.trusttracker.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DERUTCTime;
import org.spongycastle.asn1.cms.Attribute;
import org.spongycastle.asn1.cms.AttributeTable;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.ExtendedKeyUsage;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyPurposeId;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSAttributeTableGenerator;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.SignerInformationStore;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/** Test data: APK-like zips whose META-INF/CERT.RSA is a PKCS#7 signature, with or without a counter-signature. */
public final class CounterSignedApk {

    /** The signature block; counterSignParent false counter-signs another signature instead of this one. */
    public static byte[] signatureBlock(boolean counterSigned, boolean counterSignParent) throws Exception {
        KeyPair k2 = keys();
        return signatureBlock(counterSigned ? k2 : null, cert("CN=counter signer", k2.getPublic(), "CN=counter signer", k2.getPrivate(), 2, false), counterSignParent);
    }

    /** The signature block of a self-signed APK signer, counter-signed with k2/c2 unless k2 is null. */
    public static byte[] signatureBlock(KeyPair k2, X509Certificate c2, boolean counterSignParent) throws Exception {
        KeyPair k1 = keys();
        X509Certificate c1 = cert("CN=apk signer", k1.getPublic(), "CN=apk signer", k1.getPrivate(), 1, false);
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("SC").build("SHA256withRSA", k1.getPrivate(), c1));
        gen.addCertificates(new JcaCertStore(Arrays.asList(c1, c2)));
        CMSSignedData sd = gen.generate(new CMSProcessableByteArray("MANIFEST".getBytes()), false);
        SignerInformation si = (SignerInformation) sd.getSignerInfos().getSigners().iterator().next();
        if (k2 != null) {
            CMSSignedDataGenerator cg = new CMSSignedDataGenerator();
            // only signingTime and messageDigest, as the parser allows
            cg.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("SC").build())
                    .setSignedAttributeGenerator(new CMSAttributeTableGenerator() {
                        public AttributeTable getAttributes(Map p) {
                            ASN1EncodableVector v = new ASN1EncodableVector();
                            v.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_signingTime, new DERSet(new DERUTCTime(new Date()))));
                            v.add(new Attribute(PKCSObjectIdentifiers.pkcs_9_at_messageDigest, new DERSet(new DEROctetString((byte[]) p.get(CMSAttributeTableGenerator.DIGEST)))));
                            return new AttributeTable(v);
                        }
                    })
                    .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider("SC").build(k2.getPrivate()), c2));
            SignerInformation target = counterSignParent ? si : sign(k1, c1, "OTHER");
            si = SignerInformation.addCounterSigners(si, cg.generateCounterSigners(target));
        }
        return CMSSignedData.replaceSigners(sd, new SignerInformationStore(si)).getEncoded();
    }

    public static KeyPair keys() throws Exception {
        java.security.Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    /** A certificate signed SHA1withRSA by issuerKey; codeSigning adds that extended key usage. */
    public static X509Certificate cert(String dn, PublicKey pub, String issuerDn, PrivateKey issuerKey, long sn, boolean codeSigning) throws Exception {
        Date now = new Date();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(issuerDn), BigInteger.valueOf(sn), new Date(now.getTime() - 86400000L),
                new Date(now.getTime() + 86400000L), new X500Name(dn), pub);
        if (codeSigning) {
            b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_codeSigning));
        }
        return new JcaX509CertificateConverter().setProvider("SC")
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA1withRSA").setProvider("SC").build(issuerKey)));
    }

    /** A PackageInfo whose sourceDir is a zip holding the given signature block as META-INF/CERT.RSA. */
    public static PackageInfo apk(File dir, byte[] rsa) throws Exception {
        File f = new File(dir, "app.apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.write(new byte[] {1, 2, 3});
            z.putNextEntry(new ZipEntry("META-INF/CERT.RSA"));
            z.write(rsa);
        }
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.sourceDir = f.getPath();
        return info;
    }

    private static SignerInformation sign(KeyPair k, X509Certificate c, String content) throws Exception {
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("SC").build("SHA256withRSA", k.getPrivate(), c));
        CMSSignedData sd = gen.generate(new CMSProcessableByteArray(content.getBytes()), false);
        return (SignerInformation) sd.getSignerInfos().getSigners().iterator().next();
    }

}
