/*
 * Reads one RecipientInfo as four consecutive DER elements: version, issuerAndSerialNumber,
 * keyEncryptionAlgorithm and encryptedKey. Each is recorded as an absolute Item, and the key and
 * issuer-and-serial bytes are copied. The key encryption AlgorithmIdentifier is split further into
 * an OID string and an optional IV. Only the default constructor exists, so parse must be called
 * before the getters return more than defaults.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;

public class RecipientInfo
{
    /**
     * The positions default to empty Items; the byte arrays and the OID string stay null if parse
     * never runs, the span is under two bytes, or the element is empty.
     */
    private Item version = new Item();

    private Item issuerAndSerialNumber = new Item();

    private Item keyEncryptionAlgorithm = new Item();

    private Item encryptedKey = new Item();

    private byte[] bIssuerAndSerialNumber = null;

    private byte[] encKey = null;

    private String encryptedAlgorithmIdenfitier = null;

    private byte[] iv = null;

    public final byte[] getEncKey()
    {
        return this.encKey;
    }

    public final String getEncryptedAlgorithmIdenfitier()
    {
        return this.encryptedAlgorithmIdenfitier;
    }

    public final Item getEncryptedKey()
    {
        return this.encryptedKey;
    }

    public final Item getIssuerAndSerialNumber()
    {
        return this.issuerAndSerialNumber;
    }

    public final byte[] getIssuerAndSerialNumberBytes()
    {
        return this.bIssuerAndSerialNumber;
    }

    public final byte[] getIvParameter()
    {
        return this.iv;
    }

    public final Item getKeyEncryptionAlgorithm()
    {
        return this.keyEncryptionAlgorithm;
    }

    public final Item getVersion()
    {
        return this.version;
    }

    /**
     * offset must be where version's tag begins, since the first read at relative position 0 is
     * stored as version. Each step saves the next relative position before adding offset;
     * encryptedKey is last, so nothing is saved after it.
     */
    public void parse(byte[] raw, int offset, int len)
    {
        if (len >= 2)
        {
            Item item = new Item();

            DerUtil.computeOffset(raw, item, offset, 0);
            int item_offset = item.offset + item.length;

            item.offset += offset;
            this.version = new Item(item);
            DerUtil.computeOffset(raw, item, offset, item_offset);
            item_offset = item.offset + item.length;

            item.offset += offset;
            this.issuerAndSerialNumber = new Item(item);
            DerUtil.computeOffset(raw, item, offset, item_offset);
            item_offset = item.offset + item.length;

            item.offset += offset;
            this.keyEncryptionAlgorithm = new Item(item);
            DerUtil.computeOffset(raw, item, offset, item_offset);

            item.offset += offset;

            this.encryptedKey = new Item(item);
            if (DerUtil.debug)
            {
                System.out.println("Version is (" + this.version.offset + "," + this.version.length + ")\n" + "issuerAndSerialNumber is (" + this.issuerAndSerialNumber.offset + "," + this.issuerAndSerialNumber.length + ")\n" + "keyEncryptionAlgorithm is (" + this.keyEncryptionAlgorithm.offset + "," + this.keyEncryptionAlgorithm.length + ")\n" + "encryptedKey is (" + this.encryptedKey.offset + "," + this.encryptedKey.length + ")");

                DerUtil.printItem(raw, this.encryptedKey);
            }

            if (this.encryptedKey.length > 0)
            {
                this.encKey = new byte[this.encryptedKey.length];
                System.arraycopy(raw, this.encryptedKey.offset, this.encKey, 0, this.encryptedKey.length);
            }

            // Copies the issuerAndSerialNumber content without its header.
            if (this.issuerAndSerialNumber.length > 0)
            {
                this.bIssuerAndSerialNumber = new byte[this.issuerAndSerialNumber.length];
                System.arraycopy(raw, this.issuerAndSerialNumber.offset, this.bIssuerAndSerialNumber, 0, this.issuerAndSerialNumber.length);
            }

            if (this.keyEncryptionAlgorithm.length > 0)
            {
                if (DerUtil.debug)
                {
                    DerUtil.printItem(raw, this.keyEncryptionAlgorithm);
                }
                ArrayList list = new ArrayList(1);

                // Element 0 of the AlgorithmIdentifier is the OID, and element 1, when present,
                // holds its parameters.
                DerUtil.parseSequence(raw, this.keyEncryptionAlgorithm, list);

                if (list.size() > 0)
                {
                    Item itmp = (Item)list.get(0);
                    if (itmp.length > 0)
                    {
                        this.encryptedAlgorithmIdenfitier = DerUtil.toDERObjectIdentifier(raw, itmp.offset, itmp.length);
                    }

                    if (DerUtil.debug)
                    {
                        DerUtil.printItem(raw, itmp);
                    }
                }

                if (list.size() > 1)
                {
                    Item iv_param = (Item)list.get(1);
                    // A NULL (tag 0x05) parameter means there is no IV
                    if ((raw[iv_param.offset - iv_param.tagsize] & 0xFF) == 5)
                    {
                        this.iv = null;
                    }
                    else
                    {
                        // Any parameter whose tag is not NULL becomes the IV; if the identifier
                        // has no parameters, iv stays null.
                        this.iv = new byte[iv_param.length];
                        System.arraycopy(raw, iv_param.offset, this.iv, 0, iv_param.length);
                    }

                    if (DerUtil.debug)
                    {
                        DerUtil.printItem(raw, iv_param);
                    }
                }
            }
        }
    }
}
