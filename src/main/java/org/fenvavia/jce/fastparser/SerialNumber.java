/*
 * Keeps the bytes of a serial number field taken from a DER buffer and turns them into a
 * BigInteger. BigInteger reads them as a big-endian two's-complement value, so {0x00, 0x80} gives
 * 128 while {0x80} gives -128.
 */
package org.fenvavia.jce.fastparser;

import java.math.BigInteger;

public class SerialNumber {
	public static final int MAXLENGTH = 32; // 序列号规定的最大数据长度
	
	private byte[] sn = null; //序列号数据域 
	private int length; //缓冲区有效数据的数据长度
	
	public SerialNumber(){ 
		sn = new byte[MAXLENGTH];
		length = 0;
	}

	/**
	 * The bytes are copied only when len is positive and the range fits inside buf; otherwise sn
	 * stays as len zero bytes.
	 */
	public SerialNumber(byte buf[],int off, int len){//从缓冲区中取出序列号数据域,注意此时DER保留
		sn = new byte[len];
		length = len;		
		if ((len > 0) && ((off+len)<=buf.length))
		   System.arraycopy(buf, off,sn, 0,len);
	}
	
	public SerialNumber(byte buf[],Item item){//该序列号全部采用DER编码从缓冲区中取出序列号,注意此时DER保留
		this(buf,item.offset,item.length);		
	}
	
    public int getLength() {
        return length;
    }

    public BigInteger getSerialNumber() {
        if(sn != null)
            return new BigInteger(sn);
        else
            return BigInteger.ZERO;
    }//得到序列号的数值
    
	public byte[] getSn() {
		return sn;
	}
	
	public void setLength(int length) {
        this.length = length;
    }	
	
	public void setSn(byte[] bytes) {
        if( bytes != null && bytes.length > 0 ){
            System.arraycopy(bytes,0,sn,0,bytes.length);
        }
    }	
}
