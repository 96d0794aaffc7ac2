/*
 * Runs as a background loop that watches the trust CRL directory under the config root. When any
 * CRL file changes, it re-parses every CRL there and publishes, per issuer name, the parsed list
 * and its set of revoked serial numbers into SuperEngine's shared maps. After each reload it asks
 * every engine in SuperEngine.listApp to verify again against the new lists. The loop never ends:
 * it rescans every thirty minutes, or two seconds after an unexpected error.
 */
package cn.org.bjca.utils;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.security.SuperEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.X509CRLEntry;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.fenvavia.asn1.ASN1InputStream;
import org.fenvavia.asn1.ASN1Sequence;
import org.fenvavia.asn1.x509.CertificateList;
import org.fenvavia.asn1.x509.X509Name;
import org.fenvavia.jce.provider.X509CRLObject;

public class CRLThread extends Thread{
	
	public void initCRL(String[] allCRLName){
	}
	
	/**
	 * Sum of the CRL files' modification times seen at the last reload. Because it is static and
	 * starts at 0, the first scan reloads whenever at least one CRL file exists.
	 */
	private static long beforeTime ;
	
	/**
	 * 定时扫描crl文件盘，每半小时扫描一次，如果有文件变动，就把文件从crl文件夹读到内存，并算对应的序列号
	 */
	public void run() {

		LoggerUtil.systemlog("all", "CRL Thread start!");
		FileUtil util=new FileUtil("all"); 
		String configPath=GetPathUtil.getConfigPath();
		while (true) {
			long temTime = 0;
			try {
				File allCRL = new File(configPath+"/Trust/crl");
				String[] allCRLName = allCRL.list();
				int allCRLNameLength =  (allCRLName!=null ? allCRLName.length : 0);
				for(int i = 0 ;i<allCRLNameLength;i++){
					String name = allCRLName[i];
                    if(name.indexOf(".crl")!=-1){
						 name = allCRLName[i];
						File tem = new File(configPath+"/Trust/crl/"+name);
						// Change detection adds up the timestamps, so touching, adding or removing
						// any one file alters the sum; for example, 1000 + 2000 becomes 1000 +
						// 2500.
						temTime += tem.lastModified();
					}
				}
				if(temTime!=beforeTime){
					Set loadedIssuers = new HashSet();
					boolean loadFailed = false;
					for(int i = 0 ;i<allCRLNameLength;i++){
						String name = allCRLName[i];
						LoggerUtil.systemlog("all", "all file name == " + name);
						int crlIndex = name.indexOf(".crl");
						// Errors are caught per file, so one unreadable or malformed CRL is logged
						// and skipped while the rest still load.
						try{
							if(crlIndex!=-1){
								LoggerUtil.systemlog("all", "CRL name == " + name);

								byte[] crlByte = util.readFile(configPath+"/Trust/crl/"+name);
								ByteArrayInputStream bIn = new ByteArrayInputStream(crlByte) ;
								
								ASN1Sequence seq = (ASN1Sequence)new ASN1InputStream(bIn).readObject() ;
								CertificateList crl = new CertificateList(seq);
								X509CRLObject b = new X509CRLObject(crl);
								X509Name name2 = crl.getIssuer();
								Set temSet = b.getRevokedCertificates();
								TreeSet list = new TreeSet();
		                        if(temSet!=null&&temSet.size()!=0){
		        	                for(Iterator it = temSet.iterator();it.hasNext();){
		        		                Object temX509 = (Object) it.next();
											X509CRLEntry cert = (X509CRLEntry) temX509;
											// Serials are kept as lowercase hex in a TreeSet, so
											// they stay sorted and duplicates collapse.
											list.add(cert.getSerialNumber().toString(16));
		        	                }
		                        }
			                    // Keyed by issuer, so a later file with the same issuer replaces
			                    // an earlier one.
			                    SuperEngine.listCrl.put(name2, crl);
			                    SuperEngine.listCrlSn.put(name2, list);
			                    loadedIssuers.add(name2);
							}
						}catch(Exception e){
							LoggerUtil.errorlog("all", name+"  error !", e);
							loadFailed = true;
							name = name+"  error !";
							LoggerUtil.systemlog("all", name);
						}
					}
					if(!loadFailed){
						SuperEngine.listCrl.keySet().retainAll(loadedIssuers);
						SuperEngine.listCrlSn.keySet().retainAll(loadedIssuers);
					}
					beforeTime=temTime;
					LoggerUtil.systemlog("all", "CRL files need update !");
					for(Iterator iter=SuperEngine.listApp.values().iterator();
					iter.hasNext();){
						SuperEngine temEngune = (SuperEngine)iter.next();
						temEngune.verifyCRL();
					}
				}
				sleep(1000L*60*30);
			} catch (Exception e) {
				beforeTime=temTime;
				LoggerUtil.errorlog("all", "CRL thread error !", e);
				LoggerUtil.systemlog("all", "CRL thread error !");
				try {
					//发生异常就把线程睡2秒
					sleep(1000*2);
				} catch (InterruptedException e1) {
					LoggerUtil.errorlog("all", "CRL thread sleep error !", e1);
					LoggerUtil.systemlog("all", "CRL thread sleep error !");
				}
			}
			
		}
	}
	
}
