/*
 * Reads DER-encoded structures by doing index arithmetic over a byte array instead of building
 * objects. computeOffset decodes one tag-and-length header into an Item (offset, length, tagsize),
 * and parseSequence repeats that step to list each element inside a region, giving them absolute
 * offsets. Callers then copy bytes out of an Item with copyByteArray, getItemData or
 * getItemDataAndTag, match fixed byte prefixes with getContentType or isTimeStampContent, or
 * render an object identifier as dotted text. The static debug flag gates the console output.
 * Other helpers hand whole arrays to ASN1InputStream and DEROutputStream.
 */
package org.fenvavia.jce.fastparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.DEREncodable;
import org.fenvavia.asn1.DERObject;
import org.fenvavia.asn1.DEROutputStream;

public class DerUtil {
    /**
     * When true, the parse methods here and in the parser classes print offsets to standard
     * output.
     */
    static public boolean debug = false;
    /**
     * Shared prefix that getContentType matches; the low four bits of the byte after it become the
     * content type, so OID_SignedData, whose next byte is 2, yields 2.
     */
    public static final byte[] OID_PKCS7 = { 42, -122, 72, -122, -9, 13, 1, 7 };
    public static final byte[] OID_Data = { 42, -122, 72, -122, -9, 13, 1, 7, 1 };
    public static final byte[] OID_SignedData = { 42, -122, 72, -122, -9, 13, 1, 7, 2 };
    public static final byte[] OID_EnvelopedData = { 42, -122, 72, -122, -9, 13, 1, 7, 3 };
    public static final byte[] OID_SignedAndEnvelopedData = { 42, -122, 72, -122, -9, 13, 1, 7, 4 };
    public static final byte[] OID_DigestedData = { 42, -122, 72, -122, -9, 13, 1, 7, 5 };
    public static final byte[] OID_EncryptedData = { 42, -122, 72, -122, -9, 13, 1, 7, 6 };
    /**
     * Compared over all eleven bytes by isTimeStampContent.
     */
    public static final byte[] OID_TSTInfoData={42, -122, 72, -122, -9, 13, 1, 9, 16, 1, 4};
    /*
     * 从pos偏移开始计算，Item参数不需要被初始化。输出的Item的offset值不包括起始偏移。
     */
    public static void computeOffset(byte[] src, Item item, int start, int pos) {
        // At least two bytes (tag and first length byte) must exist at start+pos; otherwise the
        // item is cleared, and its zero sizes let callers' loops see that nothing was consumed.
        if (pos + start > src.length - 2) {
            clearItem(item, pos);
            return;
        }
        boolean isZERO = false;
        // Two zero bytes count as end-of-contents and 05 00 as an empty NULL; both give a two-byte
        // header and no content.
        boolean isEndContent = (byte) ((byte) src[pos + start]) == 0x00
                && (byte) ((byte) src[pos + 1 + start]) == 0x00;
        if ((!isEndContent) && ((byte) ((byte) src[pos + start]) == 0x05)
                && ((byte) ((byte) src[pos + 1 + start]) == 0x00)) {
            isZERO = true;
        }
        if (isEndContent || isZERO) {
            item.offset = pos + 2;
            item.length = 0;
            item.tagsize = 2;
        } else {
            int noLengthOffset = 0;
            // A zero tag followed by a nonzero byte moves the length byte one place later; that
            // extra byte is counted in offset but not in tagsize.
            if ((byte) ((byte) src[pos + start]) == 0x00
                    && (byte) ((byte) src[pos + 1 + start]) != 0x00) {
                noLengthOffset = 1;
            }
            if (pos + 1 + start + noLengthOffset >= src.length) {
                clearItem(item, pos);
                return;
            }
            int l1 = (byte) (src[pos + 1 + start + noLengthOffset]);
            int offsetLength = 0;
            int length = 0;
            int tagsize;
            // Long form (or a zero byte): the low four bits give the number of following length
            // bytes. Example: 30 82 01 2C reads two bytes, 0x012C = 300, so tagsize is 4 and
            // offset is pos+4.
            if (((byte) l1 & 0x80) == 0x80 || (byte) l1 == 0x00) {
                offsetLength = (byte) l1 & 0xf;
                // A bare 0x80 carries no byte count, so the length is taken to run to the end of
                // src and is then trimmed by the clamp below.
                if (offsetLength == 0 && ((byte) l1 & 0xff) != 0x00) {
                    length = src.length - pos - 1 - noLengthOffset;
                } else {
                    if (pos + 2 + start + noLengthOffset + offsetLength > src.length) {
                        clearItem(item, pos);
                        return;
                    }
                    length = toInt(src, pos + 2 + start + noLengthOffset, offsetLength);
                }
            } else {
                offsetLength = 0;
                // Short form: the byte is the length itself, e.g. 02 01 03 gives length 1, tagsize
                // 2, offset pos+2.
                length = ((byte) l1) & 0xff;
            }
            tagsize = 2 + offsetLength;
            item.offset = pos + tagsize + noLengthOffset;
            // A negative length (toInt wraps past four bytes) or one that runs past the array is
            // cut to the bytes left after the header, never below zero; a header claiming 300
            // bytes with only 100 left gives length 100.
            if (length < 0 || length > (src.length - start - item.offset)) {
                if (debug)
                    System.out.println("length error! length=" + length);
                length = src.length - start - item.offset;
                if (length < 0) {
                    length = 0;
                }
            }
            item.length = length;
            item.tagsize = tagsize;

            if (debug) {
                System.out.println("@computeOffset offset="+item.offset+" ,length="+item.length+",tagsize="+item.tagsize);

            }
        }
    }

