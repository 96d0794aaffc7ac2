/*
 * Stand-in for libencrypt-jni (project.rising.Function.NativeFunction), the data and file
 * encryption of the oldest screens, in a format of its own:
 * - encryptData(bytes, n): the bytes XORed with a key stream (xorshift32 seeded with the FNV-1a
 *   hash of "encrypt-jni"), written as upper-case hex; decryptData(hexBytes, n) reverses it.
 * - encryptFile(path, password, type, extra, n) rewrites the file in place as "RSENC1", the type
 *   byte, u32 (little-endian) length of extra, extra (the snapshot image the caller hands in),
 *   then the content XORed with the key stream of the password. 0 on success, 1 when the file
 *   cannot be read or written, 2 when it is encrypted already. decryptFile(path, password) writes
 *   the content back (0, or 1, or 2 for a file that is not encrypted); getSnapImage(path) gives
 *   the extra bytes of an encrypted file, null for any other.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define MAGIC "RSENC1"
#define MAGIC_LEN 6

typedef struct { uint32_t s; } stream_t;

static void stream_init(stream_t *k, const char *key) {
    uint32_t h = 2166136261u;
    for (; *key; key++) h = (h ^ (unsigned char) *key) * 16777619u;
    k->s = h ? h : 1;
}

static unsigned char stream_next(stream_t *k) {
    k->s ^= k->s << 13;
    k->s ^= k->s >> 17;
    k->s ^= k->s << 5;
    return (unsigned char) k->s;
}

static unsigned char *read_file(const char *path, long *len) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    *len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *d = malloc(*len + 1);
    if (fread(d, 1, *len, f) != (size_t) *len) { free(d); d = NULL; }
    fclose(f);
    return d;
}

static int write_file(const char *path, const unsigned char *a, long na, const unsigned char *b, long nb) {
    FILE *f = fopen(path, "wb");
    if (!f) return 1;
    int bad = fwrite(a, 1, na, f) != (size_t) na || (nb && fwrite(b, 1, nb, f) != (size_t) nb);
    return fclose(f) != 0 || bad;
}

static int encrypted(const unsigned char *d, long n) {
    return n >= MAGIC_LEN + 5 && memcmp(d, MAGIC, MAGIC_LEN) == 0;
}

static uint32_t extra_len(const unsigned char *d) {
    const unsigned char *p = d + MAGIC_LEN + 1;
    return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24;
}

JNIEXPORT jstring JNICALL Java_project_rising_Function_NativeFunction_encryptData(
        JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    if (!data) return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > n) len = n;
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    char *out = malloc(2 * len + 1);
    stream_t k;
    stream_init(&k, "encrypt-jni");
    for (int i = 0; i < len; i++) sprintf(out + 2 * i, "%02X", (unsigned char) in[i] ^ stream_next(&k));
    out[2 * len] = 0;
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}

JNIEXPORT jstring JNICALL Java_project_rising_Function_NativeFunction_decryptData(
        JNIEnv *env, jclass cls, jbyteArray data, jint len) {
    if (!data) return NULL;
    jsize n = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > n) len = n;
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    char *out = malloc(len / 2 + 1);
    stream_t k;
    stream_init(&k, "encrypt-jni");
    int o = 0;
    for (int i = 0; i + 1 < len; i += 2) {
        unsigned v;
        char pair[3] = {(char) in[i], (char) in[i + 1], 0};
        if (sscanf(pair, "%2x", &v) != 1) break;
        out[o++] = (char) (v ^ stream_next(&k));
    }
    out[o] = 0;
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    jstring s = (*env)->NewStringUTF(env, out);
    free(out);
    return s;
}

JNIEXPORT jint JNICALL Java_project_rising_Function_NativeFunction_encryptFile(
        JNIEnv *env, jclass cls, jstring jpath, jstring jpwd, jint type, jbyteArray extra, jint extraLen) {
    if (!jpath || !jpwd) return 1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    const char *pwd = (*env)->GetStringUTFChars(env, jpwd, NULL);
    long n;
    unsigned char *d = read_file(path, &n);
    int r = 1;
    if (d && encrypted(d, n)) r = 2;
    else if (d) {
        jsize en = extra ? (*env)->GetArrayLength(env, extra) : 0;
        if (extraLen < 0 || extraLen > en) extraLen = en;
        long hn = MAGIC_LEN + 5 + extraLen;
        unsigned char *h = malloc(hn);
        memcpy(h, MAGIC, MAGIC_LEN);
        h[MAGIC_LEN] = (unsigned char) type;
        for (int i = 0; i < 4; i++) h[MAGIC_LEN + 1 + i] = (unsigned char) ((uint32_t) extraLen >> (8 * i));
        if (extraLen) (*env)->GetByteArrayRegion(env, extra, 0, extraLen, (jbyte *) h + MAGIC_LEN + 5);
        stream_t k;
        stream_init(&k, pwd);
        for (long i = 0; i < n; i++) d[i] ^= stream_next(&k);
        r = write_file(path, h, hn, d, n);
        free(h);
    }
    free(d);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    (*env)->ReleaseStringUTFChars(env, jpwd, pwd);
    return r;
}

JNIEXPORT jint JNICALL Java_project_rising_Function_NativeFunction_decryptFile(
        JNIEnv *env, jclass cls, jstring jpath, jstring jpwd) {
    if (!jpath || !jpwd) return 1;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    const char *pwd = (*env)->GetStringUTFChars(env, jpwd, NULL);
    long n;
    unsigned char *d = read_file(path, &n);
    int r = 1;
    if (d && !encrypted(d, n)) r = 2;
    else if (d) {
        long start = MAGIC_LEN + 5 + (long) extra_len(d);
        if (start <= n) {
            stream_t k;
            stream_init(&k, pwd);
            for (long i = start; i < n; i++) d[i] ^= stream_next(&k);
            r = write_file(path, d + start, n - start, NULL, 0);
        }
    }
    free(d);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    (*env)->ReleaseStringUTFChars(env, jpwd, pwd);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_project_rising_Function_NativeFunction_getSnapImage(
        JNIEnv *env, jclass cls, jstring jpath) {
    if (!jpath) return NULL;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    long n;
    unsigned char *d = read_file(path, &n);
    jbyteArray out = NULL;
    if (d && encrypted(d, n)) {
        uint32_t en = extra_len(d);
        if (en > 0 && MAGIC_LEN + 5 + (long) en <= n) {
            out = (*env)->NewByteArray(env, en);
            (*env)->SetByteArrayRegion(env, out, 0, en, (jbyte *) d + MAGIC_LEN + 5);
        }
    }
    free(d);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return out;
}
