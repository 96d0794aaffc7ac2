package org.fenvavia.jce.fastparser;

/**
 * Holds the version and encryptedContentInfo items of an EncryptedData body.
 */
public class EncryptedData {
    private Item version=new Item();
    private Item encryptedContentInfo=new Item();
    
    public EncryptedData(byte[] src,Item item){
        parse(src,item.offset,item.length);
    }
    public EncryptedData(){
        
    }
    /**
     * Parses whatever item is passed in, not the stored encryptedContentInfo field.
     */
    public final EncryptedContentInfo getEncryptedContentInfo(byte[] src,Item item) {
        EncryptedContentInfo eci=new EncryptedContentInfo();
        eci.parse(src, item.offset, item.length);
        return eci;
    }
    public final Item getEncryptedContentInfo() {
        return encryptedContentInfo;
    }
    public void parse(byte[] src,int offset,int length){
        Item tempItem=new Item();
        int scope=0;
        // scope is relative to offset; each stored item gets offset added to make it absolute.
        // The first call steps over the outer SEQUENCE header, so version is its first element.
        DerUtil.computeOffset(src, tempItem, offset, scope);        
        DerUtil.computeOffset(src, tempItem, offset, tempItem.offset);
        scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        this.version=new Item(tempItem);
        
        DerUtil.computeOffset(src, tempItem, offset, scope);        
        scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        this.encryptedContentInfo=new Item(tempItem);
    }
}
