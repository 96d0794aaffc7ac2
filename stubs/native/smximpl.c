/*
 * Stand-in for libsmximpl, the SM2 hardware driver behind org.fenvavia.sm2soft.SM2Algorithm (a
 * device this build has not got): openDevice answers 1 (no device), so SM2Algorithm.getInstance
 * returns null; sign and verify answer the 4-byte big-endian status word 1 and no data.
 */
#include <jni.h>

static jbyteArray failure(JNIEnv *env) {
    jbyte status[4] = {0, 0, 0, 1};
    jbyteArray out = (*env)->NewByteArray(env, 4);
    (*env)->SetByteArrayRegion(env, out, 0, 4, status);
    return out;
}

JNIEXPORT jint JNICALL Java_org_fenvavia_sm2soft_SM2Algorithm_openDevice(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jint JNICALL Java_org_fenvavia_sm2soft_SM2Algorithm_closeDevice(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_org_fenvavia_sm2soft_SM2Algorithm_sm2ExternalSign(JNIEnv *env, jobject self,
        jint index, jbyteArray data, jbyteArray priKey) {
    return failure(env);
}

JNIEXPORT jbyteArray JNICALL Java_org_fenvavia_sm2soft_SM2Algorithm_sm2ExternalVerify(JNIEnv *env, jobject self,
        jint index, jbyteArray data, jbyteArray signed_, jbyteArray pubKey) {
    return failure(env);
}
