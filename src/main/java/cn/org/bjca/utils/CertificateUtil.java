/*
 * Parses X.509 certificates and CRLs from DER bytes to pull out single fields by numeric code, and
 * checks whether a user certificate is trusted, in date, not revoked and not blacklisted.
 * BJC_GetBasicCertInfo is the shared field extractor: the date checks use its end date (code 12)
 * and start date (code 11), and other methods use it for the issuer DN (code 20) and serial (code
 * 2). The verify methods follow a fixed order: issuer signature, then validity dates, then CRL
 * revocation, then the "uniqid"/"serialnum" blacklists. Each step can return early with a negative
 * code. Signature checks on parsed structures pick SM3withSM2 through WrapCard when the signer key
 * is EC, and otherwise hash with HashUtil and verify with RsaUtil. Most helpers log errors and
 * return null, 0 or false, while the verify methods throw ValidateCertException.
 */
package cn.org.bjca.utils;

import cn.org.bjca.exception.ValidateCertException;
import cn.org.bjca.exception.VerifySignDataException;
import cn.org.bjca.framework.SuperUtil;
import cn.org.bjca.java.utils.RsaUtil;
import cn.org.bjca.security.SuperEngine;

import com.quatetix.device.local.WrapCard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.ASN1TaggedObject;
import org.fenvavia.asn1.DERObjectIdentifier;
import org.fenvavia.asn1.x509.CertificateList;
import org.fenvavia.asn1.x509.X509CertificateStructure;
import org.fenvavia.asn1.x509.X509Extension;
import org.fenvavia.asn1.x509.X509Extensions;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.asn1.x9.X9ObjectIdentifiers;
import org.fenvavia.crypto.CryptoException;
import org.fenvavia.crypto.signers.SM2Signer;
import org.fenvavia.jce.fastparser.DerUtil;
import org.fenvavia.jce.provider.X509CRLObject;
import org.fenvavia.math.ec.ECPoint;
import cn.org.bjca.sign.util.P7bChain;

public class CertificateUtil extends SuperUtil{

	/**
	 * Extended key usage OID for time stamping; isTimeStampCert compares each EKU entry of a
	 * certificate against this string.
	 */
	public static final String timestamp = "1.3.6.1.5.5.7.3.8";
	/**
	 * 构造方法
	 * @param appName 指定应用名称
	 */
	public CertificateUtil(String appName){
		super(appName);
		}

	/**
	 * Returns the milliseconds from now until d moved forward by expiredDays days, so a positive
	 * result means that moment is still ahead. For example, d two days ahead with expiredDays 0
	 * gives about 172,800,000. The leading 1000L makes the product a long, so a large expiredDays
	 * does not overflow int arithmetic.
	 */
	public static long compareDateWithNowDate(Date d, int expiredDays){
		Date date_now=new Date();		//取时间
		long in_time = d.getTime() - date_now.getTime() + 1000L*60*60*24*expiredDays;
		return in_time;
	}

