/*
 * Stand-in for libserial-jni (project.rising.Function.NativeFunction), the serial-number side of
 * the oldest screens: checkSerial is the licence check and accepts no serial at all (no key is
 * made for it, nothing passes it); base64encode/base64decode are the plain base64 the stored
 * serial and its registration date are kept in.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

JNIEXPORT jboolean JNICALL Java_project_rising_Function_NativeFunction_checkSerial(
        JNIEnv *env, jclass cls, jstring serial) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_project_rising_Function_NativeFunction_base64encode(
        JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    if (!data) return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > n) len = n;
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    int o = 0;
    for (int i = 0; i < len; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < len) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < len) v |= (unsigned char) in[i + 2];
        out[o++] = B64[v >> 18 & 63];
        out[o++] = B64[v >> 12 & 63];
        out[o++] = i + 1 < len ? B64[v >> 6 & 63] : '=';
        out[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    out[o] = 0;
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}

JNIEXPORT jstring JNICALL Java_project_rising_Function_NativeFunction_base64decode(
        JNIEnv *env, jclass cls, jstring text) {
    if (!text) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(in);
    char *out = malloc(n + 1);
    unsigned v = 0;
    int bits = 0, o = 0;
    for (size_t i = 0; i < n && in[i] != '='; i++) {
        const char *p = strchr(B64, in[i]);
        if (!p || !in[i]) continue;
        v = v << 6 | (unsigned) (p - B64);
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o++] = (char) (v >> bits & 0xFF);
        }
    }
    out[o] = 0;
    (*env)->ReleaseStringUTFChars(env, text, in);
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}
