/*
 * Finds the fields of a DER-encoded X.509 certificate inside a caller's byte array without copying
 * them. Each field is stored as an Item with an absolute content offset, a content length and a
 * header size. parse reads the outer SEQUENCE, then TBSCertificate, signatureAlgorithm and
 * signatureValue. It then steps back into TBSCertificate and reads version, serial number,
 * signature, issuer, validity, subject, key info and the optional tagged fields in order. The
 * array passed to parse is kept so the copy methods can read from it later, while isEqual and
 * isRoot parse two certificates into fresh instances and compare their name bytes.
 */
package org.fenvavia.jce.fastparser;

public class FX509Certificate
{
    /**
     * Stays null unless parse finds the [1] or [2] tagged field; getItemData turns null into an
     * empty array.
     */
    private Item issuerUniqueID;

    private Item subjectUniqueID;

    /**
     * Each field is an all-zero Item until parse replaces it, so a field the certificate lacks,
     * such as extensions, reads as length zero.
     */
    private Item tbsCertificate = new Item();

    private Item signatureAlgorithm = new Item();

    private Item signatureValue = new Item();

    private Item version = new Item();

    private Item serialNumber = new Item();

    private Item signature = new Item();

    private Item issuer = new Item();

    private Item validity = new Item();

    private Item subject = new Item();

    private Item subjectPublicKeyInfo = new Item();

    private Item extensions = new Item();

    /**
     * Every Item offset points into this array, so the copy methods need parse to have run first;
     * before that it is null.
     */
    private byte[] input = null;

    public FX509Certificate()
    {
    }

    /**
     * item must cover the whole certificate including its header, because parse begins by reading
     * the outer SEQUENCE tag at item.offset.
     */
    public FX509Certificate(byte[] der, Item item)
    {
        parse(der, item.offset, item.length);
    }

    public final Item getExtensions()
    {
        return this.extensions;
    }

    public final Item getIssuer()
    {
        return this.issuer;
    }

    public final Item getIssuerUniqueID()
    {
        return this.issuerUniqueID;
    }

    /**
     * Copies content bytes only: offset 10 and length 5 give input[10..14]. Issuer was widened by
     * parse to start at its tag, so its copy already holds the full TLV.
     */
    public byte[] getItemData(Item item)
    {
        byte[] itemData = null;
        if (item == null)
            itemData = new byte[0];
        else
        {
            itemData = new byte[item.length];
            System.arraycopy(this.input, item.offset, itemData, 0, item.length);
        }
        return itemData;
    }

    public byte[] getItemDataAndTag(Item item)
    {
        byte[] itemData = null;
        if (item == null)
            itemData = new byte[0];
        else
        {
            // Starts tagsize bytes early so the header comes along: offset 10, length 5 and
            // tagsize 2 copy 7 bytes from index 8.
            itemData = new byte[item.length + item.tagsize];
            System.arraycopy(this.input, item.offset - item.tagsize, itemData, 0, item.length + item.tagsize);
        }
        return itemData;
    }

    public final Item getSerialNumber()
    {
        return this.serialNumber;
    }

    public final Item getSignature()
    {
        return this.signature;
    }

    public final Item getSignatureAlgorithm()
    {
        return this.signatureAlgorithm;
    }

    public final Item getSignatureValue()
    {
        return this.signatureValue;
    }

    public final Item getSubject()
    {
        return this.subject;
    }

    public final Item getSubjectPublicKeyInfo()
    {
        return this.subjectPublicKeyInfo;
    }

    public final Item getSubjectUniqueID()
    {
        return this.subjectUniqueID;
    }

    public final Item getTbsCertificate()
    {
        return this.tbsCertificate;
    }

    public final Item getValidity()
    {
        return this.validity;
    }

    public final Item getVersion()
    {
        return this.version;
    }

    /**
     * Uses only the arrays passed in, not this instance. Lengths are checked first so each byte
     * comparison runs over equal-sized spans; subject is compared by content and issuer including
     * its header.
     */
    public final boolean isEqual(byte[] cert1, int cert1_offset, int cert1_len, byte[] cert2, int cert2_offset, int cert2_len)
    {
        FX509Certificate x509Cert1 = new FX509Certificate();
        FX509Certificate x509Cert2 = new FX509Certificate();

        x509Cert1.parse(cert1, cert1_offset, cert1_len);
        x509Cert2.parse(cert2, cert2_offset, cert2_len);

        return x509Cert1.subject.length == x509Cert2.subject.length && x509Cert1.issuer.length == x509Cert2.issuer.length && DerUtil.isEqual(cert1, x509Cert1.subject.offset, cert2, x509Cert2.subject.offset, x509Cert1.subject.length) && DerUtil.isEqual(cert1, x509Cert1.issuer.offset, cert2, x509Cert2.issuer.offset, x509Cert1.issuer.length);
    }

    public final boolean isRoot(byte[] cert1, int cert1_offset, int cert1_len, byte[] cert2, int cert2_offset, int cert2_len)
    {
        FX509Certificate x509Cert1 = new FX509Certificate();
        FX509Certificate x509Cert2 = new FX509Certificate();

        x509Cert1.parse(cert1, cert1_offset, cert1_len);
        x509Cert2.parse(cert2, cert2_offset, cert2_len);

        // Both sides start at a tag byte: cert1's issuer is already widened, and cert2's subject
        // is moved back by its tagsize.
        return DerUtil.isEqual(cert1, x509Cert1.issuer.offset, cert2, x509Cert2.subject.offset - x509Cert2.subject.tagsize, x509Cert1.issuer.length);
    }

