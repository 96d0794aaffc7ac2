/*
 * Holds a DER element's position as three public ints. Across these files, offset is where the
 * content starts, length is the content size, and tagsize is the number of header bytes before it,
 * so offset - tagsize is the tag byte. Callers reuse one scratch Item and copy it with the copy
 * constructor before moving on.
 */
package org.fenvavia.jce.fastparser;

public class Item
{
    public int length;

    public int offset;

    public int tagsize;

    public Item()
    {
        this.offset = 0;
        this.length = 0;
        this.tagsize = 0;
    }

    public Item(int offset, int length, int tag)
    {
        this.offset = offset;
        this.length = length;
        this.tagsize = tag;
    }

    /**
     * A null source yields an all-zero Item instead of failing, so a possibly absent element can
     * be copied.
     */
    public Item(Item item)
    {
        if (null != item)
        {
            this.offset = item.offset;
            this.length = item.length;
            this.tagsize = item.tagsize;
        }
        else
        {
            this.offset = 0;
            this.length = 0;
            this.tagsize = 0;
        }
    }

    public int getLength()
    {
        return this.length;
    }

    public int getOffset()
    {
        return this.offset;
    }

    public final int getTagsize()
    {
        return this.tagsize;
    }

    public void setLength(int len)
    {
        this.length = len;
    }

    public void setOffset(int off)
    {
        this.offset = off;
    }

    public final void setTagsize(int tagsize)
    {
        this.tagsize = tagsize;
    }

    @Override
    public String toString()
    {
        String str = "Offset=" + this.offset + ",Length=" + this.length + ",TagSize=" + this.tagsize;
        return str;
    }
}
