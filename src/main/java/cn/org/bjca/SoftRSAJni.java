/*
 * Declares the Java side of a native RSA signer; loading the class loads the native library and
 * runs the native init once, before any instance exists, and getInstance then hands out one shared
 * object whose RsaSign runs natively.
 */
package cn.org.bjca;

public class SoftRSAJni {

    public static int NID_sha1 = 64;                  /*sha1 digest*/
    public static int NID_md5 = 4;                     /*md5 digest*/
    public static int NID_md2 = 3;                     /*md2 digest*/

    private static SoftRSAJni softRSA = null;

    static {
        String libName = "softrsajni";
        // If the library cannot be found, this throws UnsatisfiedLinkError and class
        // initialisation fails, so getInstance also fails.
        System.loadLibrary(libName);
        init();
    }

    public static SoftRSAJni getInstance() {
        if (softRSA == null) {
            synchronized (SoftRSAJni.class) {
                if (softRSA == null) {
                    softRSA = new SoftRSAJni();
                }
            }
        }
        return softRSA;
    }

    public static native void init();

    public native int RsaSign(byte[] srcData, long srcDataLen, long alg, byte[] priKey, long priKeyLen, byte[] sigedData, long[] sigedDataLen);


}