    /**
     * Marks "nothing parsed": offset stays at pos and both sizes are zero, so header plus content
     * measured from pos is zero.
     */
    private static void clearItem(Item item, int pos) {
        item.offset = pos;
        item.length = 0;
        item.tagsize = 0;
    }

    /**
     * Copies only the content bytes; a null item or zero length gives an empty array, and
     * item.offset must already be absolute in byteSrc.
     */
    public static byte[] copyByteArray(byte[] byteSrc, Item item) {
        byte[] byteTemp = null;
        if (item == null || item.length == 0) {
            byteTemp = new byte[0];
        } else {
            byteTemp = new byte[item.length];
            System.arraycopy(byteSrc, item.offset, byteTemp, 0, item.length);
        }
        return byteTemp;

    }

    /**
     * Returns 0 unless at least ten bytes remain from offset and the eight OID_PKCS7 bytes match
     * there. Example: the bytes of OID_EnvelopedData at offset give 3.
     */
    public static int getContentType(byte[] data,int offset){
        int ct = 0;
        if (OID_PKCS7.length + offset <= data.length - 2) {
            if (debug)
                DerUtil.printBytes(data, offset, OID_PKCS7.length+1, 16);

            for (int i = 0; i < OID_PKCS7.length; i++) {
                if (data[i + offset] != OID_PKCS7[i]) {
                    return ct;
                }
            }
            ct = ((byte) data[OID_PKCS7.length + offset] & 0xf);
       }
        return ct;
    }
    public static int getContentType(byte[] data,int offset,int length){//长度为10时按末字节返回3或2，否则按PKCS7 OID判断

        // inRange guards only the ten-byte shortcut; the fallback does its own bounds check and
        // does not look at length.
        boolean inRange = offset >= 0 && offset + length <= data.length;
        if(length==10&&inRange&&data[offset+length-1]==0x03)
            return 3;
        else if(length==10&&inRange&&data[offset+length-1]==0x02)
            return 2;
        return getContentType(data, offset);
    }
    /**
     * Returns whatever one readObject call produces from the start of data; writeBytesToDERObj
     * does the same.
     */
    public static DERObject getDerObject(byte[] data) throws IOException {
        ByteArrayInputStream ba = new ByteArrayInputStream(data);
        ASN1InputStream din = new ASN1InputStream(ba);
        DERObject derObject = din.readObject();
        return derObject;
    }

    /**
     * Unlike copyByteArray, only null gives an empty array here; offset plus length must lie
     * inside src.
     */
    public static byte[] getItemData(byte[] src, Item item) {
        byte[] byteTemp = null;
        if (item == null) {
            byteTemp = new byte[0];
        } else {
            byteTemp = new byte[item.length];
            System.arraycopy(src, item.offset, byteTemp, 0, item.length);
        }
        return byteTemp;

    }

