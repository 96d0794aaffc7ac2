/*
 * Reads one DER signer info element field by field, keeping each part as an Item whose offset is
 * absolute in buf. The parts are version, issuerAndSerialNumber, digestAlgorithm, an optional
 * tagged authenticatedAttributes, digestEncryptionAlgorithm, encryptedDigest and an optional
 * unauthenticatedAttributes. The Item fields are not initialized, so any part that parse does not
 * find stays null and callers must check for it. The version integer is also decoded into
 * signerInfoVersion.
 */
package org.fenvavia.jce.fastparser;

public class SignerInfo {
    private Item version;
    private Item issuerAndSerialNumber;
    private Item digestAlgorithm;
    private Item authenticatedAttributes;
    private Item digestEncryptionAlgorithm;
    private Item encryptedDigest;
    private Item unauthenticatedAttributes;
    private IssuerAndSerialNumber oIssuerAndSerialNumber;
    private Item aaSet;
    private Item aaSequence;
    private Item uaSet;
    private Item uaSequence;
    private int signerInfoVersion = 0;

    public SignerInfo() {
    }

    public SignerInfo(byte buf[], int offset, int len) {
        parse(buf, offset, len);
    }

    public SignerInfo(byte buf[], Item item) {
        parse(buf, item.offset, item.length);
    }

    public final Item getAaSequence()
    {
        return aaSequence;
    }

    public final Item getAaSet()
    {
        return aaSet;
    }

    public final Item getAuthenticatedAttributes()
    {
        return authenticatedAttributes;
    }

    public final Item getDigestAlgorithm()
    {
        return digestAlgorithm;
    }

    public final Item getDigestEncryptionAlgorithm()
    {
        return digestEncryptionAlgorithm;
    }

    public final Item getEncryptedDigest()
    {
        return encryptedDigest;
    }

    public final Item getIssuerAndSerialNumber()
    {
        return issuerAndSerialNumber;
    }

    public final Item getIssuerAndSerialNumberObject()
    {
        return issuerAndSerialNumber;
    }

    public final int getSignerInfoVersion() {
        return signerInfoVersion;
    }

    public final Item getUaSequence()
    {
        return uaSequence;
    }

    public final Item getUaSet()
    {
        return uaSet;
    }

    public final Item getUnauthenticatedAttributes()
    {
        return unauthenticatedAttributes;
    }

    public void parse(byte buf[], int offset, int INLen) {

        int offset2;
        Item item = new Item();
        // The first call reads the outer header and the second steps into its first child; offset2
        // stays relative to offset and chains each field to the next.
        DerUtil.computeOffset(buf, item, offset, 0);
        DerUtil.computeOffset(buf, item, offset, item.offset);
        offset2 = item.offset + item.length;
        item.offset += offset;
        version = new Item(item);
        signerInfoVersion = DerUtil.toInt(buf, version.offset, version.length);
        if(DerUtil.debug) {
            System.out.println("version is " + signerInfoVersion);
        } 
        DerUtil.computeOffset(buf, item, offset, offset2);
        offset2 = item.offset + item.length;
        item.offset += offset;
        issuerAndSerialNumber = new Item(item);
        if(DerUtil.debug) {
            System.out.println("issuerAndSerialNumber:");
            DerUtil.printItem(buf, issuerAndSerialNumber);
        }

        DerUtil.computeOffset(buf, item, offset, offset2);
        offset2 = item.offset + item.length;
        item.offset += offset;
        digestAlgorithm = new Item(item);
        if(DerUtil.debug) {
            System.out.println("digestAlgorithm:");
            DerUtil.printItem(buf, digestAlgorithm);
        } 
	    // The next element is taken as authenticatedAttributes when its tag has both the 0x80 and
	    // 0x20 bits, as the [0] tag 0xA0 does. Otherwise offset2 stays put and that same element
	    // is read as digestEncryptionAlgorithm.
	    if(offset2 < INLen && (buf[offset+offset2] & 0xA0) == 0xA0) {
	    	DerUtil.computeOffset(buf, item, offset, offset2);
	    	offset2 = item.offset + item.length;
	    	item.offset += offset;
	    	authenticatedAttributes = new Item(item);
	    }
	    DerUtil.computeOffset(buf, item, offset, offset2);
	    offset2 = item.offset + item.length;
	    item.offset += offset;
	    digestEncryptionAlgorithm = new Item(item);
	    if (DerUtil.debug)
        {
            System.out.println("digestEncryptionAlgorithm:");
            DerUtil.printItem(buf, digestEncryptionAlgorithm);
        } 
        
	    // Two bytes is the smallest tag-plus-length header, so encryptedDigest is read only when
	    // at least that much remains; if not, encryptedDigest and unauthenticatedAttributes both
	    // stay null.
	    if ((offset2 + 2) <= INLen)
	    {
		    DerUtil.computeOffset(buf, item, offset, offset2);
		    offset2 = item.offset + item.length;
		    item.offset += offset;
		    encryptedDigest = new Item(item);
		    if (DerUtil.debug)
	        {
	            System.out.println("encryptedDigest:");
	            DerUtil.printItem(buf, encryptedDigest);
	        }
	   	
		    // Unauthenticated attributes are recognised only by the exact tag byte 0xA1 with more
		    // than two bytes left; for example, offset2 = 100 needs an INLen of at least 103.
		    if(((offset2 + 2) < INLen) && 
		    (buf[offset+offset2] & 0xFF) == 0xA1)
		    {
		        DerUtil.computeOffset(buf, item, offset, offset2);
		        item.offset += offset;
		        unauthenticatedAttributes = new Item(item);
		    }
	    }      
    }

}
