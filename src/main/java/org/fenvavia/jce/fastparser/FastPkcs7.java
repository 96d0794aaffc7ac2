/*
 * Parses a PKCS#7 ContentInfo held in one byte array and exposes its parts as Items pointing into
 * that array, plus some copied byte arrays and OID strings. getPkcs7 turns Base64 input into DER.
 * pkcs7Data then reads the content type and dispatches. Signed data fills the certificate, CRL,
 * digest algorithm and signer lists and matches a signer to its certificate. Enveloped data copies
 * the algorithm, IV, encrypted content and recipients, plain data locates the raw content, and
 * signed-and-enveloped data is passed to its own class. Fields the chosen branch does not touch
 * keep their defaults.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;

import org.fenvavia.util.encoders.Base64;

public class FastPkcs7
{
    /**
     * Set by DerUtil.getContentType from the ContentInfo OID; pkcs7Data acts only on 1 to 4, and
     * any other value sets nothing further.
     */
    private int contentType = 0;

    private int version = 0;

    private int signVersion = 0;

    /**
     * certs, crls and daset are only ever appended to, so a second pkcs7Data call on the same
     * instance adds to the first call's entries; the getters return these lists themselves.
     */
    private ArrayList certs = new ArrayList();

    private ArrayList crls = new ArrayList();

    private ArrayList daset = new ArrayList();

    private ArrayList signerInfos = new ArrayList();

    /**
     * signCert, digest and the two algorithm strings come from a signer that matches a
     * certificate; with no match, signCert and digest stay empty Items.
     */
    private Item signCert = new Item();

    private String digestAlgorithm = null;

    private String digestEncryptionAlgorithm = null;

    private Item digest = new Item();

    private Item data = new Item();

    private Item rawData = new Item();

    private EnvelopedData ed = null;

    /**
     * These stay null unless the enveloped-data branch finds a non-empty matching element.
     */
    private byte[] encryptedContentInfo = null;

    private byte[] encryptedContentInfoAlgId = null;

    private String encryptedContentInfoAlgIdStr = null;

    private byte[] encryptedContentInfoIvParam = null;

    /**
     * The enveloped-data branch replaces this list with the EnvelopedData's own list instead of
     * appending to it.
     */
    private ArrayList recipientInfos = new ArrayList();

    private Item contents;

    SignedAndEnvelopedData signedAndEnvelopedData = null;

    private byte[] p7b;

    public final ArrayList getCerts()
    {
        return this.certs;
    }

    public final int getContentType()
    {
        return this.contentType;
    }

    public final ArrayList getCrls()
    {
        return this.crls;
    }

    public final Item getDigest()
    {
        return this.digest;
    }

    public final String getDigestAlgorithm()
    {
        return this.digestAlgorithm;
    }

    public final ArrayList getDigestAlgorithms()
    {
        return this.daset;
    }

    public final String getDigestEncryptionAlgorithm()
    {
        return this.digestEncryptionAlgorithm;
    }

    public final byte[] getEncryptedContentInfo()
    {
        return this.encryptedContentInfo;
    }

    public final String getEncryptedContentInfoAlgIdStr()
    {
        return this.encryptedContentInfoAlgIdStr;
    }

    public final byte[] getEncryptedContentInfoIvParam()
    {
        return this.encryptedContentInfoIvParam;
    }

    public final EnvelopedData getEnvelopedData()
    {
        return this.ed;
    }

    /**
     * Reads p7[0], so p7 must not be empty. If Base64 decoding throws, the result is an empty
     * array.
     */
    public byte[] getPkcs7(byte[] p7)
    {
        // DER input starts with a SEQUENCE tag (0x30); anything else is treated as Base64
        if (p7[0] != 48)
        {
            try
            {
                p7 = Base64.decode(p7);
            }
            catch (Exception e)
            {
                p7 = new byte[0];
            }
        }
        return p7;
    }

    public final Item getRawData()
    {
        return this.rawData;
    }

    public final ArrayList getRecipientInfos()
    {
        return this.recipientInfos;
    }

    public final Item getSignCert()
    {
        return this.signCert;
    }

    public final int getSignInfoVersion()
    {
        return this.signVersion;
    }

    public SignedAndEnvelopedData getSignedAndEnvelopedData()
    {
        return this.signedAndEnvelopedData;
    }

    public final int getVersion()
    {
        return this.version;
    }

    /**
     * Base 0 is used throughout, so every Item is already absolute in p7. The three reads take the
     * outer SEQUENCE, then the contentType OID inside it, then the element after the OID, which is
     * kept as contents. Returns true on every path.
     */
    public boolean pkcs7Data(byte[] p7)
    {
        Item item = new Item();

        DerUtil.computeOffset(p7, item, 0, 0);

        int tbs_offset = item.offset;

        DerUtil.computeOffset(p7, item, 0, tbs_offset);

        tbs_offset = item.offset + item.length;
        this.contentType = DerUtil.getContentType(p7, item.offset, item.length);
        DerUtil.computeOffset(p7, item, 0, tbs_offset);

        this.contents = new Item(item);
        switch (this.contentType)
        {
        case 2:
            SignedData sd = new SignedData(p7, this.contents);
            this.version = sd.getVersion();

            // The encapsulated content is located only when its type is 1, and rawData then points
            // at it inside p7.
            if (sd.getContentInfo().getContentType() == 1)
            {

                Item contentItem = sd.getContentInfo().getContent();
                Item content = new Item(contentItem);
                RawData rda = new RawData(p7, content);

                byte[] data = new byte[rda.getData().length];
                System.arraycopy(rda.getData(), 0, data, 0, data.length);
                Item ritem = rda.getRawData();
                this.rawData = new Item(ritem);
            }

            this.certs.addAll(sd.getCertificates());

            this.crls.addAll(sd.getCrls());
            // addAll is true only when at least one digest algorithm was listed, so get(0) is in
            // range. That first OID is a fallback that a matched signer overwrites.
            if (this.daset.addAll(sd.getDigestAlgorithms()))
            {
                if (DerUtil.debug)
                {
                    for (int i = 0; i < this.daset.size(); i++)
                    {
                        DerUtil.printItemAndTag(p7, (Item)this.daset.get(i));
                        System.out.println("Digest Algorithms: " + DerUtil.toDERObjectIdentifier(p7, ((Item)this.daset.get(i)).offset, ((Item)this.daset.get(i)).length));
                    }
                }

                this.digestAlgorithm = DerUtil.toDERObjectIdentifier(p7, ((Item)this.daset.get(0)).offset, ((Item)this.daset.get(0)).length);
            }

            ArrayList userSigners = new ArrayList();
            if (userSigners.addAll(sd.getSignerInfos()))
            {
                for (int i = 0; i < userSigners.size(); i++)
                {
                    Item item0 = (Item)userSigners.get(i);
                    // SignerInfo needs the whole TLV, so the Item is moved back over its header:
                    // offset 120, tagsize 4 and length 300 become offset 116 and length 304.
                    int soff = item0.offset - item0.tagsize;
                    int slen = item0.length + item0.tagsize;

                    SignerInfo si = new SignerInfo(p7, soff, slen);

                    this.signerInfos.add(si);

                    if (DerUtil.debug)
                    {
                        printSignerInfo(p7, si);
                    }

                    Item signerIssuerAndSerialNumber = si.getIssuerAndSerialNumber();

                    IssuerAndSerialNumber iasn = new IssuerAndSerialNumber(p7, signerIssuerAndSerialNumber);

                    Item signer_Issuer = iasn.getIssuer();

                    Item sni = new Item(signer_Issuer);
                    if (DerUtil.debug)
                    {
                        System.out.println("IssuerItem:");
                        DerUtil.printItem(p7, sni);
                    }

                    // Find the certificate whose issuer and serial number match this signer
                    for (int ci = 0; ci < this.certs.size(); ci++)
                    {
                        // Widened the same way, because FX509Certificate.parse starts by reading
                        // the certificate's outer tag.
                        Item cert = new Item();
                        cert.tagsize = ((Item)this.certs.get(ci)).tagsize;
                        cert.length = (((Item)this.certs.get(ci)).length + cert.tagsize);
                        cert.offset = (((Item)this.certs.get(ci)).offset - cert.tagsize);

                        FX509Certificate fx509Cert = new FX509Certificate(p7, cert);

                        // Two tests must pass. The signer's issuer, starting at its tag, must
                        // match the certificate's issuer, which is also widened to its tag. The
                        // certificate's serial content must match the start of the signer's serial
                        // bytes. The loop never stops early, so the last matching certificate of
                        // the last matching signer sets the fields below.
                        if ((DerUtil.isEqual(p7, sni.offset - sni.tagsize, p7, fx509Cert.getIssuer().offset, sni.length)) && (DerUtil.isEqual(p7, fx509Cert.getSerialNumber().offset, iasn.getSerialNumber().getSn(), 0, fx509Cert.getSerialNumber().length)))
                        {
                            Item cItem = (Item)this.certs.get(ci);
                            // Keeps the stored content Item, not the widened one built for
                            // parsing.
                            this.signCert = new Item(cItem);

                            this.digestAlgorithm = DerUtil.toDERObjectIdentifier(p7, si.getDigestAlgorithm().offset, si.getDigestAlgorithm().length);

                            this.digestEncryptionAlgorithm = DerUtil.toDERObjectIdentifier(p7, si.getDigestEncryptionAlgorithm().offset, si.getDigestEncryptionAlgorithm().length);
                            Item itmp = si.getEncryptedDigest();

                            this.digest = new Item(itmp);
                            this.signVersion = si.getSignerInfoVersion();
                        }
                    }
                }
                userSigners.clear();
            }
            break;
        case 3:
            this.ed = new EnvelopedData(p7, this.contents);
            if (this.ed.getEncryptedContentInfoObject() != null)
            {
                // Only a non-empty algorithm becomes an OID string.
                Item contentEncryptionAlgorithm = this.ed.getEncryptedContentInfoObject().getContentEncryptionAlgorithm();

                if (contentEncryptionAlgorithm.length > 0)
                {
                    this.encryptedContentInfoAlgIdStr = DerUtil.toDERObjectIdentifier(p7, contentEncryptionAlgorithm.offset, contentEncryptionAlgorithm.length);
                }

                Item ivParameter = this.ed.getEncryptedContentInfoObject().getIvParameter();

                // A NULL (tag 0x05) parameter means there is no IV
                if ((ivParameter.length > 0) && ((p7[ivParameter.offset - ivParameter.tagsize] & 0xFF) != 5))
                {
                    this.encryptedContentInfoIvParam = new byte[ivParameter.length];
                    System.arraycopy(p7, ivParameter.offset, this.encryptedContentInfoIvParam, 0, ivParameter.length);
                }

                Item encryptedContent = this.ed.getEncryptedContentInfoObject().getEncryptedContent();

                if (encryptedContent.length > 0)
                {
                    this.encryptedContentInfo = new byte[encryptedContent.length];
                    System.arraycopy(p7, encryptedContent.offset, this.encryptedContentInfo, 0, encryptedContent.length);
                }
            }

            this.recipientInfos = this.ed.getVRecipientInfo();

            if (DerUtil.debug)
            {
                System.out.println("Version is " + this.ed.getVer());
                DerUtil.printItem(p7, this.ed.getEncryptedContentInfo());
            }
            break;
        case 1:
            // item still spans the element after the OID, the same span as contents.
            this.data = new Item(item);
            if (this.data.length > 0)
            {
                // Reads the first TLV inside that element relative to data.offset, then makes it
                // absolute; an empty element leaves rawData at its default.
                DerUtil.computeOffset(p7, this.rawData, this.data.offset, 0);
                this.rawData.offset += this.data.offset;
            }
            break;
        case 4:
            this.signedAndEnvelopedData = new SignedAndEnvelopedData(p7, this.contents);
            break;
        }

        return true;
    }

    /**
     * Debug output only; it builds a separate IssuerAndSerialNumber just to print the serial
     * number.
     */
    public void printSignerInfo(byte[] p7, SignerInfo signInfo)
    {
        System.out.println("getAaSequence:");
        DerUtil.printItem(p7, signInfo.getAaSequence());
        System.out.println("getAuthenticatedAttributes:");
        DerUtil.printItem(p7, signInfo.getAuthenticatedAttributes());
        System.out.println("getDigestAlgorithm: " + DerUtil.toDERObjectIdentifier(p7, signInfo.getDigestAlgorithm().offset, signInfo.getDigestAlgorithm().length));
        DerUtil.printItem(p7, signInfo.getDigestAlgorithm());
        System.out.println("getDigestEncryptionAlgorithm: " + DerUtil.toDERObjectIdentifier(p7, signInfo.getDigestEncryptionAlgorithm().offset, signInfo.getDigestEncryptionAlgorithm().length));

        DerUtil.printItem(p7, signInfo.getDigestEncryptionAlgorithm());
        System.out.println("getIssuerAndSerialNumber:");
        DerUtil.printItem(p7, signInfo.getIssuerAndSerialNumber());
        IssuerAndSerialNumber iasn = new IssuerAndSerialNumber(p7, signInfo.getIssuerAndSerialNumber());
        System.out.println("SN=" + iasn.getSerialNumber().getSerialNumber());
        System.out.println("getUnauthenticatedAttributes:");
        DerUtil.printItem(p7, signInfo.getUnauthenticatedAttributes());
    }
}