    /**
     * Copies header and content together by backing up tagsize bytes from offset; a cleared item
     * (tagsize 0, length 0) yields an empty array.
     */
    public static byte[] getItemDataAndTag(byte[] src, Item item) {
        byte[] byteTemp = null;
        if (item == null) {
            byteTemp = new byte[0];
        } else {
            byteTemp = new byte[item.length + item.tagsize];
            System.arraycopy(src, item.offset - item.tagsize, byteTemp, 0,
                    item.length + item.tagsize);
        }
        return byteTemp;

    }

    /**
     * Returns the DER length octets as decimal strings. Up to 127 gives one value; above that
     * comes 0x80 ORed with the byte count, then the value shifted right by multiples of eight,
     * most significant first. Example: 200 needs one byte, giving "129", "200".
     */
    public static ArrayList getLengthDer(int length) {
        ArrayList retList = new ArrayList();
        if (length > 0x7f) {
            int temp = length;
            int count = 1;
            // Counts the bytes that length occupies by shifting out eight bits at a time; 200
            // stops after one shift with count 1.
            while (true) {
                temp = temp >>> 8;
                if (temp == 0) {
                    break;
                } else
                    count++;
            }
            retList.add("" + (0x80 | count));
            int b = (count - 1) * 8;
            for (b = (count - 1) * 8; b >= 0; b -= 8) {
                retList.add("" + (length >> b));
            }
        } else
            retList.add("" + length);

        return retList;
    }

    /**
     * False if either range runs past its array; a length of 0 gives true.
     */
    public static boolean isEqual(byte[] srcA, int offsetA, byte[] srcB,
            int offsetB, int length) {
        boolean isEqual = false;
        if (srcA.length < (offsetA + length) || srcB.length < (offsetB + length)) {
            return isEqual;
        }
        for (int i = 0; i < length; i++) {
            if (srcA[i + offsetA] != srcB[offsetB + i]) {
                return isEqual;
            }
        }
        isEqual = true;
        return isEqual;
    }

    /**
     * True only when every byte of OID_TSTInfoData appears at offset; a negative offset or too few
     * bytes gives false.
     */
    public static boolean isTimeStampContent(byte[] data, int offset) {
        boolean ct = false;
        if (offset < 0 || OID_TSTInfoData.length + offset > data.length) {
            return ct;
        }
        for (int i = 0; i < OID_TSTInfoData.length; i++) {
            if (data[i + offset] != OID_TSTInfoData[i]) {
                return ct;
            }
        }
        ct = true;
        return ct;
    }

    /**
     * Lists each element inside the region that begins at start, which must be the first element's
     * tag byte, not a parent header. Entries get absolute offsets.
     */
    public static void parseSequence(byte[] src, int start, int length,
            List<Item> list) {
        Item tempItem = new Item();
        int scope = 0;
        if (DerUtil.debug) {
            System.out.println("=========parseSequence============");
            DerUtil.printBytes(src, start, length, 16);
            System.out.println("==================================");
        }
        // scope is relative to start; the walk ends at the region's length or at the array's end,
        // whichever comes first.
        while (scope < src.length - start && scope < length) {
            computeOffset(src, tempItem, start, scope);
            // consumed is header plus content; e.g. 02 01 05 at scope 0 gives offset 2 and length
            // 1, so consumed is 3. A cleared item gives 0 and ends the loop instead of repeating
            // forever.
            int consumed = tempItem.offset - scope + tempItem.length;
            if (consumed <= 0) {
                break;
            }
            scope += consumed;
            // The offset is made absolute before storing; tempItem is reused on the next pass, so
            // each entry is a new Item.
            tempItem.offset += start;
            list.add(new Item(tempItem));
            if (DerUtil.debug) {
                System.out.println("Parsed sequence " + list.size());
                DerUtil.printItemAndTag(src, tempItem);
            }
        }

    }

