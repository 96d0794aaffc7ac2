/*
 * Supplies the SM3 pieces that SM3Digest uses: the initial chaining value, the round constants T,
 * message padding and the block compression function. Words pass between bytes and ints through
 * ByteConverter, with reverseBytes applied around every conversion, and rotateLeftWord rotates
 * such a reversed byte array a whole byte and then a bit at a time.
 */
package cn.com.ixvolio.crypto.sm3;

import java.math.BigInteger;

final class SM3Utils
{
    /** 初始向量 */
    public static final byte[] IV = new BigInteger(
            "7380166f4914b2b9172442d7da8a0600a96f30bc163138aae38dee4db0fb0e4e",
            16).toByteArray();
    
    /** 常量 */
    private static int[] T;
    
    

    /**
     * 32位循环左移
     * 
     * @param x 数值
     * @param n 位数(bit)
     * @return 移位后的数值
     */
    private static int rotateLeftWord(int x, int n)
    {
        // n is taken modulo 32, so in rounds 32 and above, where compress rotates T[i] by i, the
        // amount wraps; n=40 rotates by 8.
        int s = n % 32;
        byte[] tmp = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.intToBytes(x);
        tmp = reverseBytes(tmp);
        // E.g. n=12 gives q=1 whole-byte rotation followed by r=4 bits.
        int q = s / 8; // byte数
        int r = s % 8; // bit数
        byte[] temp = tmp;
        if (q > 0)
        {
            temp = new byte[tmp.length];
           // Moves each byte q places toward index 0, and the next line wraps the first q bytes to
           // the end.
           System.arraycopy(tmp, q, temp, 0, tmp.length - q); 
           System.arraycopy(tmp, 0, temp, tmp.length - q, q); 
        }
        if (r > 0)
        {
            // 使用Java的4byte环移位
            tmp = new byte[temp.length];
            for (int i = 0; i < tmp.length; i++)
            {
                // Each byte keeps its own bits shifted up by r and takes the top r bits of the
                // next byte, with the last byte wrapping to the first; & 0xFF stops negative bytes
                // from sign-extending.
                tmp[i] = (byte) ((temp[i] & 0xFF) << r);
                tmp[i] |= ((temp[(i + 1) % tmp.length] & 0xFF) >> (8 - r));
            }
        }
        else
        {
            tmp = temp;
        }
        return cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.bytesToInt(reverseBytes(tmp));
    }

    static
    {
        // Round i uses T[i]: rounds 0 to 15 share one constant and rounds 16 to 63 share another.
        T = new int[64];
        for (int i = 0; i < 16; i++)
        {
            T[i] = 0x79cc4519;
        }
        for (int i = 16; i < 64; i++)
        {
            T[i] = 0x7a879d8a;
        }
    }

    /**
     * 填充消息
     * 
     * @param message 消息
     * @param count 已处理的分组数
     * @return 填充后的消息(len(填充后的消息) % 512 = 0)
     */
    public static byte[] padMessage(byte[] message, int count)
    {
        // r is the bit length plus the appended 1 bit, modulo 512; k zero bits bring that to 448
        // mod 512 and leave 64 bits for the length.
        int r = (message.length * 8 + 1) % 512;
        int k = 448 - r;
        if (k < 0)
        {
            // When r passes 448, padding runs into one more block: 56 bytes give r=449, k=511 and
            // 128 bytes in total, while 3 bytes give k=423 and 64 bytes in total.
            k = 512 + 448 - r;
        }
        // The 0x80 byte holds the 1 bit and seven of the k zeros, so k/8 zero bytes follow; for
        // whole-byte messages k+1 is always a multiple of 8.
        byte[] padding = new byte[1 + k / 8];
        padding[0] = (byte) 0x80;

        // 消息后64 bit（8 byte）为消息长度(单位为bit)
        long len = message.length * 8 + (((long) count) << 9);
        byte[] endByte = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.longToBytes(len);
        endByte = reverseBytes(endByte);
        
        byte[] tmp = new byte[message.length + padding.length + 8];
        int i = 0;
        System.arraycopy(message, i, tmp, i, message.length);
        i += message.length;
        System.arraycopy(padding, 0, tmp, i, padding.length);
        i += padding.length;
        System.arraycopy(endByte, 0, tmp, i, endByte.length);

        return tmp;
    }