    /**
     * offset is where the certificate's tag starts and length its total size. Each step treats the
     * offset computeOffset leaves as relative to offset: it saves item.offset + item.length as the
     * next relative position, then adds offset to make the stored copy absolute.
     */
    public void parse(byte[] input, int offset, int length)
    {
        this.input = input;
        Item item = new Item();

        // Reads the outer SEQUENCE header; its content offset is the relative position of
        // TBSCertificate.
        DerUtil.computeOffset(input, item, offset, 0);

        int item_offset = item.offset;

        DerUtil.computeOffset(input, item, offset, item_offset);

        item_offset = item.offset + item.length;

        item.offset += offset;

        this.tbsCertificate = new Item(item);

        if (DerUtil.debug)
        {
            System.out.println("###############TBSCertificate @ FX509Certificate:");
            DerUtil.printItem(input, this.tbsCertificate);
        }

        DerUtil.computeOffset(input, item, offset, item_offset);
        item_offset = item.offset + item.length;

        item.offset += offset;

        this.signatureAlgorithm = new Item(item);
        if (DerUtil.debug)
        {
            System.out.println("Certificate signatureAlgorithm @ (" + this.signatureAlgorithm.offset + "," + this.signatureAlgorithm.length);
            DerUtil.printItem(input, this.signatureAlgorithm);
        }

        DerUtil.computeOffset(input, item, offset, item_offset);
        item_offset = item.offset + item.length;

        item.offset += offset;

        this.signatureValue = new Item(item);
        if (DerUtil.debug)
        {
            System.out.println("Certificate signatureValue @ (" + this.signatureValue.offset + "," + this.signatureValue.length);
            DerUtil.printItem(input, this.signatureValue);
        }

        // Walk the fields inside TBSCertificate; the explicit [0] version tag is optional
        int item_offset_backup = this.tbsCertificate.offset - offset;
        // Turns the TBS content start back into a relative position and tests the first inner byte
        // for the 0xA0 bits. Without them, version stays an empty Item and the same position is
        // read as serialNumber.
        if ((input[item_offset_backup + offset] & 0xA0) == 160)
        {
            DerUtil.computeOffset(input, item, offset, item_offset_backup);
            item_offset_backup = item.offset + item.length;

            item.offset += offset;

            this.version = new Item(item);
            if (DerUtil.debug)
            {
                System.out.println("version");
                DerUtil.printItem(input, this.version);
            }
        }
        DerUtil.computeOffset(input, item, offset, item_offset_backup);
        item_offset_backup = item.offset + item.length;

        item.offset += offset;

        this.serialNumber = new Item(item);
        if (DerUtil.debug)
        {
            System.out.println("serialNumber @ FX509Certificate:");
            DerUtil.printItem(input, this.serialNumber);
        }

        DerUtil.computeOffset(input, item, offset, item_offset_backup);

        item_offset_backup = item.offset + item.length;
        item.offset += offset;
        this.signature = new Item(item);

        DerUtil.computeOffset(input, item, offset, item_offset_backup);

        item_offset_backup = item.offset + item.length;
        item.offset += offset;
        this.issuer = new Item(item);
        // Only issuer is widened to start at its tag; FastPkcs7 and isRoot depend on this, while
        // subject stays content-only.
        this.issuer.offset -= this.issuer.tagsize;
        this.issuer.length += this.issuer.tagsize;

        if (DerUtil.debug)
        {
            System.out.println("issuer @ FX509Certificate:");
            DerUtil.printItem(input, this.issuer);
        }

        DerUtil.computeOffset(input, item, offset, item_offset_backup);
        item_offset_backup = item.offset + item.length;
        item.offset += offset;
        this.validity = new Item(item);

        DerUtil.computeOffset(input, item, offset, item_offset_backup);
        item_offset_backup = item.offset + item.length;
        item.offset += offset;
        this.subject = new Item(item);

        DerUtil.computeOffset(input, item, offset, item_offset_backup);
        item_offset_backup = item.offset + item.length;
        item.offset += offset;
        this.subjectPublicKeyInfo = new Item(item);

        // Optional [1] issuerUniqueID, [2] subjectUniqueID and [3] extensions
        if (item_offset_backup < length && (input[(item_offset_backup + offset)] & 0xFF) == 161)
        {
            // Each optional field is read only when the next byte has its exact tag. The unique
            // IDs also need the position to be inside the certificate length, and an absent field
            // leaves the position for the next check unchanged.
            DerUtil.computeOffset(input, item, offset, item_offset_backup);

            item_offset_backup = item.offset + item.length;
            item.offset += offset;
            this.issuerUniqueID = new Item(item);
        }

        if (item_offset_backup < length && (input[(item_offset_backup + offset)] & 0xFF) == 162)
        {
            DerUtil.computeOffset(input, item, offset, item_offset_backup);

            item_offset_backup = item.offset + item.length;
            item.offset += offset;
            this.subjectUniqueID = new Item(item);
        }

        // Extensions is tested against the end of the whole input array rather than length; it is
        // the last field, so no next position is saved.
        if (item_offset_backup + offset < input.length && (input[(item_offset_backup + offset)] & 0xFF) == 163)
        {
            DerUtil.computeOffset(input, item, offset, item_offset_backup);

            item.offset += offset;
            this.extensions = new Item(item);
        }
    }
}