	public static void main(String[] args) {
		try
		{
			new CertificateUtil("");
			new FileUtil("").readFile("d:/zhengshu/p7/123111.p7b");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the number of whole days since the certificate's end date, as the negative of the
	 * remaining days. Positive means expired, negative means days left, and 0 means the end day
	 * itself or any exception. A null or empty todayDate means now; otherwise it must be
	 * yyyy/MM/dd. For example, end 2030/01/10 and today 2030/01/05 gives 5 days remaining, so the
	 * method returns -5.
	 */
	public int BJC_CheckCertValidity(byte[] cert, String todayDate)
	{
		int remainingdays = 0;
		try
		{
			SimpleDateFormat  sdf=new   SimpleDateFormat("yyyy/MM/dd");
			Date ctoday = null;
			if ((todayDate != null) && (!todayDate.equals("")))
			{
				ctoday = sdf.parse(todayDate);
			}
			else
			{
				ctoday = new Date();
			}

			// Code 12 yields only yyyy/MM/dd, so the end date is parsed back as local midnight of
			// that day and the time of day on the certificate is lost.
			String enddate = BJC_GetBasicCertInfo(cert, 12L);
			Date e_date = sdf.parse(enddate);
			long millis = e_date.getTime() - ctoday.getTime();

			// Long division truncates toward zero, so partial days vanish: 1.5 days left counts as
			// 1, and 10 hours past the end-day midnight counts as 0.
			remainingdays = (int) (millis / (1000 * 60 * 60 * 24));
		}catch(Exception e){
			// On failure remainingdays stays 0, and the caller cannot tell an error from "ends
			// today".
			errorlog("Exception in checking the validity of the certificate",e);
			debuglog("Exception in checking the validity of the certificate");
		}

		return -remainingdays;
	}

	/**
	 * 取证书基本信息
	 * @param aplyCert 用户证书
	 * @param infoid 所需基本信息标识
	 * @return 用户请求的证书基本信息
	 */
	public String BJC_GetBasicCertInfo(byte[] aplyCert , long infoid)
	{
		// Decodes the DER certificate once, splits the subject DN and the first SAN directoryName
		// into component variables, and then lets the switch pick one value by infoid. Codes with
		// no case (4–7, 9, 10 and above 35) return null. Any parse or lookup exception is logged
		// and also yields null.
		String ret = null;

		// Only codes 30 and 33 use this encoder, for the public key bytes and the EC coordinates.
		Base64Util bu = new Base64Util(applicationName);
    	try
    	{
			// Codes 11 and 12 use the day format, and codes 34 and 35 use the second-level format
			// with slashes. Both use the JVM default time zone.
			SimpleDateFormat  sdf_day=new   SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat  sdf_sec=new   SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");

			ASN1Sequence aplyCertASN1Seq = (ASN1Sequence)DerUtil.getDerObject(aplyCert);
	        X509CertificateStructure aplyCertStruct = new X509CertificateStructure(aplyCertASN1Seq);

			String uCertSubjectDNStr=aplyCertStruct.getSubject().toString().trim();
			String uCertIssuerDNStr= aplyCertStruct.getIssuer().toString().trim();

			String	subjCountry=null;//国家
			String	subjOrg=null;//组织机构
			String	subjOrgUnit=null;//部门
			String	subjCommonName=null;//通用名
			String	subjLocality=null;//所在城市
			String	subjEmail=null;//EMail

			// Each comma-separated token of the subject DN is trimmed and matched by its prefix.
			// If a key appears more than once, such as two OU values, the last one wins. The
			// subject parse reads no ST component.
			StringTokenizer stIssAni = new StringTokenizer(uCertSubjectDNStr,",");
			String tmpStr;
			while(stIssAni.hasMoreTokens ())
			{
				tmpStr = stIssAni.nextToken ().trim();

				if(tmpStr.indexOf("C=")==0)		////// 国家
				{
					subjCountry=tmpStr.substring(tmpStr.indexOf("C=")+2);

				}else if(tmpStr.indexOf("O=")==0)		////// 组织机构
				{
					 subjOrg=tmpStr.substring(tmpStr.indexOf("O=")+2);

				} else if(tmpStr.indexOf("OU=")==0)	///// 部门
				{
					 subjOrgUnit=tmpStr.substring(tmpStr.indexOf("OU=")+3);

				} else if(tmpStr.indexOf("CN=")==0)		//////通用名
				{
					subjCommonName=tmpStr.substring(tmpStr.indexOf("CN=")+3);

				} else if(tmpStr.indexOf("L=")==0)		////// 所在城市
				{
					subjLocality=tmpStr.substring(tmpStr.indexOf("L=")+2);

				} else if(tmpStr.indexOf("EMAILADDRESS=")==0)	/////// Email
				{
					subjEmail=tmpStr.substring(tmpStr.indexOf("EMAILADDRESS=")+13);

				}else if(tmpStr.indexOf("E=")==0)	/////// Email
				{
					subjEmail=tmpStr.substring(tmpStr.indexOf("E=")+2);

				}
			}//end of while

			////////////////////	SubjectAlternativeName		///////////////////////////
			String	sanCountry=null;//国家
			String	sanOrg=null;//组织机构
			String	sanOrgUnit=null;//部门
			String	sanCommonName=null;//通用名
			String	sanLocality=null;//所在城市
			String	sanEmail=null;//EMail
			String	sanState=null;//省份

			// Certificates without an extensions block skip the SAN parse, so all san* values stay
			// null.
			X509Extensions exts = aplyCertStruct.getTBSCertificate().getExtensions();
			if(exts!=null)
			{
				X509Extension extSAN	=	exts.getExtension(X509Extensions.SubjectAlternativeName);

				if(extSAN	!=	null)
				{
					// The SAN value is a sequence of tagged GeneralName entries. The loop keeps
					// only the first directoryName (tag 4) and ignores other kinds, such as e-mail
					// or DNS names.
					Enumeration e = ((ASN1Sequence)X509Extension.convertValueToObject(extSAN)).getObjects();
					ASN1Sequence oneSan = null;

					while(e.hasMoreElements())
					{
						ASN1TaggedObject of = (ASN1TaggedObject)e.nextElement();

						// 标签4：directoryName
						if(of.getTagNo() == 4)
						{
							// A directoryName wraps a Name, so the tagged object's content is the
							// DN sequence handed to X509Name below.
							oneSan =(ASN1Sequence)of.getObject();
							break;
						}
					}
					if (oneSan != null)
					{
						String sanDN = new X509Name(oneSan).toString().trim();

						debuglog(sanDN);

						StringTokenizer stSAN = new StringTokenizer(sanDN,",");

						while(stSAN.hasMoreTokens ())
						{
							tmpStr	=	stSAN.nextToken ().trim();

							// The prefix is always at index 0 here, so fixed offsets are used.
							// Unlike the subject parse, this one also reads ST= (state), but it
							// reads only E= for e-mail, not EMAILADDRESS=.
							if(tmpStr.indexOf("C=")==0)		////// 国家
							{
								sanCountry=tmpStr.substring(2);

							}else if(tmpStr.indexOf("O=")==0)		////// 组织机构
							{
								sanOrg=tmpStr.substring(2);

							} else if(tmpStr.indexOf("OU=")==0)	///// 部门
							{
								sanOrgUnit=tmpStr.substring(3);

							} else if(tmpStr.indexOf("ST=")==0)		////// 省份
							{
								sanState=tmpStr.substring(3);

							} else if(tmpStr.indexOf("CN=")==0)		//////通用名
							{
								sanCommonName=tmpStr.substring(3);

							} else if(tmpStr.indexOf("L=")==0)		////// 所在城市
							{
								sanLocality=tmpStr.substring(2);

							} else if(tmpStr.indexOf("E=")==0)	/////// Email
							{
								sanEmail=tmpStr.substring(2);

							}
						}//End of while

					}//End of if (oneSan != null)

				}//End of if(extSAN	!=	null)
			}//// End of if(exts!=null)
			//////////////////////////////////////////////////////////////////////////////

			switch((int)infoid)
			{
				 case	1:

					  ret=aplyCertStruct.getVersion()+"";
					  break;

				 case	2:

					 // Gives the serial as lowercase hex without leading zeros. Blacklist and CRL
					 // comparisons elsewhere depend on this exact form.
					 ret=aplyCertStruct.getSerialNumber().getValue().toString(16);
					  break;

				 case	3:

					  // Gives the certificate's signature algorithm as a dotted OID string.
					  ret=aplyCertStruct.getSignatureAlgorithm().getObjectId().getId();
					  break;

				 ////////////// 证书有效期 ///////////////////////
				 case	11://生效日期

					  ret=sdf_day.format(aplyCertStruct.getStartDate().getDate());
							 break;

				 case	12://失效日期

					  ret=sdf_day.format(aplyCertStruct.getEndDate().getDate());
							 break;

				case 34://生效时间（精确到秒）

					  ret=sdf_sec.format(aplyCertStruct.getStartDate().getDate());
							 break;

				case 35://失效时间（精确到秒）

					ret=sdf_sec.format(aplyCertStruct.getEndDate().getDate());
							 break;

				//////////////////证书发放者相关信息 ///////////////////////
				case	8://Common Name

					// Scans the issuer DN for CN=. The last CN wins, and the result is null when
					// there is none.
					StringTokenizer stIssuer = new StringTokenizer(uCertIssuerDNStr,",");
					while(stIssuer.hasMoreTokens ())
					{
						tmpStr = stIssuer.nextToken ().trim();

						if(tmpStr.indexOf("CN=")==0)		//////通用名
						{
						  ret=tmpStr.substring(3);
						}
					}
					break;

				case	20://Issuer DN。Subject的格式同Issuer

					  ret=uCertIssuerDNStr;
					  break;

				 //////////// Subject DN个项目 /////////////////////////////////////////////
				 case	13://Subject 国家

					ret= subjCountry;
					break;

				 case	14://Subject 组织机构

					ret= subjOrg;
					break;

				 case	15://Subject 部门

					ret= subjOrgUnit;
					break;

				 case	16://Subject UID

					ret=null;
					break;

				 case	17://Subject 通用名

					ret=subjCommonName;
					break;

				 case	19://Subject Email

					ret=subjEmail;
					break;

				 case	18://Subject Locality

					ret=subjLocality;
					break;

				 case	21://Subject DN

					ret=uCertSubjectDNStr;
					break;

				 ///////////// SAN中的信息 ///////////////////////////////////////////////
				 case	22://SAN 的 UID

					ret=null;
					break;

				 case	23://SAN 的 国家

					ret=sanCountry;
					break;

				 case	24://SAN 的 组织机构

					ret=sanOrg;
					break;

				 case	25://SAN 的 部门

					ret=sanOrgUnit;
					break;

				 case	26://SAN 的 省

					ret=sanState;
					break;

				 case	27://SAN 的 通用名

					ret=sanCommonName;
					break;

				 case	28://SAN 的 Locality

					ret=sanLocality;
					break;

				 case	29://SAN 的 Email

					ret=sanEmail;
					break;

				 ///////////////////////////////////////////////////////////////////

				 case	30://公钥值

					// Base64 of the raw subjectPublicKey bit-string content, not of the whole
					// SubjectPublicKeyInfo structure.
					ret=bu.BJS_EncodeBase64(aplyCertStruct.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
					break;

				 case	31://公钥算法

					DERObjectIdentifier alg = aplyCertStruct.getSubjectPublicKeyInfo().getAlgorithmId().getObjectId();
					// Only EC keys are told apart; any other key algorithm is reported as "RSA".
					if(X9ObjectIdentifiers.id_ecPublicKey.equals(alg))
					{
						ret="ECC";
					}
					else
					{
						ret="RSA";
					}
					break;

				 case	32://证书策略

					// With no extensions or no certificate-policies extension, this chain throws,
					// and the outer catch turns that into a null result.
					byte[]  cpBytes	=aplyCertStruct.getTBSCertificate().getExtensions().getExtension(X509Extensions.CertificatePolicies).getValue().getOctets();

					ByteArrayInputStream cpBis = new ByteArrayInputStream(cpBytes);

					ASN1InputStream cpIs = new ASN1InputStream(cpBis);
					ASN1Sequence dobCP	=	(ASN1Sequence) cpIs.readObject();

					// Certificate policies is a sequence of PolicyInformation sequences. Element 0
					// of the first one is its policy OID, so only the first policy is returned.
					ASN1Sequence doi	=  (ASN1Sequence) dobCP.getObjectAt(0);

					DERObjectIdentifier oi	=(DERObjectIdentifier) doi.getObjectAt(0);
					ret=oi.toString();

					break;
				case 33:
					// Decodes the key bits as an EC point and returns "x###y###id", with each part
					// Base64-encoded. BigInteger.toByteArray may add a leading zero byte or drop
					// leading zeros, so coordinate lengths can vary.
					byte[] pubKey = aplyCertStruct.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
					SM2Signer sm2 = new SM2Signer();
					ECPoint publicKey = sm2.decodePoint(pubKey);
					BigInteger px = publicKey.getX().toBigInteger();
					BigInteger py = publicKey.getY().toBigInteger();
					String pxStr = bu.BJS_EncodeBase64(px.toByteArray());   //x分量
					String pyStr = bu.BJS_EncodeBase64(py.toByteArray());   //y分量
					// Every certificate gets the same fixed user ID. The ID is encoded with the
					// platform default charset, which gives the same bytes for these ASCII digits.
					byte[] userIdBytes = "1234567812345678".getBytes(); 	//设置默认的用户id（抗碰撞）
					String userId = bu.BJS_EncodeBase64(userIdBytes);	    //用户id
					ret = pxStr+"###"+pyStr+"###"+userId;
					break;
			}
    	}catch(Exception e){
			// Callers get null both for a field the certificate lacks and for a certificate that
			// failed to parse.
			errorlog("Exception in parsing certificate",e);
			debuglog("Exception in parsing certificate");
    	}
    	return ret;
	}

	/**
	 * 获得扩展项信息
	 * @param aplyCert 用户证书
	 * @param oitem 欲获取扩展项的OID信息
	 * @return 用户请求的证书扩展项信息
	 */
	public String BJC_GetExtCertInfo(byte[] aplyCert, String oitem)
	{
		// Looks up an extension by dotted OID and returns its extnValue bytes decoded as UTF-8.
		// When the first character is 12, the DER UTF8String tag, exactly two characters (the tag
		// and a one-byte length) are dropped. For example, bytes 0C 03 61 62 63 give "abc". Values
		// with other tags are returned with their header intact.
		String retStr = null;
	    try
	    {
			// A malformed OID string, an unparsable certificate or a certificate without
			// extensions all end in the catch below and return null.
			DERObjectIdentifier stitem = new DERObjectIdentifier(oitem);

			ASN1Sequence aplyCertASN1Seq = (ASN1Sequence)DerUtil.getDerObject(aplyCert);
	        X509CertificateStructure aplyCertStruct = new X509CertificateStructure(aplyCertASN1Seq);

			X509Extension extTobeGet = aplyCertStruct.getTBSCertificate().getExtensions().getExtension(stitem);		//////// 获取扩展信息
			if(extTobeGet != null)
			{
				byte[] extValue = extTobeGet.getValue().getOctets();
				retStr = new String(extValue, "utf-8");		//// 正常

				if((retStr != null)&&(!retStr.equals(""))&&(retStr.charAt(0) == 12))
				{
					retStr = retStr.substring(2,retStr.length());
				}
			}

	    }catch(Exception e){

			debuglog("Exception in getting certificate extension value:"+oitem);
	    	retStr = null;
	    }
		return retStr;
	}

	/**
	 * 用户证书验证
	 * @param userCert 用户证书
	 * @param pubCert p7文件解析得到的证书
	 * @param allowExpiredDays 允许过期天数
	 * @param CRLList CRL列表
	 * @param verifyLevel 验证等级
	 * @return
	 * @throws CertificateException
	 * @throws ValidateCertException
	 */
	public int BJC_VerifyUsrCertificate_old_version(byte[] userCert,ArrayList pubCert,String allowExpiredDays, int verifyLevel ,ArrayList CRLList,Properties properties,String oid) throws CertificateException, ValidateCertException
	{
		// Works on a shallow clone of the trusted-certificate list, so the certificate objects
		// themselves are shared with the caller.
		ArrayList dupPubCert = (ArrayList)pubCert.clone();

		int ret = 0;

		// A userCert that the JCA factory cannot parse makes this throw CertificateException
		// straight out of the method.
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		X509Certificate usercert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(userCert));

		// Lowercase hex from code 2; it is compared as-is against the serialnum blacklist at the
		// end.
		String serialNumber = BJC_GetBasicCertInfo(userCert, 2L);
		debuglog("Certificate serial number == " + serialNumber);
		try
		{
			/////////// 验证签名
			int G = 0;

			// Each trusted key is tried in turn with the JCA verify, and the first success sets
			// ret to 1 and stops. ret is reset to -1 before each attempt, so it stays -1 only if
			// every key failed. With an empty list the loop never runs, ret stays 0, and checking
			// continues.
			G = dupPubCert.size();
			for (int i = 0; i < G; i++)
			{
				Certificate pubCertContent = (Certificate)dupPubCert.get(i);
				debuglog("P7 certificate content == " + pubCertContent.hashCode());
				PublicKey pbKey = pubCertContent.getPublicKey();
				ret = -1;
				try
				{
					usercert.verify(pbKey);
					ret = 1;
					break;
				}
				catch (Exception ex) {
					// 不是该证书签发，尝试下一个
				}
			}
			if(ret == -1)
			{
				ret = -1;	//// 签发者不可信，过程结束。
				debuglog("The certificate is not trusted");
				return ret;
			}
		}
		catch(Exception e){

			errorlog("Exception in verifying certificate's p7",e);
			debuglog("Exception in verifying certificate's p7");
			throw new ValidateCertException("Exception in verifying certificate's p7");
		}

		//////////// 验证有效期
		if((verifyLevel==1)||(verifyLevel==2))
		{
			// The start check is done at day granularity by isCertEffective.
			boolean isEffective = isCertEffective(userCert);
			if(!isEffective)
			{
				ret = -5;	//// 证书生效时间错误，过程结束。
				return ret;
			}

			// The expiry check runs only when allowExpiredDays is set. The certificate counts as
			// expired once its days past expiry reach the allowed count. With "3", 3 days past
			// expiry gives -2 and 2 days past expiry passes. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException, which is not caught here.
			if((allowExpiredDays!=null)&&(!allowExpiredDays.equals("")))
			{
				int expiredDays;
				try {
					expiredDays = BJC_CheckCertValidity(userCert,null);
				} catch (Exception e) {
					errorlog("Exception in verifying certificate's validity",e);

					debuglog("Exception in verifying certificate's validity");
					throw new ValidateCertException("Exception in verifying certificate's validity");
				}
				boolean isExpired = expiredDays >= Integer.parseInt(allowExpiredDays);
				debuglog("Actual expired days == " + expiredDays);
				debuglog("Allowed to expire days == " + allowExpiredDays);
				if(isExpired)
				{
					ret = -2;	//// 证书过期，过程结束。
					debuglog("The certificate is expired!");
					return ret;
				}
			}
		}
		//////////////////// 增加验证CRL -----------------
		if(verifyLevel==2)
		{
			String crl = null;
			// Takes a shallow copy of the static CRL table, so lookups use a snapshot of its keys
			// while the CRL objects stay shared.
			@SuppressWarnings("unchecked")
			Hashtable<String, X509CRLObject> crlMap = (Hashtable<String , X509CRLObject>) SuperEngine.listCrl.clone();		///// 复制映射CRL

			// Each CRLList entry is a key into that table. A key with no CRL gives null, and that
			// CRL is skipped.
			for(int ik = 0; ik < CRLList.size(); ik++)		/////// CRLList中存储CRL共享内存中的键值
			{
				crl = (String) CRLList.get(ik);
				String CertIssuerDN = BJC_GetBasicCertInfo(userCert, 20L);
				X509CRLObject dup_my_crl = null;

				try
				{
					dup_my_crl = crlMap.get(crl);		/////获得从共享内存中读取的CRL的内容
				}catch(Exception e)
				{
					errorlog("Exception in getting crl content from list",e) ;
					debuglog("Exception in getting crl content from list");
				}

				if (dup_my_crl != null)
				{
					try
					{
						String CRLIssuerDName = dup_my_crl.getIssuerDN().getName();		////// 必须写在try中，可能为NULL

						debuglog(crl + " CRL issuer DN == " + CRLIssuerDName);
						debuglog(crl + " cert issuer DN == " + CertIssuerDN);

						// Only CRLs whose issuer name matches the certificate's issuer are
						// consulted for revocation.
						X509Name CRLIssuerAni0 = new X509Name(CertIssuerDN);
						X509Name CRLIssuerAni1 = new X509Name(CRLIssuerDName);
						boolean isSame = CRLIssuerAni0.equals(CRLIssuerAni1);	//////比较是否为同一实体，尤其是对 X.500 DN来说

						if (isSame)
						{
							debuglog("start verify " + crl + " CRL ");

							debuglog("the usercert == " + usercert);
							// Any exception while reading or checking a matching CRL is rethrown
							// as ValidateCertException, which ends verification instead of
							// skipping that CRL.
							boolean isRevoked = dup_my_crl.isRevoked(usercert);			////////是否被CRL撤销
							debuglog("verify result == " + isRevoked);
							if (isRevoked)
							{
								ret = -3;	///// 被撤销，过程结束。
								return ret;
							}
						}
					}
					catch(Exception e){
						errorlog("Exception in validating certificate by CRL",e);
						debuglog("Exception in validating certificate by CRL");
						throw new ValidateCertException("Exception in validating certificate by CRL");
					}
				}
			}
		}
		//////////////////// CRL---End//////////////////////

		//最后根据用户唯一标识和证书序列号的黑名单判断证书是否被冻结
		String userid = "";

		// A missing extension or a failed lookup leaves userid as "", so a uniqid list that
		// contains "" would freeze such certificates.
		try
		{
			debuglog("The application oid == " + oid);
			debuglog("The user certificate == " + userCert);
			userid = BJC_GetExtCertInfo(userCert, oid);

			if(userid == null)
			{
				userid = "";
			}
			debuglog("The user id == " + userid);
		}catch(Exception e)
		{
			errorlog("Exception in getting certificate's unique id",e);
			debuglog("Exception in getting certificate's unique id"+oid);
			userid = "";
		}
		// Both lists must be present as ArrayLists. A missing entry leaves the variable null, and
		// the indexOf below throws NullPointerException, which is not caught.
		ArrayList mIDList = (ArrayList)properties.get("uniqid");
		debuglog("The black list of user id == " + mIDList);

		ArrayList serialList = (ArrayList)properties.get("serialnum");
		debuglog("The black list of serialnum  == " + serialList);

		// The blacklist applies at every verifyLevel, and a match replaces whatever positive or
		// zero result came before with -4.
		if(mIDList.indexOf(userid) > -1)
		{
			ret = -4;		////// freeze
			debuglog("The certificate has been frozen!");
		}
		if(serialList.indexOf(serialNumber) > -1)
		{
			ret = -4;		////// freeze
			debuglog("The certificate has been frozen!");
		}

		return ret;
	}


	/**
	 * Does the same computation as BJC_CheckCertValidity. It returns days past the end date,
	 * negative while still valid, and 0 on error.
	 */
	public int checkCertValidity(byte[] cert, String todayDate)
	{
		int remainingdays = 0;
		try
		{
			SimpleDateFormat  sdf=new   SimpleDateFormat("yyyy/MM/dd");
			Date ctoday = null;
			if ((todayDate != null) && (!todayDate.equals("")))
			{
				ctoday = sdf.parse(todayDate);
			}
			else
			{
				ctoday = new Date();
			}

			String enddate = BJC_GetBasicCertInfo(cert, 12L);
			Date e_date = sdf.parse(enddate);
			long millis = e_date.getTime() - ctoday.getTime();

			remainingdays = (int) (millis / (1000 * 60 * 60 * 24));
		}catch(Exception e){
			errorlog("Exception in checking the validity of the certificate",e);
			debuglog("Exception in checking the validity of the certificate");
		}

		return -remainingdays;
	}

	/************************************************************************
	 * 获得CRL的有关信息
	 * @param crl CRL内容
	 * @param infoid 信息编号：1 本次更新时间，2 下次更新时间，3 签发者
	 * @return 编号对应的CRL信息
	 */
	public String getCRLInfo(byte[] crl,int infoid){

		// Decodes a DER CRL and reads thisUpdate, the optional nextUpdate and the issuer up front.
		// The chosen value is returned: code 1 gives thisUpdate, code 2 nextUpdate (null when the
		// CRL has none), code 3 the issuer DN, and any other code or failure gives null. The
		// update times are rendered through the getTime() of the library's time objects.
		String retStr = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(crl);

			ASN1InputStream ais = new ASN1InputStream(bais);
			ASN1Sequence tmp = (ASN1Sequence)ais.readObject();

			CertificateList my_crl = new CertificateList(tmp);

			String thisUpDate = my_crl.getThisUpdate().getTime()+"";
			String nextUpDate = my_crl.getNextUpdate() == null ? null : my_crl.getNextUpdate().getTime()+"";

			String CRLIssuer = my_crl.getIssuer().toString().trim();

			retStr = thisUpDate;
			if(infoid == 1)		///////CRL本次更新时间
			{

			}else if(infoid == 2)		///////CRL下次更新时间
			{
				retStr = nextUpDate;
			}else if(infoid == 3)		///////CRL签发者
			{
				retStr = CRLIssuer;
			}
			else {
				retStr = null;
			}
		}
		catch(Exception e){
			errorlog("Exception in getting crl's infomation !!!",e);

			debuglog("Exception in getting crl's infomation !!!");
			retStr = null;
		}

		return retStr;
	}

	/**
	 * 获取证书公钥
	 * @param cert 用户证书
	 * @return 用户证书的公钥
	 * @throws CertificateException
	 */
	public PublicKey getCertPublicKey(byte[] cert) throws CertificateException
	{
		// CertificateFactory for X.509 builds the certificate from the bytes; parse errors are
		// thrown to the caller rather than logged.
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		X509Certificate usercert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(cert));

		return usercert.getPublicKey();
	}

