package cn.com.ixvolio.netone.svs;

/**
 * <p>
 * Title : GreenPass.java
 * </p>
 * <p>
 * Description : 证书验证信任策略
 * </p>
 */
public class GreenPass
{

	public static final int	FULL_VALIDATE		= 0x00;

	public static final int	ALLOW_OUT_OF_DATE	= 0x01;

	public static final int	ALLOW_NOT_YET_VALIDATE		= 0x02;

	public static final int	NO_CRL_VALIDATE	= 0x04;

}
