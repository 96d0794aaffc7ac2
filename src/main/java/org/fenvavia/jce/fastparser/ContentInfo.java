/*
 * Reads one PKCS#7 ContentInfo from a byte range: its content-type number and, when present, the
 * Item for the explicit content that follows the type OID, with an absolute offset into the array.
 * Both constructors parse at once. getParsedContentInfo then builds the matching parser for types
 * 1 to 6 over that Item, using the same array, and returns null for any other type.
 */
package org.fenvavia.jce.fastparser;

public class ContentInfo
{
  private int contentType = 0;
  private Item content = new Item();

  public ContentInfo(byte[] d, int offset, int len)
  {
    parse(d, offset, len);
  }

  public ContentInfo(byte[] d, Item item)
  {
    parse(d, item.offset, item.length);
  }

  public final Item getContent()
  {
    return this.content;
  }

  public final int getContentType()
  {
    return this.contentType;
  }

  public Object getParsedContentInfo(byte[] d) {
      if(DerUtil.debug) System.out.println("Content @ " + this.content);
      Object contentObj = null;
      switch(this.contentType) {
          case 1:
            contentObj = new RawData(d, this.content);
          break;
          
          case 2:
            contentObj = new SignedData(d, this.content);
          break;
          
          case 3:
            contentObj = new EnvelopedData(d, this.content);
          break;
          
          case 4:
            contentObj = new SignedAndEnvelopedData(d, this.content);
          break;
          
          case 5:
            contentObj = new DigestedData(d, this.content);
          break;
          
          case 6:
            contentObj = new EncryptedData(d, this.content);
          break;
          
          default:
            return null;
      }
      
      return contentObj;
  }

  public void parse(byte[] d, int offset, int len)
  {
    Item item = new Item();

    if(DerUtil.debug) System.out.println("Entering ContentInfo parsing @ (" + offset + "," + len + ")");

    DerUtil.computeOffset(d, item, offset, 0);
    int inneroffset = item.offset;

    // computeOffset gives item.offset relative to offset, so offset is added before indexing d.
    this.contentType = DerUtil.getContentType(d, inneroffset + offset);

    if(DerUtil.debug) System.out.println("ContentType=" + this.contentType);

    // Move past the OID to the element that should be the explicit content.
    inneroffset += item.length;

    // explicit content must be a context-specific constructed tag
    if (
      (inneroffset >= len) || 
      (inneroffset + offset > d.length - 1) || 
		((d[(inneroffset + offset)] & 0xA0) != 160)
      ) {
      // Reached when the range ends after the OID, the position lies past the array, or the tag
      // lacks bits 0x80 and 0x20. For example, tag 0x04 gives 0x04 & 0xA0 = 0 and is rejected,
      // while 0xA0 gives 160 and passes. On rejection content stays an empty Item.
      if(DerUtil.debug) System.out.println("No Explicit !\nposition=" + inneroffset + ",offset=" + offset + ",length=" + len);
    }
    else {
      if(DerUtil.debug) System.out.println("position=" + inneroffset + ",offset=" + offset + ",length=" + len);

      DerUtil.computeOffset(d, item, offset, inneroffset);
      // Make the offset absolute so callers can index d directly.
      item.offset += offset;
      this.content = new Item(item);
      if(DerUtil.debug) System.out.println("Content is " + this.content);
    }
  }
}