	/**
	 * 取X509CertificateStructure结构
	 * @param base64Cert 需要解析的证书
	 * @return 返回X509CertificateStructure结构的证书
	 */
	public X509CertificateStructure getX509CertStrc(String base64Cert)
	{
		// Base64-decodes the text, then parses it as a DER certificate; any failure is logged and
		// gives null.
		X509CertificateStructure cert = null;
    	//////////////解base64/////////////////////////////
		try {
			Base64Util bu = new Base64Util(applicationName);
    		byte[] orgARack = bu.BJS_DecodeBase64(base64Cert);

			ASN1Sequence orgARackSeq = (ASN1Sequence)DerUtil.getDerObject(orgARack);
	        cert =  new X509CertificateStructure(orgARackSeq);

	    }catch(Exception e){
	    	errorlog("Exception in getX509CertStrc !",e);

	    	debuglog("Exception in getX509CertStrc !");
	    	cert = null;
		}
		return cert;
	}
	/**
	 * 取X509CertificateStructure结构
	 * @param cert 需要解析的证书
	 * @return 返回X509CertificateStructure结构的证书
	 */
	public X509CertificateStructure getX509CertStrc(byte[] cert)
	{
		// Parses already-decoded DER bytes; any failure is logged and gives null.
		X509CertificateStructure x509Cert = null;
		try {
			ASN1Sequence orgARackSeq = (ASN1Sequence)DerUtil.getDerObject(cert);
	        x509Cert =  new X509CertificateStructure(orgARackSeq);

	    }catch(Exception e){
	    	errorlog("Exception in getX509CertStrc !",e);

	    	debuglog("Exception in getX509CertStrc !");
	    	x509Cert = null;
		}
		return x509Cert;
	}

