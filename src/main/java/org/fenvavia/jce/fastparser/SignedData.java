/*
 * Splits a DER-encoded signed-data structure into its parts: the version, the digest algorithm
 * set, the encapsulated ContentInfo, optional certificate and CRL sets, and the signer infos.
 * parse does all the work from the constructors. It stores Items with absolute offsets into buf
 * and expands sets into lists through DerUtil.parseSequence, so the getters hand back those lists
 * or Items as they are.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;
import java.util.Collection;

public class SignedData {
    private Item version = new Item();
    private int _ver = 0;
    private Item digestAlgorithms = new Item();
    private ArrayList daset = new ArrayList(); // collections of Item
    private Item contentInfo = new Item();
    private ContentInfo oci = null;
    private ArrayList vcerts = new ArrayList();
    private ArrayList vcrls = new ArrayList();
    private ArrayList vSignerInfos = new ArrayList();
    private static final int OPTIONS_NUM = 2; //Certificate and CRL

    public SignedData(byte buf[], int offset, int len) {
        parse(buf, offset, len);
    }

    public SignedData(byte buf[], Item der) {
    	System.currentTimeMillis();
    	parse(buf, der.offset, der.length);
    	System.currentTimeMillis();
    }

    public Collection getCertificates() {
        return vcerts;
    }
    
    /*取ContentInfo对象*/
    public final ContentInfo getContentInfo() {
        return oci;
    }
    
    public Collection getCrls() {
        return vcrls;
    }

    public final Collection getDigestAlgorithms() {
        return daset;
    }

    public Item getSignedContent() {
        return contentInfo;
    }

    /**
     * Builds a fresh ContentInfo from content on each call and maps its content type code, 1 to 6,
     * onto the matching DerUtil OID array; any other code returns null.
     */
    public byte[] getSignedContentTypeOID(byte der[], Item content) {
        byte[] res = null;
        switch(new ContentInfo(der, content.offset, content.length).getContentType()) {
        case 1:
            res = DerUtil.OID_Data;
            break;

        case 2:
            res = DerUtil.OID_SignedData;
            break;

        case 3:
            res = DerUtil.OID_EnvelopedData;
            break;

        case 4:
            res = DerUtil.OID_SignedAndEnvelopedData;
            break;

        case 5:
            res = DerUtil.OID_DigestedData;
            break;

        case 6:
            res = DerUtil.OID_EncryptedData;
            break;

        default:
            break;
        }
        return res;
    }

   public Collection getSignerInfos() {
        return vSignerInfos;
    }

    public int getVersion() {
        return _ver;
    }

    public void parse(byte buf[],int offset, int INLen) {
        Item item = new Item();
        int  i;      
        if (DerUtil.debug)
            System.out.println("SignedData Parsing...\n");
        // The outer header is read first, and its content offset is used to enter the first child.
        // computeOffset results stay relative to offset, so offset2 tracks the next field and each
        // stored Item is shifted by offset.
        DerUtil.computeOffset(buf, item, offset, 0);
        DerUtil.computeOffset(buf, item, offset, item.offset);
        int offset2 = item.offset + item.length;
        item.offset += offset;
        version = new Item(item);
        _ver = DerUtil.toInt(buf, version.offset, version.length);
        DerUtil.computeOffset(buf, item, offset, offset2);
        offset2 = item.offset + item.length;
	    item.offset += offset;
	    digestAlgorithms = new Item(item);

	    DerUtil.parseSequence(buf, digestAlgorithms, daset);
	    
        if(DerUtil.debug) {
            System.out.println("Parsing digestAlgorithms....");
            DerUtil.printItem(buf, digestAlgorithms);
        } 
        DerUtil.computeOffset(buf, item, offset, offset2);
        offset2 = item.offset + item.length;
		item.offset += offset;
		contentInfo = new Item(item);
		if (DerUtil.debug)
		{
		    System.out.println("Parsing contentInfo....");
		    DerUtil.printItem(buf, item);
		}
		oci = new ContentInfo(buf, contentInfo);
		
		// At most OPTIONS_NUM turns are taken. A continue still uses up a turn without moving
		// offset2, so a byte that is not 0xA? just ends the scan once the turns run out.
		for(i = 0; (offset2 < INLen) && (i < OPTIONS_NUM); i++) {
	        if((buf[offset+offset2] & 0xF0) != 0xA0)
	            continue;
	        int b  = buf[offset+offset2]& 0xf;
		    DerUtil.computeOffset(buf, item, offset, offset2);
		    offset2 = item.offset + item.length;
		    item.offset += offset;
			byte byteCode = (byte)b;	        
	        
		    // The low nibble of the tag selects the list: 0xA0 or 0xA2 feed vcerts, and 0xA1 or
		    // 0xA3 feed vcrls.
		    switch((int)byteCode)
		    {
		        case 0:
		        case 2:
		            if(DerUtil.debug)
		            {
		                System.out.println("Parsing Certificates....");
		                DerUtil.printItem(buf, item);
		            }
		            DerUtil.parseSequence(buf, item, vcerts);
		            break;

		        case 1:
		        case 3:
		            if(DerUtil.debug)
		            {
		                System.out.println("Parsing CRLs....");
		                DerUtil.printItem(buf, item);
		            }
		            DerUtil.parseSequence(buf, item.offset, item.length, vcrls);
		            break;

		        default:
		            break;
		    }
		}

		// signerInfos is parsed only when the next tag lacks both the 0x80 and 0x20 bits, as a SET
		// tag 0x31 does (0x31 & 0xA0 = 0x20); offset2 is not advanced because nothing is read
		// after it.
		if(offset2 < INLen && (buf[offset+offset2] & 0xA0) != 0xA0)
		{
            DerUtil.computeOffset(buf, item, offset, offset2);
            item.offset += offset;
            DerUtil.parseSequence(buf, item, vSignerInfos);
		}
    }
}
