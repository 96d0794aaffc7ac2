/*
 * Stand-in for libsoftrsajni, the native RSA signer behind cn.org.bjca.SoftRSAJni (vendor code
 * this build has not got): init does nothing; RsaSign has no key store to sign with, so it answers
 * the error code -1 and writes no signature (length 0).
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_cn_org_bjca_SoftRSAJni_init(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNICALL Java_cn_org_bjca_SoftRSAJni_RsaSign(JNIEnv *env, jobject self, jbyteArray src, jlong srcLen,
        jlong alg, jbyteArray priKey, jlong priKeyLen, jbyteArray signed_, jlongArray signedLen) {
    if (signedLen != NULL && (*env)->GetArrayLength(env, signedLen) > 0) {
        jlong zero = 0;
        (*env)->SetLongArrayRegion(env, signedLen, 0, 1, &zero);
    }
    return -1;
}
