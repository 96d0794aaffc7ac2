package cn.com.ixvolio.trusttracker.sdk;

import cn.com.ixvolio.trusttracker.certificate.LocalizedInfo;

/**
 * CA信息类
 * 
 */
public class TTCA {

	/**
	 * 中文
	 */
	public static final String zh_CN = "zh_CN";

	/**
	 * 英文
	 */
	public static final String en_US = "en_US";

	/**
	 * Values are looked up by one of the int type codes below together with a language tag such as
	 * zh_CN.
	 */
	private LocalizedInfo caInformation;

	private final static int SHORT_NAME = 2;

	private final static int NAME = 1;

	private final static int URL = 3;

	private final static int ADDRESS = 4;

	/**
	 * Instances are created only by package code that already holds a LocalizedInfo.
	 */
	private TTCA() {

	}

	TTCA(LocalizedInfo caInformation) {
		this.caInformation = caInformation;
	}

	private String getInformation(int type, String language) {
		return caInformation.getLocalized(type, language);
	}

	/**
	 * 获取CA中文地址
	 * 
	 * @return string
	 */
	public String getAddress() {
		// Always returns the zh_CN value. Use getAddress(lang) for other languages.
		return caInformation.getLocalized(ADDRESS, zh_CN);
	}

	/**
	 * 获取CA地址
	 * 
	 * @param lang
	 *            指定语种
	 * @return string
	 */
	public String getAddress(String lang) {
		return caInformation.getLocalized(ADDRESS, lang);
	}

	/**
	 * 获取CA机构名称
	 * 
	 * @param lang
	 *            指定语种
	 * @return string
	 */
	public String getName(String lang) {
		return caInformation.getLocalized(NAME, lang);
	}

	/**
	 * 获取CA短机构名称
	 * 
	 * @param lang
	 *            指定语种
	 * @return string
	 */
	public String getShortName(String lang) {
		return caInformation.getLocalized(SHORT_NAME, lang);
	}

	/**
	 * 获取CA中文URL
	 * 
	 * @return string
	 */
	public String getURL() {
		// Always returns the zh_CN value.
		return caInformation.getLocalized(URL, zh_CN);
	}
}
