/*
 * Holds a lazily created, process-wide table mapping an authority key identifier, written as an
 * upper-case hex string, to the LocalizedInfo of the issuing CA. The private constructor fills the
 * table once, using one CaInfoBuilder per CA, and several identifiers may point at the same
 * LocalizedInfo. getCaInfo converts a certificate's authority key identifier with a_2.b and looks
 * it up, so that conversion must produce exactly the key format stored here.
 */
package cn.com.ixvolio.trusttracker.certificate;

import cn.com.ixvolio.ocsp.OcspClient;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title : CaRegistry.java
 * </p>
 * <p>
 * Description : CA注册表
 * </p>
 */
public class CaRegistry
{

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built registry;
	 * without it another thread could see the reference before the constructor's map writes.
	 */
	private static volatile CaRegistry instance = null;

	/**取得CA_Unified_Info_Code实例 **/
	public static CaRegistry getInstance()
	{
		if (instance == null)
		{
			synchronized (CaRegistry.class)
			{
				// Checked again under the lock so that two threads which both saw null on the
				// first check build only one registry.
				if (instance == null)
				{
					instance = new CaRegistry();
				}
			}
		}
		return instance;
	}

	
	//根CA信息记录实体Map,以authorityKeyIdentifier为主键
	private Map caInfos = null;
	//初始化CA_Unified_Info_Code表
	private CaRegistry()
	{
		// The map is filled only in this constructor and read only by getCaInfo afterwards, which
		// lets getInstance share it across threads without further locking.
		caInfos = new HashMap();
		//NRCAC
		CaInfoBuilder builder = new CaInfoBuilder(this);
		// Types "3" and "4" are stored under a single locale each (en_US and zh_CN), matching
		// LocalizedInfo.getLocalized, which ignores the requested locale for those two types.
		builder.put("1", "zh_CN", "NRCAC");
		builder.put("2", "zh_CN", "NRCAC");
		builder.put("1", "en_US", "NRCAC");
		builder.put("2", "en_US", "NRCAC");
		builder.put("4", "zh_CN", "NRCAC");
		builder.put("3", "en_US", "NRCAC");
		caInfos.put("4C32B197D9331BC4A605C1C6E58B625BF0977658", new LocalizedInfo(builder.entries));
		
		//SHECA
		builder = new CaInfoBuilder(this);
		// Each block starts from a new builder because LocalizedInfo keeps the builder's map
		// itself; reusing the previous builder would change the entries of the CA already
		// registered.
		builder.put("1", "zh_CN", "上海市数字证书认证中心有限公司");
		builder.put("2", "zh_CN", "上海CA中心");
		builder.put("1", "en_US", "Shanghai Electronic Certificate Authority Center Co., ltd");
		builder.put("2", "en_US", "SHECA");
		builder.put("4", "zh_CN", "上海市虹口区四川北路1717号18楼");
		builder.put("3", "en_US", "http://www.sheca.com/");
		LocalizedInfo locInfo =new LocalizedInfo(builder.entries);
		// One LocalizedInfo instance is shared by all identifiers of this CA, so a lookup by any
		// of them returns the same object.
		this.caInfos.put("F10765E389E2DDF2CDEF4F67EB732D55C13338DD", locInfo);
		this.caInfos.put("DB1F35F36B4CFF4231649BCDBB5A1E1D4810B7EE", locInfo);
		this.caInfos.put("893104917B43AAAA9ABF841D9B86EEF0B87099A0", locInfo);
		
		
		// NET CA
		builder = new CaInfoBuilder(this);
		builder.put("1", "zh_CN", "广东省电子商务认证有限公司");
		builder.put("2", "zh_CN", "网证通");
		builder.put("1", "en_US", "Guangdong Electronic Certification Authority co.,Ltd.");
		builder.put("2", "en_US", "NET CA");
		builder.put("4", "zh_CN", "广东省广州市越秀区建设五马路1号德安大厦三楼");
		builder.put("3", "en_US", "http://www.cnca.net/");
		locInfo =new LocalizedInfo(builder.entries);
		this.caInfos.put("F1D4F7430D020DA0BDC051A470780403FBB94745", locInfo);
		this.caInfos.put("2D094382F94A576A8426B075F7B3ABD4F9DCC16F", locInfo);
		this.caInfos.put("0B4ADC383FBED0D6050E7BE5876D427E7F8E9F2B", locInfo);
		this.caInfos.put("BAF34A0524E6F824C8E657DA788D0C59E44364CA", locInfo);
		this.caInfos.put("B1476444195F65CC40BB064BE97904E01EECB54E", locInfo);
		
		
		//SDCA
		builder = new CaInfoBuilder(this);
		builder.put("1", "zh_CN", "山东省数字证书认证管理有限公司");
		builder.put("2", "zh_CN", "山东CA");
		builder.put("1", "en_US", "Shandong Digital Certificate Authority Center Co.,Ltd.");
		builder.put("2", "en_US", "SDCA");
		builder.put("4", "zh_CN", "山东省济南市趵突泉北路24号");
		builder.put("3", "en_US", "http://www.sdca.com.cn/");
		locInfo =new LocalizedInfo(builder.entries);
		this.caInfos.put("89CD90EAF87F5516E813B65C21232EF9BAB54EDD", locInfo);
		
		
		//CFCA
		builder = new CaInfoBuilder(this);
		builder.put("1", "zh_CN", "中金金融认证中心有限公司");
		builder.put("2", "zh_CN", "中国金融认证中心");
		builder.put("1", "en_US", "China Financial Certification Authority co.,Ltd.");
		builder.put("2", "en_US", "CFCA");
		builder.put("4", "zh_CN", "北京市西城区菜市口南大街平原里20-3");
		builder.put("3", "en_US", "http://www.cfca.com.cn/");
		locInfo =new LocalizedInfo(builder.entries);
		this.caInfos.put("B75681C2B47BDABC1E1570E1405F75FD9D45DA18", locInfo);
		this.caInfos.put("8C7650CE25D3792B3CF46D9D9AE19E054FE83D25", locInfo);
		this.caInfos.put("E3FE2DFD28D00BB5BAB6A2C4BF06AA058C93FB2F", locInfo);
		this.caInfos.put("5508E2DCCC956D1F5DDEB347E8E916C6C04577C4", locInfo);
		this.caInfos.put("C32457E7557B9374DDECC8885AEC0226D1BF2F59", locInfo);
		this.caInfos.put("5F1C892942B5E614BAE96E97EE406A68CA3D94B8", locInfo);
		
		//BJCA
		builder = new CaInfoBuilder(this);
		builder.put("1", "zh_CN", "北京数字认证股份有限公司");
		builder.put("2", "zh_CN", "北京CA");
		builder.put("1", "en_US", "Beijing Certificate Authority co.,Ltd.");
		builder.put("2", "en_US", "BJCA");
		builder.put("4", "zh_CN", "北京市海淀区北四环西路68号双桥大厦15层（左岸工社）100080");
		builder.put("3", "en_US", "http://www.fenvavia.org.cn/");
		locInfo =new LocalizedInfo(builder.entries);
		this.caInfos.put("6057639C301B70A2010399D2DA36F46908C03CA5", locInfo);
		this.caInfos.put("1FE6CFD48FC5222A974A298A15E716C99234C4B6", locInfo);
		this.caInfos.put("AC3BECAF0CA3500EEFAFAFB44F6C3BDBD157D289", locInfo);
	
		//CMCA
		builder= new CaInfoBuilder(this);
		builder.put("1", "zh_CN", "卓望数码技术（深圳）有限公司");
		builder.put("2", "zh_CN", "卓望公司");
		builder.put("1", "en_US", "China Mobile Certificate Authority");
		builder.put("2", "en_US", "CMCA");
		builder.put("4", "zh_CN", "深圳市南山区科技园南区深港产学研基地西座五、六层");
		builder.put("3", "en_US", "http://www.cmca.net/");
		locInfo =new LocalizedInfo(builder.entries);
		this.caInfos.put("13C2CB2F03A700EAD96818164CFA7D45ADA79262", locInfo);
		this.caInfos.put("D2B2977BA1A448CB753DEDE0492B3052902D70FD", locInfo);
		this.caInfos.put("FAC25E1A1B9FD09F7BC7D06E8E69A69954377DD1", locInfo);

	}

	/**获取CA通用本地化信息**/
	public final LocalizedInfo getCaInfo(X509Certificate certificate) throws IOException
	{
		// The lookup is an exact, case-sensitive string match, so the converted identifier must
		// equal one of the upper-case keys above character for character.
		String authorityKeyIdentifier = org.spongycastle.a.n.a_2.b(OcspClient
			.getAuthorityKeyId(certificate));
		
		// Returns null when the identifier is not registered, so callers must handle unknown
		// issuers.
		return (LocalizedInfo) caInfos.get(authorityKeyIdentifier);
	}
}