	/**
	 * 验证CA证书签发的CRL是否有效,
	 * @param tobecheckedCRL 需要验证的CRL
	 * @param  caCertStr 证书签发CRL的证书
	 * @return
	 * @throws VerifySignDataException
	 * @throws IOException
	 */
	public boolean isCRLValid(CertificateList tobecheckedCRL, X509CertificateStructure caCertStr) throws VerifySignDataException, IOException
	{
	 	// The signature is checked over the DER encoding of the TBSCertList. The scheme is chosen
	 	// only from the CA certificate's key type (EC gives SM3withSM2, anything else gives the
	 	// HashUtil code 0 digest plus RSA), and the CRL's own algorithm field is not read.
	 	byte[] inPlaintext  = tobecheckedCRL.getTBSCertList().getEncoded();
    	byte[] inSign       = tobecheckedCRL.getSignature().getBytes();

    	DERObjectIdentifier alg = caCertStr.getSubjectPublicKeyInfo().getAlgorithmId().getObjectId();
    	if(X9ObjectIdentifiers.id_ecPublicKey.equals(alg))
    	{
    		/// 验证SM3WithSM2
    		WrapCard wc = new WrapCard();

    		return wc.vefiySM3WithSM2Sign(inPlaintext,caCertStr,inSign);

    	}
    	else
    	{
    		/// 验证RSA签名
    		byte[] hashData = new HashUtil("").BJS_HashBytes(0L, inPlaintext);

    		RsaUtil ru = new RsaUtil("");

    		return ru.verifySignHashedData(hashData,inSign,caCertStr);
    	}
	}

