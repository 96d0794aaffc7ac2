/*
 * Computes an SM3 hash incrementally: update fills the 64-byte buffer and compresses each full
 * block into the chaining value V through SM3Utils.compress, and doFinal pads what remains and
 * copies the 32-byte result out. setCurve or setCurveWithUserId resets the state and preloads the
 * buffer with a 32-byte hash of the user ID, the curve constants and a point, so it must come
 * before update for the message to be hashed after that value.
 */
package cn.com.ixvolio.crypto.sm3;

import java.math.BigInteger;

public final class SM3Digest
{   
    /** 消息缓冲器 */
    private byte[] xBuf = new byte[64];
    
    /**
     * Bytes waiting in xBuf, from 0 to 64; update leaves a full block here until more input
     * arrives, so doFinal may have to pad a whole 64 bytes.
     */
    private int xBufOff;
    /** 摘要向量 */
    private byte[] V = (byte[]) SM3Utils.IV.clone();
    /** 消息已处理的分组数 */
    private int cntBlock = 0;
    /**
     * Used by setCurve; setCurveWithUserId overwrites it, so later setCurve calls reuse the last
     * ID passed.
     */
    private byte[] userId = new byte[] { 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            0x38, //
            0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38 };
    
    /**
     * 处理消息缓冲器
     */
    private void doUpdate()
    {
        byte[] tmp = new byte[64];
        for (int i = 0;i < 64;i += 64) 
        {
            System.arraycopy(xBuf, 0, tmp, 0, 64);
            doCompress(tmp);
        }
        xBufOff = 0;
    }
    
    /**
     * 压缩
     * @param b
     */
    private void doCompress(byte[] b) {
        byte[] tmp = SM3Utils.compress(V, b);
        System.arraycopy(tmp, 0, V, 0, V.length);
        cntBlock++;
    }
    
    
    /**
     * 完成摘要计算，结果写入out
     * @return 摘要长度
     */
    public final int doFinal(byte[] out)
    {

        byte[] tmp = new byte[64];
        // 不足一块，进行填充并输入缓冲器
        byte[] re = new byte[xBufOff];
        System.arraycopy(xBuf, 0, re, 0, re.length);
        // cntBlock lets padMessage encode the length of the whole message, not just the buffered
        // tail; e.g. 60 buffered bytes pad to 128, so two blocks are compressed below.
        re = SM3Utils.padMessage(re, cntBlock);
        // 整理为64 byte的块
        for (int i = 0; i < re.length; i += 64)
        {
            System.arraycopy(re, i, tmp, 0, 64);
            doCompress(tmp);
        }
        System.arraycopy(V, 0, out, 0, V.length);
        
        // out must have room for 32 bytes or arraycopy throws.
        return 32;
    }
    
    /**
     * 用点P的X、Y坐标计算Z值，并将其写入消息缓冲器
     * @param x P的X坐标
     * @param y P的Y坐标
     */
    public final void setCurve(BigInteger x, BigInteger y)
    {
        setCurveWithUserId(x, y, userId);
    }
    
    public final void setCurveWithUserId(BigInteger x, BigInteger y, byte[] userId)
    {
        this.userId = userId;
        byte[] man_x = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.bigIntegerToBytes(x);
        byte[] man_y = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.bigIntegerToBytes(y);
        byte[] id = this.userId;
        
        byte[] ENTL_A = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.intToBytes(id.length << 3);
        // 2 + 6*32 = 194, so the default 16-byte ID gives 210 bytes.
        byte[] re= new byte[id.length + 194]; // ENTL(2) + ID + 6个32字节的值
        int cnt = 0;
        // Writes two bytes of the bit length id.length*8, taking index 1 and then index 0 of the
        // intToBytes result.
        re[cnt++] = ENTL_A[1];
        re[cnt++] = ENTL_A[0];
        byte[] a = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.curveA();
        byte[] b = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.curveB();
        byte[] gx = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.curveGx();
        byte[] gy = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.curveGy();
        System.arraycopy(id, 0, re, cnt, id.length);
        cnt += id.length;
        
        System.arraycopy(a, 0, re, cnt, 32);
        cnt += 32;
        System.arraycopy(b, 0, re, cnt, 32);
        cnt += 32;
        System.arraycopy(gx, 0, re, cnt, 32);
        cnt += 32;
        System.arraycopy(gy, 0, re, cnt, 32);
        cnt += 32;
        // Each of these arrays must hold at least 32 bytes, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(man_x, 0, re, cnt, 32);
        cnt += 32;
        System.arraycopy(man_y, 0, re, cnt, 32);
        cnt += 32;
        
        SM3Digest digest = new SM3Digest();
        digest.update(re, 0, re.length);
        byte[] out= new byte[32];
        digest.doFinal(out);
        // Hashing re in a separate digest leaves this one's state untouched; resetting it here and
        // then preloading the hash makes later update data follow that hash.
        xBufOff = 0;
        cntBlock = 0;
        V = (byte[]) SM3Utils.IV.clone();
        System.arraycopy(out, 0, xBuf, xBufOff, out.length);
        xBufOff += out.length;
    }

    /**
     * 输入消息
     */
    public void update(byte[] in, int inOff, int len)
    {
        // 如果不足以填满缓冲器，则直接填充
        int prefixLen = 0;
        int left = xBuf.length - xBufOff;
        // E.g. xBufOff 10 and len 150: 54 bytes complete the buffer and are compressed, one full
        // 64-byte block follows, and 32 bytes stay buffered.
        if (left < len)
        {
            System.arraycopy(in, inOff, xBuf, xBufOff, left);
            prefixLen += left;
            len -= left;
            inOff += prefixLen;
            
            // 处理缓冲器
            doUpdate();
            
            // 填充其余部分，进行整块处理
            while (len > xBuf.length)
            {
                System.arraycopy(in, inOff, xBuf, 0, xBuf.length);
                len -= xBuf.length;
                inOff += xBuf.length;
                doUpdate();
            }
        }

        // 填充剩余缓冲器
        System.arraycopy(in, inOff, xBuf, xBufOff, len);
        xBufOff += len;
    }
}
