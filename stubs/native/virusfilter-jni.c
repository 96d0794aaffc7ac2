/*
 * Stand-in for libvirusfilter-jni (com.module.function.virusscan.nativef.VirusFilterNative), the
 * older database tools, for the calls the app makes: GetVirusVersion reads the version line of a
 * plain database rsvd.dat (format in rxaeg.c), and CombineVirusDb writes a database made of an old
 * one and an increment (their entry lines, and the increment's version when it names one).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void chomp(char *s) {
    size_t n = strlen(s);
    while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r')) s[--n] = 0;
}

/* Copies the entry lines of path to out (when out is set) and keeps its version line. */
static int scan_db(const char *path, FILE *out, char *version, size_t vlen) {
    FILE *f = fopen(path, "r");
    if (!f) return -1;
    char line[4096];
    while (fgets(line, sizeof line, f)) {
        chomp(line);
        if (strncmp(line, "version=", 8) == 0) snprintf(version, vlen, "%s", line + 8);
        else if (out && line[0] && line[0] != '#') fprintf(out, "%s\n", line);
    }
    fclose(f);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_module_function_virusscan_nativef_VirusFilterNative_GetVirusVersion(
        JNIEnv *env, jclass cls, jstring db) {
    if (!db) return NULL;
    char version[256] = "";
    const char *p = (*env)->GetStringUTFChars(env, db, NULL);
    int r = scan_db(p, NULL, version, sizeof version);
    (*env)->ReleaseStringUTFChars(env, db, p);
    return r == 0 && version[0] ? (*env)->NewStringUTF(env, version) : NULL;
}

JNIEXPORT jint JNICALL Java_com_module_function_virusscan_nativef_VirusFilterNative_CombineVirusDb(
        JNIEnv *env, jclass cls, jstring oldDb, jstring diffDb, jstring newDb) {
    if (!oldDb || !diffDb || !newDb) return -1;
    const char *o = (*env)->GetStringUTFChars(env, oldDb, NULL);
    const char *d = (*env)->GetStringUTFChars(env, diffDb, NULL);
    const char *n = (*env)->GetStringUTFChars(env, newDb, NULL);
    char version[256] = "", buf[4096];
    int r = -1;
    FILE *body = tmpfile(), *out = NULL;
    if (body && scan_db(o, body, version, sizeof version) == 0
            && scan_db(d, body, version, sizeof version) == 0 && (out = fopen(n, "w")) != NULL) {
        size_t k;
        fprintf(out, "version=%s\n", version);
        rewind(body);
        while ((k = fread(buf, 1, sizeof buf, body)) > 0) fwrite(buf, 1, k, out);
        r = fclose(out) == 0 ? 0 : -1;
    }
    if (body) fclose(body);
    (*env)->ReleaseStringUTFChars(env, oldDb, o);
    (*env)->ReleaseStringUTFChars(env, diffDb, d);
    (*env)->ReleaseStringUTFChars(env, newDb, n);
    return r;
}
