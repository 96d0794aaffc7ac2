/*
 * Finds the first DER element in a given span and keeps both its absolute position and a copy of
 * its content bytes.
 */
package org.fenvavia.jce.fastparser;

public class RawData
{
    private byte[] data = null;

    private Item rawData = new Item();

    public RawData(byte[] data, Item item)
    {
        parse(data, item.offset, item.length);
    }

    private void parse(byte[] raw, int offset, int len)
    {
        if (DerUtil.debug)
        {
            System.out.println("Entering RawData Parse @ (" + Integer.toHexString(offset) + "," + len + ")");
            DerUtil.printBytes(raw, offset, len, 16);
        }
        // Two bytes is the smallest tag-and-length header; a shorter span leaves data null and
        // rawData empty.
        if (len >= 2)
        {
            DerUtil.computeOffset(raw, this.rawData, offset, 0);
            this.rawData.offset += offset;

            // A zero-length element is reset to a fresh Item, so its offset is zero rather than a
            // position in the array.
            if (this.rawData.length > 0)
            {
                this.data = new byte[this.rawData.length];
                System.arraycopy(raw, this.rawData.offset, this.data, 0, this.rawData.length);

                if (DerUtil.debug)
                {
                    System.out.println("Data @ RawData Class:");
                    DerUtil.printBytes(this.data, 0, this.data.length, 16);
                }
            }
            else
                this.rawData = new Item();
        }
    }

    public byte[] getData()
    {
        return this.data != null ? this.data : new byte[0];
    }

    public Item getRawData()
    {
        return this.rawData;
    }

    /**
     * Copies item's content into out, which must hold item.length bytes; nothing is copied if item
     * is empty or runs past the end of in.
     */
    public void getRawData(byte[] in, Item item, byte[] out)
    {
        if ((item.length > 0) && (item.offset + item.length <= in.length))
        {
            byte[] bytes = new byte[item.length];
            System.arraycopy(in, item.offset, out, 0, item.length);
        }
    }
}
