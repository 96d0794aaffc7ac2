/*
 * Splits an encrypted-content-info body into Items for its content type, encryption algorithm,
 * optional IV and encrypted content. It also keeps a small integer content type read from the type
 * element. parse expects offset at the first element, not at a SEQUENCE header, and fills the
 * fields in order; any field it does not reach keeps the empty Item set at construction.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;

public class EncryptedContentInfo {
    //构造ASN1结构相关的信息
    private Item contentType=new Item();
    private Item contentEncryptionAlgorithm=new Item();
    private Item iv=new Item();
    private Item encryptedContent=new Item();
    /**
     * Result of DerUtil.getContentType on the type element's content; 0 when the prefix does not
     * match or parse returned early.
     */
    private int ct;
    
    public final Item getContentEncryptionAlgorithm() {
        return contentEncryptionAlgorithm;
    }
    public final Item getContentType() {
        return contentType;
    }
    public final int getCt() {
        return ct;
    }
    public final Item getEncryptedContent() {
        return encryptedContent;
    }
    public final Item getIvParameter() {
        return iv;
    }
    public void parse(byte[] src,int offset,int length){
        if(length<2)return;//为空时忽略
        Item tempItem=new Item();
        DerUtil.computeOffset(src, tempItem, offset, 0);        
        int scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        this.contentType=new Item(tempItem);
        // contentType.offset is already absolute here, so the prefix check reads the element's
        // content directly.
        ct=DerUtil.getContentType(src, contentType.offset);
        DerUtil.computeOffset(src, tempItem, offset, scope);
        scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        this.contentEncryptionAlgorithm=new Item(tempItem);
        // The algorithm's elements are listed, and the second one, when present, is kept as iv;
        // with a single element iv stays empty.
        if(tempItem.length>0){
            ArrayList<Item> l=new ArrayList<Item>(1);
            DerUtil.parseSequence(src, tempItem, l);
            if(l.size()>1)
                this.iv=new Item(l.get(1));
        }
        // The encrypted content is read only when at least three bytes remain after the algorithm,
        // room for a header and one content byte.
        if(scope<length-2){//为空时忽略
            DerUtil.computeOffset(src, tempItem, offset, scope);        
            scope=tempItem.offset+tempItem.length;
            tempItem.offset+=offset;
            this.encryptedContent=new Item(tempItem);
        }
        if(DerUtil.debug){
            System.out.println("@EncryptedContentInfo\nContentEncryptionAlgorithm:"+DerUtil.toDERObjectIdentifier(src, contentEncryptionAlgorithm.offset, contentEncryptionAlgorithm.length));
            DerUtil.printItem(src, this.contentEncryptionAlgorithm);
            System.out.println("EncryptedContent:");            
            DerUtil.printItem(src, this.encryptedContent);
        }
    }
}
