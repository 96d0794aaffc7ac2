/*
 * Declares the calls a security engine must provide and holds state shared across all of them:
 * interface fields are implicitly public, static and final, so these tables and the three thread
 * objects exist once for every implementing class.
 */
package cn.org.bjca.security;

import cn.org.bjca.utils.CRLThread;
import cn.org.bjca.utils.P7Thread;
import cn.org.bjca.utils.XmlThread;

import java.util.Hashtable;

public interface SuperEngine {
	/**
	 * Only the reference is final; any holder can still add or remove entries.
	 */
	Hashtable listApp = new Hashtable();
	Hashtable listCrl = new Hashtable(); // 用于保存不同应用的CRL。

	Hashtable listCrlSn = new Hashtable(); // 每一个应用的CRL的序列号。
	public String defalutAppV2 = "BJCASecXV2Default";
	public String defalutAppV3 = "SecXV3Default";
	public String version = "Secx Version:2.6.1_M1 build201311211100";
	public XmlThread xmlThread = new XmlThread();
	public P7Thread p7Thread = new P7Thread();
	public CRLThread crlThread = new CRLThread();// crl获取线程

	/**
	 * 初始化应用信息。
	 */
	public void initAppValue();

	/**
	 * 初始化p7证书链。
	 */
	public void initP7Cert();

	public String getApplicationName();

	public void verifyCRL();

	/**
	 * 设置是否打印调试信息。
	 * @param flag
	 */
	public void setDebug(boolean flag);
}
