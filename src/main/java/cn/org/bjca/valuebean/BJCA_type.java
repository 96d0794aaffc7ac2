/*
 * Numeric constants for hash, symmetric and RSA algorithm ids, key usages, cipher modes, an int
 * field size and one error code.
 */
package cn.org.bjca.valuebean;

public class BJCA_type {
	
	/**
	 * Hash ids start at 1, symmetric ciphers at 100 and RSA sits at 200, so the range of a value
	 * shows its family.
	 */
	public static final long BCA_ALGO_MD2  = 1;	
	public static final long BCA_ALGO_MD5  = 2;	
	public static final long BCA_ALGO_SHA1_160  = 3;	
	
	public static final long BCA_ALGO_DES  = 100;	
	public static final long BCA_ALGO_3DES_2KEY  = 101;	
	public static final long BCA_ALGO_3DES_3KEY  = 102;	
	public static final long BCA_ALGO_SSF33  = 103;	
	public static final long BCA_ALGO_RC2  = 104;	
	public static final long BCA_ALGO_RC4  = 105;	
	public static final long BCA_ALG0_AES_256  = 106;	
	public static final long BCA_ALG0_AES_192  = 107;	
	public static final long BCA_ALG0_AES_128  = 108;	
	
	public static final long BCA_ALGO_RSA  = 200;	
	
	public static final long BCA_KEYUSAGE_KEYEXCHANGE_P11 = 0;
	public static final long BCA_KEYUSAGE_KEYEXCHANGE     = 1;
	public static final long BCA_KEYUSAGE_SIGN            = 2;

	
	/**
	 * Cipher mode ids run from 1 to 4, and none of them uses 0.
	 */
	public static final long BCA_MODE_ECB = 0x01;
	public static final long BCA_MODE_CBC = 0x02;
	public static final long BCA_MODE_CFB = 0x03;
	public static final long BCA_MODE_OFB = 0x04;

	
	/**
	 * Equals the byte width of a Java int.
	 */
	public static final int  INT_FIELD_SIZE = 4;

	/**
	 * This is the only negative value here, so it cannot collide with the ids above.
	 */
	public static final long RV_CertRevokedErr = -503;	
	
}
