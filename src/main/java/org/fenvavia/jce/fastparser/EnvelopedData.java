/*
 * Parses an enveloped-data SEQUENCE into Items for the version, the recipient-info set and the
 * encrypted content info. It then parses the encrypted content info into an EncryptedContentInfo
 * and each recipient entry into a RecipientInfo, collected in vRecipientInfo. Offsets stored in
 * Items are absolute in the caller's array, while positions passed to DerUtil.computeOffset stay
 * relative to the region being walked.
 */
package org.fenvavia.jce.fastparser;

import java.util.ArrayList;

public class EnvelopedData {
    //构造ASN1结构相关的信息
    private Item version=new Item();
    private Item recipientInfos=new Item();
    private Item encryptedContentInfo=new Item();
    /**
     * Holds RecipientInfo objects in the order they appear; parse appends without clearing, so a
     * second parse adds a second set.
     */
    private ArrayList vRecipientInfo=new ArrayList(1);
    private EncryptedContentInfo oEncryptedContentInfo=new EncryptedContentInfo();
    /**
     * item.offset must point at the SEQUENCE's tag byte, since parse skips one header first.
     */
    public EnvelopedData(byte[] src,Item item){
        parse(src,item.offset,item.length);        
    }
    public EnvelopedData(){
    }
    public final Item getEncryptedContentInfo() {
        return encryptedContentInfo;
    }
    public final EncryptedContentInfo getEncryptedContentInfoObject(){
        return oEncryptedContentInfo;
    }
    public final Item getRecipientInfos() {
        return recipientInfos;
    }
    public final ArrayList getVRecipientInfo() {
        return vRecipientInfo;
    }
    public final Item getVer() {
        return version;
    }
    public void parse(byte[] src, int offset, int length) {
        if(DerUtil.debug)
            DerUtil.printBytes(src, offset, length, 16);
        Item tempItem=new Item();
        int scope=0;
        DerUtil.computeOffset(src, tempItem, offset, scope);//取外层seq，原length
        DerUtil.computeOffset(src, tempItem, offset, tempItem.offset);//取包含版本号的length，滑动
        scope=tempItem.offset+tempItem.length;//在版本好之后
        tempItem.offset+=offset;
        this.version=new Item(tempItem);
        
        DerUtil.computeOffset(src, tempItem, offset, scope);
        scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        this.recipientInfos=new Item(tempItem);
        
        DerUtil.computeOffset(src, tempItem, offset, scope);
        // Last field read, so scope is not advanced; this content offset is the first inner
        // element, which is what EncryptedContentInfo.parse expects.
        tempItem.offset+=offset;
        this.encryptedContentInfo=new Item(tempItem);
                
        if(DerUtil.debug){
            System.out.println("Version is ("+this.version.offset+","+this.version.length+")");            
            System.out.println("RecipientInfos is ("+this.recipientInfos.offset+","+this.recipientInfos.length+")");            
            System.out.println("encryptedContentInfo is ("+this.encryptedContentInfo.offset+","+this.encryptedContentInfo.length+")");
        }
        // Must run after the assignment above, since it reads encryptedContentInfo's absolute
        // offset and length.
        oEncryptedContentInfo.parse(src, this.encryptedContentInfo.offset, this.encryptedContentInfo.length);
        scope=0;
        RecipientInfo ri=null;
        // Walks the set's content with scope relative to its offset; each element's absolute
        // content offset and length go to RecipientInfo.parse.
        while(scope<this.recipientInfos.length){
            DerUtil.computeOffset(src, tempItem, this.recipientInfos.offset, scope);
            int next=tempItem.offset+tempItem.length;
            // A cleared item leaves next equal to scope, so this stops a loop that would otherwise
            // never advance.
            if(next<=scope)
                break;
            scope=next;
            tempItem.offset+=this.recipientInfos.offset;
            ri=new RecipientInfo();
            ri.parse(src, tempItem.offset, tempItem.length);
            if(DerUtil.debug){
                DerUtil.printItem(src, tempItem);
            }
            this.vRecipientInfo.add(ri);
        }
    }
}
