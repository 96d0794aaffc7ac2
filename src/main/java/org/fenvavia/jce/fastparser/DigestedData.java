/*
 * Finds the four top-level elements of a digested-data SEQUENCE (version, digest algorithm,
 * content info, digest) and keeps each one as an Item with absolute offsets into the caller's
 * array. parse reads the fields in that fixed order with DerUtil.computeOffset, carrying a
 * position relative to the start argument. The getters and setters expose or replace the resulting
 * Items.
 */
package org.fenvavia.jce.fastparser;

public class DigestedData {
    private Item _contentInfo;
    private Item _digest;
    private Item _digestAlgorithm;
    private Item _version;
    private boolean debug=false;
    
    /**
     * item.offset must point at the SEQUENCE's tag byte, because parse skips one header before
     * reading version.
     */
    public DigestedData(byte[] src,Item item){
        parse(src,item.offset,item.length);
    }
    public DigestedData(){
        
    }
    public final Item get_contentInfo() {
        return _contentInfo;
    }
    public final Item get_digest() {
        return _digest;
    }
    public final Item get_digestAlgorithm() {
        return _digestAlgorithm;
    }
    public final Item get_version() {
        return _version;
    }
    public  void parse(byte[] src, int offset, int length) {
        Item tempItem=new Item();
        // scope starts at zero; the first call steps over the outer SEQUENCE header, so version
        // is parsed from its first element.
        int  scope=tempItem.offset; 
        DerUtil.computeOffset(src, tempItem, offset, scope);
        //version
        DerUtil.computeOffset(src, tempItem, offset, tempItem.offset);
        // scope is taken before offset is added, because computeOffset wants positions relative to
        // offset. For example, version 02 01 00 after a four-byte header sits at relative 4, so
        // the next field starts at relative 7.
        scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        _version=new Item(tempItem);
        
        //digestalgorithm
        DerUtil.computeOffset(src, tempItem, offset, scope);
        scope=tempItem.offset+tempItem.length;    
        tempItem.offset+=offset;        
        _digestAlgorithm=new Item(tempItem);
        
        //contentinfo
        DerUtil.computeOffset(src, tempItem, offset, scope);
        scope=tempItem.offset+tempItem.length;
        tempItem.offset+=offset;
        _contentInfo=new Item(tempItem);
        
        //digest
        DerUtil.computeOffset(src, tempItem, offset, scope);        
        // digest is the last field, so scope is not advanced; a field missing at the end gets a
        // cleared Item with zero length.
        tempItem.offset+=offset;
        _digest=new Item(tempItem);
        
        if(DerUtil.debug){
            System.out.println("Version=");
            DerUtil.printItem(src, _version);
            
            System.out.println("DigestAlgorithm=");
            DerUtil.printItem(src, _digestAlgorithm);
            
            System.out.println("ContentInfo=");
            DerUtil.printItem(src, _contentInfo);
            
            System.out.println("Digest=");
            DerUtil.printItem(src, _digest);
        }
    }
    public final void set_contentInfo(Item value) {
        _contentInfo = value;
    }
    public final void set_digest(Item value) {
        _digest = value;
    }
    public final void set_digestAlgorithm(Item value) {
        _digestAlgorithm = value;
    }
    public final void set_version(Item value) {
        _version = value;
    }
}
