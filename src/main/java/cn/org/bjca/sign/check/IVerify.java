/*
 * One step in a verification chain; returning false stops CodeSignCheck's later steps.
 */
package cn.org.bjca.sign.check;

import cn.org.bjca.sign.IResource;
import cn.org.bjca.sign.config.APKResult;

public interface IVerify {

	public final static String LOCAL = "0";

	public final static String REMOTE = "1";

	public boolean apkVerify(APKResult result, IResource ires);
}