	/**
	 * 验证CA证书签发的CRL是否有效
	 * @param CRL 需要验证的CRL
	 * @param  cacert 证书签发CRL的证书
	 * @return
	 * @throws VerifySignDataException
	 * @throws IOException
	 * @throws CryptoException
	 */
	public boolean isCRLValid(byte[] CRL,byte[] cacert) throws VerifySignDataException, IOException, CryptoException{

		// The CA bytes go through P7bChain.getCertChain, and only the first certificate of the
		// returned array is used as the CRL signer.
		ByteArrayInputStream bais = new ByteArrayInputStream(CRL);

		ASN1InputStream ais = new ASN1InputStream(bais);

		ASN1Sequence tmp = (ASN1Sequence)ais.readObject();

		CertificateList my_crl = new CertificateList(tmp);

		return isCRLValid(my_crl, P7bChain.getCertChain(cacert)[0]);
	}
	/**
	 * 判断证书生效时间是否小于当前日期
	 * @param origACertStr 证书
	 * @return
	 */
	public boolean isCertEffective( byte[] origACertStr)
	{
		 // The start date comes back at day granularity and is parsed as local midnight. A
		 // certificate that becomes valid later today therefore already counts as effective.
		 boolean isEffct = false;
		 Date now = new Date();
		 Date startDate = null;
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		 String start =  BJC_GetBasicCertInfo(origACertStr, 11L);
         try
         {
        	startDate =  sdf.parse(start);
        	//如果今天超过证书的生效日期则认为证书生效
        	if((startDate.getTime() <= now.getTime()))
        	{
        		isEffct = true;
        	}
         }catch(ParseException e){
        	  errorlog("Exception in parse the cert start date !!!",e);

			  debuglog("Exception in parse the cert start date !!!");
         }
		return isEffct;	
	}
	/**
	 * 判断证书是否为时间戳证书
	 * @param P7Bytes
	 * @return
	 */
	public boolean isTimeStampCert(byte[] P7Bytes)
	{
		// The BC provider must be registered for this factory. A certificate without an EKU
		// extension makes getExtendedKeyUsage return null, and the resulting exception is caught,
		// so the result is false.
		boolean isTs = false;
		try 
		{
			CertificateFactory cf = CertificateFactory.getInstance("X.509" , "BC");		
			X509Certificate userCert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(P7Bytes));
			
			List<String> keyUsage = userCert.getExtendedKeyUsage();
			
			int kuCount = keyUsage.size();
			
			for(int i = 0; i < kuCount; i++)
			{
				String oid = keyUsage.get(i);
			
				//校验时间戳OID
				if(timestamp.equals(oid))
				{
					isTs = true;
					break;
				}
			}
		} catch (Exception e) {
			errorlog("Exception in parsing timestamp certificate",e);
			debuglog("Exception in parsing timestamp certificate");
		}
		
