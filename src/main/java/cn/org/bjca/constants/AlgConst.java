/*
 * Digest algorithm names kept as plain string constants.
 */
package cn.org.bjca.constants;

public class AlgConst {

    /**
     * 摘要算法类型，
     */
    public static String SHA1 = "SHA1";

    public static String SM3 = "SM3";

}
