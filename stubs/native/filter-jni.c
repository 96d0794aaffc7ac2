/*
 * Stand-in for libfilter-jni (com.module.function.intelligentfilter.FilterEngine), for the one call
 * the app makes: GetFilterEntryVersion gives the version of the filter database filterentry.dat,
 * a 4-byte big-endian integer 32 bytes before the end of the file (where the updater reads the
 * version of the shipped copy); 0 when the file is missing or shorter.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_com_module_function_intelligentfilter_FilterEngine_GetFilterEntryVersion(
        JNIEnv *env, jclass cls, jstring path) {
    if (!path) return 0;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return 0;
    unsigned char b[4];
    jint version = 0;
    if (fseek(f, -32, SEEK_END) == 0 && fread(b, 1, 4, f) == 4)
        version = (jint) ((b[0] << 24) | (b[1] << 16) | (b[2] << 8) | b[3]);
    fclose(f);
    return version;
}