    /**
     * Same walk as the start/length version, with the region taken from parentItem's content
     * offset and length.
     */
    public static void parseSequence(byte[] src, Item parentItem,
            List<Item> list) {
        Item tempItem = new Item();
        int scope = 0;
        if (DerUtil.debug) {
            System.out.println("=========parseSequence============");
            DerUtil.printBytes(src, parentItem.offset, parentItem.length,16);
            System.out.println("==================================");
        }
        while (scope < src.length - parentItem.offset
                && scope < parentItem.length) {
            computeOffset(src, tempItem, parentItem.offset, scope);
            int consumed = tempItem.offset - scope + tempItem.length;
            if (consumed <= 0) {
                break;
            }
            scope += consumed;
            tempItem.offset += parentItem.offset;
            list.add(new Item(tempItem));
            if (DerUtil.debug) {
                System.out.println("Parsed sequence " + list.size());                
                DerUtil.printItem(src, tempItem);           
            }
        }
    }

	public static void printBytes(byte[] byteTemp){
		printBytes( byteTemp,0, byteTemp.length, 16);
	}
    public static void printBytes(byte[] byteTemp, int start, int length,
            int multiplier) {

        for (int i = 0; i + start < byteTemp.length && i < length; i++) {
            if ((i + 1) % 17 == 0) {
                System.out.println();
            }
            int v = (byte) ((byte) byteTemp[i + start]) & 0xff;
        }

    }

    public static void printItem(byte[] src, Item item) {
        if (item != null)
            printBytes(src, item.offset, item.length, 16);
    }

    public static void printItemAndTag(byte[] src, Item item) {
        printBytes(src, item.offset, item.length, 16);
    }

    public static String toDERObjectIdentifier(byte[] src, int from, int to) {
        Item tempItem = new Item();
        DerUtil.computeOffset(src, tempItem, from, 0);

        StringBuffer objId = new StringBuffer();
        long bigVal = 0;
        BigInteger bigVal1 = null;
        boolean first = true;
        for (int i = 0; i != tempItem.length && i + from + tempItem.offset < src.length; i++) {
            int b = src[i + from + tempItem.offset] & 0xff;// asn1  八位码位移位
            // Below 2^55, one more multiply by 128 stays under 2^62, so the long cannot overflow;
            // past that point the running value moves to BigInteger.
            if (bigVal < 0x80000000000000L) {
                bigVal = bigVal * 128 + (b & 0x7f);
                if ((b & 0x80) == 0) {// end of number reached
                    if (first) {
                        // The first subidentifier packs two arcs as 40*X+Y, with X at most 2; 43
                        // splits into 1 and 3, and any value of 80 or more gives 2 and the
                        // remainder.
                        switch ((int) bigVal / 40) {
                        case 0:
                            objId.append('0');
                            break;
                        case 1:
                            objId.append('1');
                            bigVal -= 40;
                            break;
                        default:
                            objId.append('2');
                            bigVal -= 80;
                            break;
                        }
                        first = false;
                    }

                    objId.append('.');
                    objId.append(bigVal);
                    bigVal = 0;
                }
            } else {
                if (bigVal1 == null) {
                    bigVal1 = BigInteger.valueOf(bigVal);
                }
                bigVal1 = bigVal1.shiftLeft(7).or(BigInteger.valueOf(b & 0x7f));
                if ((b & 0x80) == 0) {
                    objId.append('.');
                    objId.append(bigVal1);
                    bigVal1 = null;
                    bigVal = 0;
                }
            }
        }
        return objId.toString();
    }

    /**
     * Big-endian unsigned read: 01 2C gives 300. Zero bytes give 0, and more than four bytes wrap
     * the int.
     */
    public static int toInt(byte[] src, int start, int length) {
        int l = 0;
        for (int i = 0; i < length; i++) {
            l = l * 256 + ((byte) src[i + start] & 0xff);
        }
        return l;
    }

    public static DERObject writeBytesToDERObj(byte[] b) throws IOException {
        ByteArrayInputStream byteInput = new ByteArrayInputStream(b);
        ASN1InputStream dataInput = new ASN1InputStream(byteInput);
        DERObject obj = dataInput.readObject();
        return obj;
    }

    /**
     * Encodes the object with DEROutputStream into memory and returns the resulting bytes.
     */
    public static byte[] writeDERObjToBytes(DEREncodable PrivateInfo)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DEROutputStream dos = new DEROutputStream(bos);
        dos.writeObject(PrivateInfo);
        byte[] Objbyte = bos.toByteArray();
        bos.close();
        return Objbyte;
    }
}
