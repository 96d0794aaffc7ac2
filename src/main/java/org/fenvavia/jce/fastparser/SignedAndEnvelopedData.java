/*
 * Walks a DER-encoded signed-and-enveloped structure in order: the version integer,
 * recipientInfos, digestAlgorithms and encryptedContentInfo, then up to two context-tagged
 * certificate or CRL elements, then signerInfos. Each field is stored as an Item whose offset is
 * absolute in buf, so callers read its content straight from the same buffer. After the walk,
 * encryptedContentInfo is handed to EncryptedContentInfo.parse, and each child of recipientInfos
 * becomes a RecipientInfo in vRecipientInfo.
 */
package org.fenvavia.jce.fastparser;

import java.util.Vector;

public class SignedAndEnvelopedData {	
	private int version;
	private Item recipientInfos = new Item();
	private Item digestAlgorithms = new Item();
	private Item encryptedContentInfo = new Item();
	private Item certificates = new Item();
	private Item crls = new Item();
	private Item signerInfos = new Item();
	private EncryptedContentInfo oEncryptedContentInfo = new EncryptedContentInfo();
	private Vector vRecipientInfo = new Vector(1);

	public SignedAndEnvelopedData() {
	}

	public SignedAndEnvelopedData(byte buf[], Item der) {
		parse(buf, der.offset, der.length);
	}

	public final Item getCertificates() {
		return certificates;
	}

	public final Item getCrls() {
		return crls;
	}

	public Item getDigestAlgorithms() {
		return digestAlgorithms;
	}

	public final EncryptedContentInfo getEncryptedContentInfo() {
		return (oEncryptedContentInfo);
	}

	public final Vector getRecipientInfo() {
		return (vRecipientInfo);
	}

	public final Item getSignerInfos() {
		return signerInfos;
	}

	public int getVersion() {
		return version;
	}

	public void parse(byte buf[], int offset, int INLen) {
		int i = 0, offset2;
		Item itemt = new Item();
		// The first call reads the outer header, and its content offset is then used to step into
		// the first child. computeOffset results stay relative to offset, so offset2 chains one
		// field to the next and each stored Item is shifted by offset afterwards.
		DerUtil.computeOffset(buf, itemt, offset, 0);

		DerUtil.computeOffset(buf, itemt, offset, itemt.offset);
		offset2 = itemt.offset + itemt.length;
		itemt.offset += offset;
		version = DerUtil.toInt(buf, itemt.offset, itemt.length);
		
		DerUtil.computeOffset(buf, itemt, offset, offset2);
		offset2 = itemt.offset + itemt.length;
		itemt.offset += offset;
		recipientInfos = new Item(itemt);
		
		DerUtil.computeOffset(buf, itemt, offset, offset2);
		offset2 = itemt.offset + itemt.length;
		itemt.offset += offset;
		digestAlgorithms = new Item(itemt);

		// offset2 is advanced past encryptedContentInfo here
		DerUtil.computeOffset(buf, itemt, offset, offset2);
		offset2 = itemt.offset + itemt.length;
		itemt.offset += offset;
		encryptedContentInfo = new Item(itemt);
		
	    while (true) {
	        if(offset2 >= INLen)
	            break;
	        if(i >= 2)
	            break;
	        // Only tags whose high nibble is 0xA (context-specific, constructed) are taken as
	        // optional fields; the low nibble, for example 1 from 0xA1, picks certificates or
	        // crls.
	        if((buf[offset+offset2] & 0xF0) != 0xA0)
	            break;
	        
	        int b  = buf[offset+offset2]& 0xf;
	        
	        DerUtil.computeOffset(buf, itemt, offset, offset2);
	        
	        byte byteCode;
	        byteCode = (byte)b;
	        
	        switch(byteCode) {
	        case ((byte)0):
	        	certificates = new Item(itemt);
                certificates.offset = offset2 + offset;
	        	break;
	        	
	        case ((byte)1):
	        	crls = new Item(itemt);
                crls.offset = offset2 + offset;
	        	break;
	        	
	        case ((byte)2):
		        certificates = new Item(itemt);
	            certificates.offset = offset2 + offset;
	        	break;
	        	
	        case ((byte)3):
		        crls = new Item(itemt);
	            crls.offset = offset2 + offset;
	        	break;
	        	
	        default:
	        	break;
	        }
	        offset2 = itemt.offset + itemt.length;
	        i++;
	    }
	    
	    // signerInfos is read only if the next byte lacks both the 0x80 and 0x20 bits; a SET tag
	    // 0x31 gives 0x31 & 0xA0 = 0x20 and passes.
	    if(offset2 < INLen && ((buf[offset+offset2]&0xff) & 0xA0) != 0xA0) {
	    	DerUtil.computeOffset(buf, itemt, offset, offset2);
	        signerInfos = new Item(itemt);
	        signerInfos.offset += offset;
	    }
	    
		oEncryptedContentInfo.parse(buf, encryptedContentInfo.offset, encryptedContentInfo.length);
	 
	    
	    // offset is reused here as a cursor relative to recipientInfos.offset; an empty
	    // recipientInfos skips the loop and leaves vRecipientInfo empty.
	    offset=0;
	    while (offset < recipientInfos.length) {
	    	DerUtil.computeOffset(buf, itemt, recipientInfos.offset, offset);
	    	offset = itemt.offset+itemt.length;
	    	itemt.offset += recipientInfos.offset;
	    	RecipientInfo prrr= new RecipientInfo();
	    	prrr.parse(buf, itemt.offset, itemt.length);
	    	vRecipientInfo.add(prrr);
	    }
	
	}
}
