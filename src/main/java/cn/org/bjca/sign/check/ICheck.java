/*
 * Contract for a checker that examines a file path and returns an APKResult, as an object or as
 * JSON text, plus stage names that label results.
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.config.APKResult;

public interface ICheck {

	public final String COUNTERSIGNATURE = "counterSignature";

	public final String CERTCHAIN = "certchain";

	public final String CERT_OVERDUE = "certOverdue";

	public final String CERT_FORMAT = "certFormat";

	public final String CERT_REVOKE = "certRevoke";

	public int reload();

	/**
	 * APK证书链检查，返回一个对象
	 */
	public APKResult check(String path);

	/**
	 * apk证书检查，返回一个json字符串
	 */
	public String checkForJSON(String path);
}
