/*
 * Parses a DER-encoded PKCS#7 message in place, keeping Item records of offset, length and tag
 * size into the caller's array rather than copying structures. pkcs7Data reads the outer content
 * type and dispatches on its number. Type 1 records the raw data. Type 2 collects certificates,
 * CRLs and digest algorithms, then finds the certificate whose issuer and serial number match a
 * signer info. Type 3 copies the encryption algorithm OID, the IV, the encrypted content and the
 * recipient infos. Type 4 stores a SignedAndEnvelopedData. Getters return defaults until pkcs7Data
 * runs, and returned Items are only meaningful against the same array that was parsed.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;

import org.fenvavia.util.encoders.Base64;

public class CNFastPkcs7 {
  /**
   * Contents of the element that follows the content-type OID in the outer structure; the signed,
   * enveloped and signed-and-enveloped branches parse from it.
   */
  private Item contents;
  private byte[] p7b;
  private int contentType = 0;
  private int version = 0;
  private int signVersion = 0;
  /**
   * certs, crls, daset and signerInfos are appended to by each pkcs7Data call and are not cleared
   * in between, so reusing one instance across messages mixes their entries.
   */
  private ArrayList certs = new ArrayList();
  private ArrayList crls = new ArrayList();
  private ArrayList daset = new ArrayList();
  private ArrayList signerInfos = new ArrayList();
  /**
   * Stays an empty Item unless some certificate's issuer and serial bytes match a signer info.
   */
  private Item signCert = new Item();
  /**
   * Set first from the first listed digest algorithm, then overwritten by a matched signer's own
   * digest algorithm OID.
   */
  private String digestAlgorithm = null;
  private String digestEncryptionAlgorithm = null;
  private Item digest = new Item();
  private Item data = new Item();
  private Item rawData = new Item();
  private EnvelopedData ed = null;
  
  //envelope Data 相关
  private byte [] encryptedContentInfo = null;
  /**
   * Filled only for enveloped data (type 3): the content-encryption algorithm OID string, left
   * null when that Item is empty.
   */
  private String encryptedContentInfoAlgIdStr = null;
  /**
   * IV bytes copied from the algorithm parameters; null when they are absent or encoded as ASN.1
   * NULL.
   */
  private byte [] encryptedContentInfoIvParam = null;
  
  
  /**
   * Replaced, not appended, with the recipient infos of enveloped data.
   */
  private ArrayList recipientInfos = new ArrayList();
  
	private byte[] encryptedContentInfoAlgId = null;
	SignedAndEnvelopedData	signedAndEnvelopedData = null;



  public final ArrayList getCerts() {
    return this.certs;
  }

  public final int getContentType() {
    return this.contentType;
  }

  public final ArrayList getCrls() {
    return this.crls;
  }

  public final Item getDigest() {
    return this.digest;
  }

  public final String getDigestAlgorithm() {
    return this.digestAlgorithm;
  }

  public final ArrayList getDigestAlgorithms() {
    return this.daset;
  }

  public final String getDigestEncryptionAlgorithm() {
    return this.digestEncryptionAlgorithm;
  }
  
  public final byte [] getEncryptedContentInfo(){
  	return encryptedContentInfo;
  }
  
  public final String getEncryptedContentInfoAlgIdStr(){
	  return encryptedContentInfoAlgIdStr;
  }
  public final byte[] getEncryptedContentInfoIvParam(){
  	return encryptedContentInfoIvParam;
  }
  
  public final EnvelopedData getEnvelopedData(){
  	return this.ed;
  }

  /**
   * Normalises input to DER: a first byte of 48 (0x30, the tag of a DER SEQUENCE) returns the
   * bytes unchanged. Anything else is treated as Base64 text and decoded, and any decode failure
   * gives an empty array. An empty input array throws on paramP7b[0]. The result is returned, not
   * stored, so it must still be passed to pkcs7Data.
   */
  public byte[] getPkcs7(byte[] paramP7b) {
  	byte[] tmpp7b = (paramP7b[0] == 48) ? paramP7b : new byte[0];
	if (paramP7b[0] != 48) {
		try {
			tmpp7b = Base64.decode(paramP7b);
		} catch (Exception e) {
			tmpp7b = new byte[0];
		}
	}
	return tmpp7b;
  }
    
  public final Item getRawData() {
    return this.rawData;
  }
  
  public final ArrayList getRecipientInfos(){
  	return this.recipientInfos;
  }

  public final Item getSignCert() {
    return this.signCert;

  }
  public final int getSignInfoVersion(){
  	return this.signVersion;
  }
  
  public SignedAndEnvelopedData getSignedAndEnvelopedData(){
  	return signedAndEnvelopedData;
  }

  public final int getVersion() {
    return this.version;

  }
  
  /**
   * Walks the DER with DerUtil.computeOffset, which records in the Item the contents offset and
   * length of the element read at a position; with a base of 0 those offsets are absolute in p7b.
   * Returns true on every path that completes, so the result does not say what was found.
   */
  public boolean pkcs7Data(byte[] p7b) {
    Item localItem1 = new Item();
    // First the outer SEQUENCE header, then the first element inside it, which holds the
    // content-type OID.
    DerUtil.computeOffset(p7b, localItem1, 0, 0);
    DerUtil.computeOffset(p7b, localItem1, 0, localItem1.offset);

    this.contentType = DerUtil.getContentType(p7b, localItem1.offset, localItem1.length);
    // The element right after the OID, at offset plus length, is the wrapper whose contents the
    // typed branches parse.
    DerUtil.computeOffset(p7b, localItem1, 0, localItem1.offset + localItem1.length);
    this.contents = new Item(localItem1);

    switch (this.contentType) {
    case 1:
      this.data = new Item(localItem1);
      if (this.data.length > 0) {
        // computeOffset leaves rawData.offset relative to its base data.offset, so that base is
        // added to make it absolute.
        DerUtil.computeOffset(p7b, this.rawData, this.data.offset, 0);
        Item localItem2 = this.rawData;
        localItem2.offset += this.data.offset;
      }
      break;
    case 2:
        Item localItem6 = this.contents;
        // Signed data is parsed over the wrapper contents; its inner content info gives the raw
        // data Item.
        SignedData localObject = new SignedData(p7b, localItem6);
        this.version = ((SignedData)localObject).getVersion();
        Item localItem5 = ((SignedData)localObject).getContentInfo().getContent();
        Item localContentItem = new Item(localItem5);

        RawData localRawData = new RawData(p7b, localContentItem);
        
        byte [] p7bData = 
			new byte[((RawData) localRawData).getData().length];
		System.arraycopy(((RawData) localRawData).getData(), 0,
					p7bData, 0, p7bData.length);
			        
        Item localItem3 = localRawData.getRawData();
        this.rawData = new Item(localItem3);
        this.certs.addAll(((SignedData)localObject).getCertificates());

        this.crls.addAll(((SignedData)localObject).getCrls());
        // addAll returns true only when SignedData listed at least one digest algorithm, so entry
        // 0 is read only then; otherwise digestAlgorithm stays null unless a signer match sets it.
        boolean bool1 = this.daset.addAll(((SignedData)localObject).getDigestAlgorithms());
        if (bool1) {
          if (DerUtil.debug) {
            for (int i = 0; i < this.daset.size(); i++) {
              DerUtil.printItemAndTag(p7b, (Item)this.daset.get(i));
              System.out.println("Digest Algorithms: " + DerUtil.toDERObjectIdentifier(p7b, ((Item)this.daset.get(i)).offset, ((Item)this.daset.get(i)).length));
            }
          }
          
          this.digestAlgorithm = DerUtil.toDERObjectIdentifier(p7b, ((Item)this.daset.get(0)).offset, ((Item)this.daset.get(0)).length);
          
        }
        
        //add all signed info data, if there is more than one.
        ArrayList locSignerInfos = new java.util.ArrayList();
        boolean bSignedInfos = locSignerInfos.addAll(((SignedData)localObject).getSignerInfos());
        
        if(bSignedInfos) {
        	for(int locSignedInfoId = 0; locSignedInfoId < locSignerInfos.size(); locSignedInfoId++) {
				Item itemPreParse = ((Item) locSignerInfos.get(locSignedInfoId));
				Item signerInfoItem = new Item();
				// Signer info Items point at their contents, so offset and length are widened by
				// tagsize to hand SignerInfo the whole element, tag and length bytes included.
				signerInfoItem.offset = itemPreParse.offset - itemPreParse.tagsize;
				signerInfoItem.length = itemPreParse.length + itemPreParse.tagsize;
				SignerInfo signerInfo = new SignerInfo(p7b,  signerInfoItem.offset, signerInfoItem.length);
				signerInfos.add(signerInfo);
	        	
	        	if(DerUtil.debug){
	        		printSignerInfo(p7b, signerInfo);	
	        	}
	        	
		        Item localItem4 = signerInfo.getIssuerAndSerialNumber();
		        IssuerAndSerialNumber localIssuerAndSerialNumber = new IssuerAndSerialNumber(p7b, localItem4);
		        Item localItem5_1 = localIssuerAndSerialNumber.getIssuer();
		        Item localIssuerItem = new Item(localItem5_1);
		        if (DerUtil.debug) {
		        	System.out.println("IssuerItem:");
		        	DerUtil.printItem(p7b, localIssuerItem);
		        }
		
		          // Each certificate is widened the same way and parsed, then compared with the
		          // signer's issuer and serial. The loop does not stop at a match, so with several
		          // matches, across signers or certificates, the last one decides signCert, both
		          // algorithms, digest and signVersion.
		          for (int k = 0; k < this.certs.size(); k++) {
			            Item localItem = new Item();
			            localItem.tagsize = ((Item)this.certs.get(k)).tagsize;
			            localItem.length = (((Item)this.certs.get(k)).length + localItem.tagsize);
			            localItem.offset = (((Item)this.certs.get(k)).offset - localItem.tagsize);
			            FX509Certificate localX509Certificate = new FX509Certificate(p7b, localItem);
			            // Serial bytes in p7b are compared with getSn() from index 0 over the
			            // certificate serial's length.
			            if ((DerUtil.isEqual(p7b, localIssuerItem.offset - localIssuerItem.tagsize, p7b,
			              localX509Certificate.getIssuer().offset, localIssuerItem.length)) && (DerUtil.isEqual(p7b, localX509Certificate.getSerialNumber().offset,
		                localIssuerAndSerialNumber.getSerialNumber().getSn(), 0, localX509Certificate.getSerialNumber().length))) {
			              Item localItem6_1 = (Item)this.certs.get(k);
			              this.signCert = new Item(localItem6_1);
			
			              this.digestAlgorithm = DerUtil.toDERObjectIdentifier(
			            		  p7b, signerInfo.getDigestAlgorithm().offset,
			            		  signerInfo.getDigestAlgorithm().length);
			              
			              this.digestEncryptionAlgorithm = DerUtil.toDERObjectIdentifier(
			            		  p7b, signerInfo.getDigestEncryptionAlgorithm().offset, signerInfo.getDigestEncryptionAlgorithm().length);
			              
			              Item localItem9 = signerInfo.getEncryptedDigest();
			              this.digest = new Item(localItem9);
			              this.signVersion = signerInfo.getSignerInfoVersion();
			            }
			          }
			          
        	}
        	
        	locSignerInfos.clear();
        }
      break;
    case 3:
      Item localItem9 = this.contents;
      // Enveloped data: the algorithm OID, IV and encrypted content are taken from p7b only when
      // their Items are non-empty.
      ed = new EnvelopedData(p7b, localItem9);
      
      if(ed.getEncryptedContentInfoObject() != null){
          Item alg_id = ed.getEncryptedContentInfoObject().getContentEncryptionAlgorithm();
          if(alg_id.length > 0)
        	  encryptedContentInfoAlgIdStr = DerUtil.toDERObjectIdentifier(p7b, alg_id.offset, alg_id.length);;
          
          Item localItem7 = ed.getEncryptedContentInfoObject().getIvParameter();
          // offset minus tagsize is the parameter's tag byte; tag 0x05 (ASN.1 NULL) means there is
          // no IV, so nothing is copied.
          if( (localItem7.length > 0) && ((p7b[localItem7.offset - localItem7.tagsize]&0xff) != 0x05) ){ // 0x05 is 'NULL', it's error
          	this.encryptedContentInfoIvParam = new byte[localItem7.length];
          	System.arraycopy(p7b, localItem7.offset, this.encryptedContentInfoIvParam, 0, localItem7.length);
          }
          
          Item localItem8 = ed.getEncryptedContentInfoObject().getEncryptedContent();
          if(localItem8.length > 0){
          	this.encryptedContentInfo = new byte[localItem8.length];
          	System.arraycopy(p7b, localItem8.offset, this.encryptedContentInfo, 0, localItem8.length);
          	
          }
       }  	
       // Read whether or not an encrypted content info object was present.
       this.recipientInfos = ed.getVRecipientInfo();

      if (DerUtil.debug) {
        System.out.println("Version is " + ed.getVer());
        DerUtil.printItem(p7b, ed.getEncryptedContentInfo());
      }
      break;
    case 4:
        Item localItem11 = this.contents;
        // Signed-and-enveloped data is only stored as its parsed object; none of the other fields
        // are filled.
        signedAndEnvelopedData = new SignedAndEnvelopedData(p7b, localItem11);

      break;
    // Other content types leave every field at its previous value.
    case 10: case 6: case 7: case 8: case 9: case 11: default:
      break;
    }


    return true;
  }

	/**
	 * Debug dump to standard output of one signer info's parts, including both algorithm OIDs and
	 * the serial number; pkcs7Data calls it only when DerUtil.debug is set.
	 */
	public void printSignerInfo(byte[] p7b, SignerInfo signerInfo) {
		System.out.println("getAaSequence:");
		DerUtil.printItem(p7b, signerInfo.getAaSequence());
		
		System.out.println("getAuthenticatedAttributes:");
		DerUtil.printItem(p7b, signerInfo.getAuthenticatedAttributes());
		
		
		System.out.println("getDigestAlgorithm: "
				+ DerUtil.toDERObjectIdentifier(p7b, signerInfo.getDigestAlgorithm().offset, signerInfo.getDigestAlgorithm().length));
		DerUtil.printItem(p7b, signerInfo.getDigestAlgorithm());
		
		System.out.println("getDigestEncryptionAlgorithm: "
				+ DerUtil.toDERObjectIdentifier(p7b, signerInfo.getDigestEncryptionAlgorithm().offset, signerInfo.getDigestEncryptionAlgorithm().length));
		DerUtil.printItem(p7b, signerInfo.getDigestEncryptionAlgorithm());

		System.out.println("getIssuerAndSerialNumber:");
		DerUtil.printItem(p7b, signerInfo.getIssuerAndSerialNumber());
		
		IssuerAndSerialNumber issuerAndSerialNumber = 
			new IssuerAndSerialNumber(p7b, signerInfo.getIssuerAndSerialNumber());			
		System.out.println("SN=" + issuerAndSerialNumber.getSerialNumber().getSerialNumber());
		
		System.out.println("getUnauthenticatedAttributes:");
		DerUtil.printItem(p7b, signerInfo.getUnauthenticatedAttributes());
	}
}
