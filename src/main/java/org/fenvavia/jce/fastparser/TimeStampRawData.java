/*
 * Locates the parts of a time-stamp structure inside a DER buffer and keeps both their positions
 * and copies of their bytes for later digest work. parse runs once from the constructor and walks
 * nested elements with computeOffset on base 0, so every Item offset is absolute in buf. The raw
 * data, original hash, serial number and time are then copied out only when their ranges are
 * non-empty and fit inside buf. Otherwise the Item is reset to a fresh one and its byte array
 * stays null. The setters replace a stored Item or array on its own, without updating its partner.
 */
package org.fenvavia.jce.fastparser;

public class TimeStampRawData
{

    public static final byte OID_TimeStamping[] = {
        43, 6, 1, 5, 5, 7, 3, 8
    };
    private Item version;
    private byte versionByte[];
    private Item contentType;
    private byte contentTypeByte[];
    private Item digestAlgorithms;
    private byte digestAlgorithmsByte[];
    private Item originalHashData;
    private byte originalHashDataByte[];
    private Item serialNumber;
    private byte serialNumberByte[];
    private Item generalizedTime;
    private byte generalizedTimeByte[];
    private Item rawData;
    private byte rawDataByte[];

    
/* 构造函数*/
    public TimeStampRawData(byte buf[], Item item)
    {
        version = new Item();
        versionByte = null;
        contentType = new Item();
        contentTypeByte = null;
        digestAlgorithms = new Item();
        digestAlgorithmsByte = null;
        originalHashData = new Item();
        originalHashDataByte = null;
        serialNumber = new Item();
        serialNumberByte = null;
        generalizedTime = new Item();
        generalizedTimeByte = null;
        rawData = new Item();
        rawDataByte = null;
        parse(buf, item.offset, item.length);
    }
/*解析函数根据调用者传入的字节数组及TimeStampTq的偏移量和长度：
buf: 包含TimeStampTq的内容
offset, length: TimeStampTq在buf中的偏移量和长度
同时，本函数还计算并赋值TimeStampRawData相关成员变量，该成员变量可以用于后续摘要计算*/
    private void parse(byte buf[], int offset, int length)
    {
        // Two bytes is the smallest possible element, so shorter input leaves every field at its
        // initial empty Item and null array.
        if(length >= 2)
        {
            // rawData becomes the content of the element at offset. Its first child is then
            // entered to reach version, and contentType is the element right after version.
            DerUtil.computeOffset(buf, rawData, 0, offset);
            Item item = new Item();
            DerUtil.computeOffset(buf, item, 0, rawData.offset);
            DerUtil.computeOffset(buf, version, 0, item.offset);
            DerUtil.computeOffset(buf, contentType, 0, version.offset + version.length);
            // item is reused for the element after contentType. item1 keeps a copy, so
            // digestAlgorithms and originalHashData come from inside it, while serialNumber and
            // generalizedTime follow it at the same level.
            DerUtil.computeOffset(buf, item, 0, contentType.offset + contentType.length);
            Item item1 = new Item(item);
            DerUtil.computeOffset(buf, digestAlgorithms, 0, item1.offset);
            DerUtil.computeOffset(buf, originalHashData, 0, digestAlgorithms.offset + digestAlgorithms.length);
            DerUtil.computeOffset(buf, serialNumber, 0, item1.offset + item1.length);
            DerUtil.computeOffset(buf, generalizedTime, 0, serialNumber.offset + serialNumber.length);
            if(isWithin(buf, rawData))
            {
                rawDataByte = new byte[rawData.length];
                System.arraycopy(buf, rawData.offset, rawDataByte, 0, rawData.length);
            } else
            {
                rawData = new Item();
            }
            if(isWithin(buf, originalHashData))
            {
                originalHashDataByte = new byte[originalHashData.length];
                System.arraycopy(buf, originalHashData.offset, originalHashDataByte, 0, originalHashData.length);
            } else
            {
                originalHashData = new Item();
            }
            if(isWithin(buf, serialNumber))
            {
                serialNumberByte = new byte[serialNumber.length];
                System.arraycopy(buf, serialNumber.offset, serialNumberByte, 0, serialNumber.length);
            } else
            {
                serialNumber = new Item();
            }
            if(isWithin(buf, generalizedTime))
            {
                generalizedTimeByte = new byte[generalizedTime.length];
                System.arraycopy(buf, generalizedTime.offset, generalizedTimeByte, 0, generalizedTime.length);
            } else
            {
                generalizedTime = new Item();
            }
        }
    }

    /**
     * Unlike the check in SubjectPublicKeyInfo, a zero length fails here, so an empty element is
     * treated like a missing one. Comparing against buf.length - item.offset avoids the int
     * overflow that offset + length could hit.
     */
    private static boolean isWithin(byte buf[], Item item)
    {
        return item.length > 0 && item.offset >= 0 && item.length <= buf.length - item.offset;
    }
    /*取时间的单元对象*/
    public Item getGeneralizedTime()
    {
        return generalizedTime;
    }
    /*取时间的字节数组*/
    public byte[] getGeneralizedTimeByte()
    {
        return generalizedTimeByte;
    }
    /*取原始摘要数据的单元对象*/
    public Item getOriginalHashData()
    {
        return originalHashData;
    }
    /*取原始摘要数据的字节数组*/
    public byte[] getOriginalHashDataByte()
    {
        return originalHashDataByte;
    }
    
    public Item getRawData()
    {
        return rawData;
    }

    /**
     * Copies item's bytes from buff into dest starting at index 0 when the item is non-empty and
     * ends within buff. dest must hold at least item.length bytes, or arraycopy throws.
     */
    public void getRawData(byte buff[], Item item, byte dest[])
    {
        if(item.length > 0)
            if(item.offset + item.length <= buff.length)
            {
                byte data[] = new byte[item.length];
                System.arraycopy(buff, item.offset, dest, 0, item.length);
            }
    }
    
    /**
     * Returns an empty array rather than null when rawData could not be copied, unlike the other
     * byte getters.
     */
    public byte[] getRawDataByte()
    {
        if(rawDataByte != null)
            return rawDataByte;
        else
            return new byte[0];
    }

    public Item getSerialNumber()
    {
        return serialNumber;
    }
    /*取序列号的字节数组*/
    public byte[] getSerialNumberByte()
    {
        return serialNumberByte;
    }
    /*设置时间的单元对象*/
    public void setGeneralizedTime(Item item)
    {
        generalizedTime = item;
    }
    /*设置时间的字节数组*/
    public void setGeneralizedTimeByte(byte bytes[])
    {
        generalizedTimeByte = bytes;
    }
    /*设置原始摘要数据的单元对象*/
    public void setOriginalHashData(Item item)
    {
        originalHashData = item;
    }
    /*设置原始摘要数据的字节数组*/
    public void setOriginalHashDataByte(byte bytes[])
    {
        originalHashDataByte = bytes;
    }
    /*设置序列号的单元对象*/
    public void setSerialNumber(Item item)
    {
        serialNumber = item;
    }
    /*设置序列号的字节数组*/
    public void setSerialNumberByte(byte bytes[])
    {
        serialNumberByte = bytes;
    }
}