		return isTs;
	}
	/**
	 * 
	 * 验证证书链
	 * @param certList 证书链中的证书数组，每个证书的签发者证书排在其后一个位置
	 *        
	 * @return true/false
	 * @throws VerifySignDataException
	 * @throws IOException
	 */
	public boolean validateCertChain(X509CertificateStructure[] certList, int sign_alg) throws VerifySignDataException, IOException
	{
		// The array is ordered leaf first, each issuer right after its subject, so certList[i]
		// must verify certList[i-1]. With three entries it checks 1 over 0, then 2 over 1. Arrays
		// shorter than two return true unchecked, and the last certificate itself is never
		// verified. The first failure logs both certificates in Base64 and stops.
		boolean ret = true;
		
		int len = certList.length;
		
		if(len >= 2)
		{
			for(int i = 1; i < len; i++)
			{
				boolean isValid = validateCertSignature(certList[i], certList[i-1], sign_alg);
				
				if(!isValid)
				{
					Base64Util bu = new Base64Util(applicationName);
					
					errorlog("Exception in validateCertChain , the error certificate == " + bu.BJS_EncodeBase64(certList[i].getEncoded()) + " && "+bu.BJS_EncodeBase64(certList[i-1].getEncoded()));
					debuglog("Exception in validateCertChain , the error certificate == " + bu.BJS_EncodeBase64(certList[i].getEncoded()) + " && "+bu.BJS_EncodeBase64(certList[i-1].getEncoded()));
					ret = false;
					
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * 
	 * 验证证书的签名
	 * @param cert1 	签名证书
	 * @param cert2 	待验签证书
	 * @return 验签结果
	 */
	public boolean validateCertSignature(X509CertificateStructure cert1, X509CertificateStructure cert2, int sign_alg) throws VerifySignDataException, IOException
	{
		// cert1 is the signer and cert2 the signed certificate. cert2's signature bits are checked
		// over the DER of its TBSCertificate, using the scheme that cert1's key type selects.
		boolean ret = false;
		
		byte[] verifyContent = cert2.getTBSCertificate().getEncoded();
		byte[] signedContent = cert2.getSignature().getBytes(); 
		
		DERObjectIdentifier alg = cert1.getSubjectPublicKeyInfo().getAlgorithmId().getObjectId();
    	// 采用SM2算法，使用SM3WithSM2验签
    	if(X9ObjectIdentifiers.id_ecPublicKey.equals(alg))
    	{   
			WrapCard wc = new WrapCard();			
			ret = wc.vefiySM3WithSM2Sign(verifyContent,cert1,signedContent);
    	
		// 采用RSA算法验签
    	}else
    	{
    		HashUtil du = new HashUtil("");
    		verifyContent = du.BJS_HashBytes(0L, verifyContent);
    		RsaUtil ru = new RsaUtil("");
    		ret = ru.verifySignHashedData(verifyContent, signedContent, cert1);
    	}		
		return ret;
	}
	
	/**
	 * 验证p7b证书
	 * @param p7
	 * @return 1：通过，-1：存在空证书，-2：存在过期证书
	 * @throws IOException
	 * @throws CryptoException
	 */
	public int validateP7Cert(byte[] p7) throws IOException, CryptoException
	{
		// Returns -1 as soon as an entry is null, and -2 for the first certificate at least one
		// whole day past its end date. A certificate 10 hours past its end-day midnight scores 0
		// and passes, as does one whose date check throws. Start dates are not checked here.
		int ret = 1;		// 验证证书通过
		
		X509CertificateStructure[] certList = P7bChain.getCertChain(p7);
		int len = certList.length;
		
		for(int i = 0; i < len; i++)
		{
			X509CertificateStructure cert = certList[i];
			
			// 如果任意一个证书为空
			if(cert == null)
			{
				ret = -1;
				break;
			}else
			{
				byte[] certD = cert.getEncoded();
				int expire = BJC_CheckCertValidity(certD , null);
				
				if(expire > 0)
				{
					ret = -2;
					break;
				}
			}
		}
		
		return ret;
	}

	/**
	 * 验证证书的签名，有效期以及有无被撤销信息
	 * @param userCert
	 * @param signAlg 验签算法标识
	 * @param verifyLevel 验证等级
	 * @return -1：签名验证失败
	 *         -2：证书过期
	 *         -3：证书已被吊销
	 *         -4：证书已被冻结
	 *         -5：证书还未生效
	 *          1：证书有效
	 * @throws ValidateCertException
	 */
	public int verifyCertificate(byte [] userCert, int signAlg, HashMap listCRT, Hashtable listCrl ,String allowExpiredDays, int verifyLevel, ArrayList CRLList,Properties properties,String oid) throws ValidateCertException
	{
		// An unparsable certificate is turned into ValidateCertException before any check runs.
		X509CertificateStructure cert;
		try {
			cert = new X509CertificateStructure((ASN1Sequence) DerUtil.getDerObject(userCert));
		} catch (IOException e1) {
			cert = null;
			errorlog("Exception in configure certificate structure", e1);
			debuglog("Exception in configure certificate structure");
			throw new ValidateCertException("Exception in configure certificate structure");
		}
		int ret = 0;

		// The serial is kept in lowercase hex. The CRL sets below must store serials in that form,
		// while the serial blacklist is matched in uppercase.
		String serialNumber = cert.getSerialNumber().getValue().toString(16);
		X509Name issuerName = cert.getIssuer();

		debuglog("Certificate serial number == " + serialNumber);
		try
		{	
			/////////// 验证签名
			X509CertificateStructure caCert = (X509CertificateStructure) listCRT.get(issuerName);
			if(null == caCert)
			{
				ret = -1;	//// 签发者不可信，过程结束。				
				return ret;
			}
			debuglog("P7 certificate content == " + caCert.hashCode());
			boolean isValid = validateCertSignature(caCert, cert, signAlg);
				
			if(!isValid){
				ret = -1;	//// 签名验证失败，过程结束。
				debuglog("The certificate is not trusted");
				return ret;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			errorlog("Exception in verifying certificate's p7",e);
			debuglog("Exception in verifying certificate's p7");
			throw new ValidateCertException("Exception in verifying certificate's p7");
		}
			
		//////////// 验证有效期
		if((verifyLevel==1)||(verifyLevel==2))
		{
			long todayInMillisec = 0L;
			// Uses millisecond precision: a start moment still in the future gives a positive
			// value and -5.
			long certBefore = compareDateWithNowDate(cert.getStartDate().getDate(),0);
			if (certBefore > todayInMillisec)
			{
				ret = -5;	//// 证书尚未生效
				return ret;
			}
			
			// The end date is pushed forward by the allowed days. For example, with an end date 2
			// days ago, "3" leaves one day ahead and passes, while "1" is a day behind and gives
			// -2. An empty or non-numeric allowExpiredDays throws NumberFormatException, which is
			// not caught.
			long afterDays = compareDateWithNowDate(cert.getEndDate().getDate(),Integer.parseInt(allowExpiredDays));
			if (afterDays <= todayInMillisec)
			{
				ret = -2;	//// 证书已过期
				debuglog("The certificate is expired!");
				return ret;
			}
		}
		
		
		if(verifyLevel == 2)
		{
		//////////////////// 增加验证CRL
			TreeSet tmpTree = (TreeSet)listCrl.get(issuerName);
			
			if (tmpTree!=null && tmpTree.contains(serialNumber))
			{
				ret = -3;		////// revoke
				return ret;
			}
		}//////////////////// CRL---End//////////////////////
						
		//最后根据用户唯一标识和证书序列号的黑名单判断证书是否被冻结
		String userid = "";

		// Both lists must be present. ret becomes 1 here unless a blacklist matches, and userid is
		// read from the certificate only when the uniqid list is non-empty.
		ArrayList mIDList = (ArrayList)properties.get("uniqid");
		debuglog("The black list of user id == " + mIDList);

		ArrayList serialList = (ArrayList)properties.get("serialnum");
		debuglog("The black list of serialnum  == " + serialList);
		
		if(mIDList.size() > 0)		/////黑名单
		{
			try
			{
				debuglog("The application oid == " + oid);
				debuglog("The user certificate == " + userCert);

				userid = BJC_GetExtCertInfo(userCert, oid);

				if(userid == null)
				{
					userid = "";
				}
				debuglog("The user id == " + userid);
			}catch(Exception e)
			{
				userid = "";
				errorlog("Exception in getting certificate's unique id", e);
				debuglog("Exception in getting certificate's unique id" + oid);
			}

			if(mIDList.indexOf(userid) > -1)
			{
				ret = -4;		////// freeze
				debuglog("The certificate has been frozen!");
			}
			else
			{
				ret = 1;
			}
		}
		else
		{
			ret = 1;
		}

		if(serialList.size() > 0)		/////黑名单
		{
			// The serialnum list must hold uppercase hex for a match.
			if(serialList.indexOf(serialNumber.toUpperCase()) > -1)
			{
				ret = -4;		////// freeze
				debuglog("The certificate has been frozen!");
			}
		}

		debuglog("Verify certificate result  == " + ret);

		return ret;
	}
	
	/**
	 * 用户证书验证
	 * @param userCert 用户证书
	 * @param pubCert p7文件解析得到的证书
	 * @param CRLList CRL列表
	 * @param verifyLevel 验证等级
	 * @return
	 * @throws CertificateException
	 * @throws ValidateCertException
	 */
	public int verifyCertificate_old_2_5(byte[] userCert,ArrayList pubCert,String todayDate, int verifyLevel ,ArrayList CRLList,Properties properties,String oid) throws CertificateException, ValidateCertException
	{
		// Checks the signature with each JCA certificate in turn, as the older variant does, then
		// exact validity instants at levels 1–3, CRL serial lists at levels 2–3, and blacklists
		// only at level 3.
		int ret = 0;

		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		X509Certificate usercert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(userCert));

		String serialNumber = usercert.getSerialNumber().toString(16);
		debuglog("Certificate serial number == " + serialNumber);
		try
		{
			/////////// 验证签名
			int G = 0;

			// With an empty pubCert list, ret stays 0 and checking continues instead of returning
			// -1.
			G = pubCert.size();
			for (int i = 0; i < G; i++)
			{
				Certificate pubCertContent = (Certificate)pubCert.get(i);
				debuglog("P7 certificate content == " + pubCertContent.hashCode());
				PublicKey pbKey = pubCertContent.getPublicKey();
				ret = -1;
				try
				{
					usercert.verify(pbKey);
					ret = 1;
					break;
				}
				catch (Exception ex) {
					// 不是该证书签发，尝试下一个
				}
			}
			if(ret == -1)
			{
				ret = -1;	//// 签发者不可信，过程结束。
				debuglog("The certificate is not trusted");
				return ret;
			}					
		}
		catch(Exception e){

			e.printStackTrace();
			errorlog("Exception in verifying certificate's p7",e);
			debuglog("Exception in verifying certificate's p7");
			throw new ValidateCertException("Exception in verifying certificate's p7");
		}
			
		//////////// 验证有效期
		if((verifyLevel==1)||(verifyLevel==2) || (verifyLevel==3))
		{
			Date currentDate = new Date();
			// Expiry is tested before start. notAfter must be strictly after now and notBefore
			// strictly before now, so equal instants fail.
			if(usercert.getNotAfter().after(currentDate) == false)
			{
				ret = -2;	//// 证书已过期
				return ret;
			}
			if(usercert.getNotBefore().before(currentDate) == false)
			{
				ret = -5;	//// 证书尚未生效
				return ret;
			}				
		}
		
		if((verifyLevel==2) || (verifyLevel==3)){
			//////////////////// 增加验证CRL
			String crl = null;
			for(int ik = 0; ik < CRLList.size(); ik++)		/////// CRLList中存储CRL共享内存中的键值
			{
				crl = (String)CRLList.get(ik);

				ArrayList crlSn = null;

				try
				{
					// listCrlSn maps each CRL key to a list of revoked serials, matched against
					// the lowercase hex from BigInteger.toString(16). A missing key skips that
					// CRL.
					crlSn = (ArrayList)SuperEngine.listCrlSn.get(crl);
				}catch(Exception e)
				{
					errorlog("Exception in getting crl content from list",e) ;
					debuglog("Exception in getting crl content from list");
				}

				if (crlSn != null && crlSn.contains(serialNumber))
				{
					ret = -3;		////// revoke
					return ret;
				}
			}
		}
		//////////////////// CRL---End//////////////////////
		
		//最后根据用户唯一标识和证书序列号的黑名单判断证书是否被冻结
		if(3 == verifyLevel)
		{
			String userid = "";

			try
			{
				debuglog("The application oid == " + oid);
				debuglog("The user certificate == " + userCert);
				userid = BJC_GetExtCertInfo(userCert, oid);

				if(userid == null)
				{
					userid = "";
				}
				debuglog("The user id == " + userid);
			}catch(Exception e)
			{
				errorlog("Exception in getting certificate's unique id",e);
				debuglog("Exception in getting certificate's unique id"+oid);
				userid = "";
			}
			ArrayList mIDList = (ArrayList)properties.get("uniqid");
			debuglog("The black list of user id == " + mIDList);

			ArrayList serialList = (ArrayList)properties.get("serialnum");
			debuglog("The black list of serialnum  == " + serialList);

			if(mIDList.indexOf(userid) > -1)
			{
				ret = -4;		////// freeze
				debuglog("The certificate has been frozen!");
			}
			if(serialList.indexOf(serialNumber) > -1)
			{
				ret = -4;		////// freeze
				debuglog("The certificate has been frozen!");
			}
		}

		return ret;
	}
}