    /**
     * 轮函数
     * 
     * @param V 当前轮待压缩数据
     * @param B 本轮待压缩数据
     * @return 下一轮压缩的输入
     */
    public static byte[] compress(byte[] V, byte[] B)
    { 
        // V must hold 32 bytes and B 64 bytes, giving 8 and 16 words.
        int[] V2 = bytesToWords(V);
        int[] B2 = bytesToWords(B);
        
        int a = V2[0], b = V2[1], c = V2[2], d = V2[3], e = V2[4], f = V2[5], g = V2[6], h = V2[7];

        int a_ = 0, b_ = 0, c_ = 0, d_ = 0, e_ = 0, f_ = 0, g_ = 0, h_ = 0;

        int SS1, SS2, TT1, TT2, cT;

        int[] W = new int[68];
        int[] W_= new int[64];
        System.arraycopy(B2, 0, W, 0, B2.length);
        
        int start = 16;
        int temp1 = 0, temp2 = 0;
        // Expands 16 words to 68: with P = W[j-16]^W[j-9]^rot(W[j-3],15), each new word is
        // P^rot(P,15)^rot(P,23)^rot(W[j-13],7)^W[j-6].
        for (int j = start; j < 68; j++)
        {
            temp1 = (W[j - 16] ^ W[j - 9] ^ rotateLeftWord(W[j - 3], 15));
            temp2 = rotateLeftWord(temp1, 15);
            W[j] = (temp1 ^ temp2 ^ rotateLeftWord(temp1, 23) ^ rotateLeftWord(W[j - 13], 7) ^ W[j - 6]);
        }

        // W'[j] = W[j] ^ W[j + 4]
        for (int j = 0; j < 64; j++)
        {
            W_[j] = (W[j] ^ W[j + 4]);
        }
        
        // 压缩
        for (int i = 0; i < 64; i++)
        {
            cT = T[i];
            SS1 = rotateLeftWord(
                            (rotateLeftWord(a, 12) + e + rotateLeftWord(cT, i)), 7);
            SS2 = SS1 ^ rotateLeftWord(a, 12);

            // Rounds 0 to 15 use plain XOR; later rounds use majority for TT1 and, for TT2, a
            // choice in which e selects bits of f or g.
            if(i>=0 && i<=15)
                TT1 = ((a^b^c) + d + SS2 + W_[i]);
            else 
                TT1 = (((a&b)|(a&c)|(b&c)) + d + SS2 + W_[i]);
            if(i>=0&&i<=15)
                TT2 = (e^f^g) + h + SS1 + W[i];
            else
                TT2 = ((e&f)|((~e)&g)) + h + SS1 + W[i];
            
            // Every new value is computed from the old a to h before any is assigned back, so each
            // round reads one consistent state.
            d_ = c;
            c_ = rotateLeftWord(b, 9);
            b_ = a;
            a_ = TT1;
            int tmp = rotateLeftWord(f, 19);
            h_ = g;
            int tmpTT2 = rotateLeftWord(TT2, 9);
            g_ = tmp;
            int tmpWord = TT2 ^ rotateLeftWord(TT2, 17);
            f_ = e;
            // e becomes TT2 ^ rot(TT2,9) ^ rot(TT2,17).
            e_ = tmpTT2 ^ tmpWord;

            a = a_;
            b = b_;
            c = c_;
            d = d_;
            e = e_;
            f = f_;
            g = g_;
            h = h_;
        }
        
        // XOR with the incoming chaining value gives the next V.
        a ^= V2[0];
        b ^= V2[1];
        c ^= V2[2];
        d ^= V2[3];
        e ^= V2[4];
        f ^= V2[5];
        g ^= V2[6];
        h ^= V2[7];

        int[] nw = new int[] { a, b, c, d, e, f, g, h };
        byte[] re = new byte[nw.length << 2];
        for(int l=0;l<nw.length;l++){
            byte[] tmp = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.intToBytes(nw[l]);
            tmp = reverseBytes(tmp);
            System.arraycopy(tmp, 0, re, l << 2, 4);
        }
        return re;
    }

    private static int[] bytesToWords(byte[] b)
    {
        // b.length must be a multiple of 4; a trailing partial word makes arraycopy throw.
        int[] re = new int[b.length / 4];
        byte[] tmp = new byte[4];
        for(int i=0;i<b.length;i+=4){
            System.arraycopy(b, i, tmp, 0, 4);
            tmp = reverseBytes(tmp);
            re[i / 4] = cn.com.ixvolio.crypto.provider.gm.impl.sm.base.util.ByteConverter.bytesToInt(tmp);
        }
        return re;
    }
    
    private static byte[] reverseBytes(byte[] tmp)
    {
        byte[] ntmp = new byte[tmp.length];
        for(int i=0;i<ntmp.length;i++){
            ntmp[i] = tmp[ntmp.length - i - 1];
        }
        return ntmp;
    }
}
