/*
 * Holds string constants naming triple DES, a DESede CBC transformation with PKCS5 padding, and
 * RSA.
 */
package org.fenvavia.jce;

/**
 * 关于一些算法的属性的定义
 * 
 */
public class JceProperties {

	/*
	 * 相关算法名称的定义
	 */

	/**
	 * 3重DES
	 */
	public static final String BCA_T_DES = "3DES";
	public static final String BCA_DESede = "DESede/CBC/PKCS5Padding";

	public static final String BCA_RSA = "RSA";
	
}
