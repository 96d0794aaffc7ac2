/*
 * Stand-in for librxaeg, the native scan engine behind
 * com.module.function.virusscan.nativef.WormFilterNative (init, release, scanEx2, update).
 * It matches files against the plain database rsvd.dat, whose text lines are:
 *   version=<version>
 *   <virus name>|<description>|<signature: hex bytes that a file must contain>
 * ('#' starts a comment). scanEx2 answers "b|<description>|<virus name>" for a file holding a
 * signature, "u|{"md5":"<md5 of the file>","size":<bytes>}" for any other file (the item the
 * cloud check sends on), and null when the engine is not started or the file cannot be read; it
 * reads the database again when the file has been replaced since (an update swaps it).
 * update reads the downloaded JSON config ("files": [names]), asks Java for each file through
 * WormFilterNative.onUpdateCallBack(2, 0, name) (the file then lies in the third argument's
 * folder), reports each one used through onUpdateCallBack(1, 0, name), and writes
 * <workpath>/rsvd.dat.tmp: the current database with the lines of the files added, and the
 * version of the last file that names one.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define ERR_INIT (-100)
#define ERR_UPDATE (-200)
#define ERR_LOAD (-201)
#define ERR_FORMAT (-300)

typedef struct {
    char *name;
    char *desc;
    unsigned char *sig;
    size_t len;
} entry_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static entry_t *entries;
static int count;
static int loaded;
static size_t maxlen;
static char dbpath[4096];
static struct stat dbstat;

/* ---- MD5 (RFC 1321) ---- */
typedef struct { uint32_t s[4]; uint64_t n; unsigned char b[64]; } md5_t;
static const uint32_t K[64] = {
    0xd76aa478,0xe8c7b756,0x242070db,0xc1bdceee,0xf57c0faf,0x4787c62a,0xa8304613,0xfd469501,
    0x698098d8,0x8b44f7af,0xffff5bb1,0x895cd7be,0x6b901122,0xfd987193,0xa679438e,0x49b40821,
    0xf61e2562,0xc040b340,0x265e5a51,0xe9b6c7aa,0xd62f105d,0x02441453,0xd8a1e681,0xe7d3fbc8,
    0x21e1cde6,0xc33707d6,0xf4d50d87,0x455a14ed,0xa9e3e905,0xfcefa3f8,0x676f02d9,0x8d2a4c8a,
    0xfffa3942,0x8771f681,0x6d9d6122,0xfde5380c,0xa4beea44,0x4bdecfa9,0xf6bb4b60,0xbebfbc70,
    0x289b7ec6,0xeaa127fa,0xd4ef3085,0x04881d05,0xd9d4d039,0xe6db99e5,0x1fa27cf8,0xc4ac5665,
    0xf4292244,0x432aff97,0xab9423a7,0xfc93a039,0x655b59c3,0x8f0ccc92,0xffeff47d,0x85845dd1,
    0x6fa87e4f,0xfe2ce6e0,0xa3014314,0x4e0811a1,0xf7537e82,0xbd3af235,0x2ad7d2bb,0xeb86d391};
static const int R[64] = {7,12,17,22,7,12,17,22,7,12,17,22,7,12,17,22,5,9,14,20,5,9,14,20,
    5,9,14,20,5,9,14,20,4,11,16,23,4,11,16,23,4,11,16,23,4,11,16,23,6,10,15,21,6,10,15,21,
    6,10,15,21,6,10,15,21};

static void md5_block(md5_t *m, const unsigned char *p) {
    uint32_t w[16], a = m->s[0], b = m->s[1], c = m->s[2], d = m->s[3];
    for (int i = 0; i < 16; i++)
        w[i] = p[i * 4] | p[i * 4 + 1] << 8 | p[i * 4 + 2] << 16 | (uint32_t) p[i * 4 + 3] << 24;
    for (int i = 0; i < 64; i++) {
        uint32_t f; int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
        else { f = c ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d; d = c; c = b;
        uint32_t x = a + f + K[i] + w[g];
        b = b + (x << R[i] | x >> (32 - R[i]));
        a = t;
    }
    m->s[0] += a; m->s[1] += b; m->s[2] += c; m->s[3] += d;
}

static void md5_init(md5_t *m) {
    m->s[0] = 0x67452301; m->s[1] = 0xefcdab89; m->s[2] = 0x98badcfe; m->s[3] = 0x10325476;
    m->n = 0;
}

static void md5_update(md5_t *m, const unsigned char *p, size_t len) {
    while (len--) {
        m->b[m->n++ % 64] = *p++;
        if (m->n % 64 == 0) md5_block(m, m->b);
    }
}

static void md5_hex(md5_t *m, char *out) {
    uint64_t bits = m->n * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    md5_update(m, &pad, 1);
    while (m->n % 64 != 56) md5_update(m, &zero, 1);
    for (int i = 0; i < 8; i++) len[i] = (unsigned char) (bits >> (8 * i));
    md5_update(m, len, 8);
    for (int i = 0; i < 16; i++) sprintf(out + 2 * i, "%02x", (m->s[i / 4] >> (8 * (i % 4))) & 0xff);
}

/* ---- database ---- */
static void free_db(void) {
    for (int i = 0; i < count; i++) {
        free(entries[i].name);
        free(entries[i].desc);
        free(entries[i].sig);
    }
    free(entries);
    entries = NULL;
    count = 0;
    maxlen = 0;
    loaded = 0;
}

static int hexval(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static void add_entry(char *line) {
    char *d = strchr(line, '|');
    char *h = d ? strchr(d + 1, '|') : NULL;
    if (!h) return;
    *d++ = 0;
    *h++ = 0;
    size_t n = strlen(h) / 2;
    if (n == 0) return;
    unsigned char *sig = malloc(n);
    for (size_t i = 0; i < n; i++) {
        int hi = hexval(h[2 * i]), lo = hexval(h[2 * i + 1]);
        if (hi < 0 || lo < 0) { free(sig); return; }
        sig[i] = (unsigned char) (hi << 4 | lo);
    }
    entries = realloc(entries, sizeof(entry_t) * (count + 1));
    entries[count].name = strdup(line);
    entries[count].desc = strdup(d);
    entries[count].sig = sig;
    entries[count].len = n;
    count++;
    if (n > maxlen) maxlen = n;
}

static void chomp(char *s) {
    size_t n = strlen(s);
    while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r')) s[--n] = 0;
}

static int load_db(const char *path) {
    FILE *f = fopen(path, "r");
    if (!f) return ERR_INIT;
    char line[4096];
    free_db();
    if (path != dbpath) snprintf(dbpath, sizeof dbpath, "%s", path);
    fstat(fileno(f), &dbstat);
    while (fgets(line, sizeof line, f)) {
        chomp(line);
        if (line[0] && line[0] != '#' && strncmp(line, "version=", 8) != 0) add_entry(line);
    }
    fclose(f);
    loaded = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_module_function_virusscan_nativef_WormFilterNative_init(
        JNIEnv *env, jclass cls, jstring sdpath, jstring dbname) {
    if (!sdpath) return ERR_INIT;
    const char *p = (*env)->GetStringUTFChars(env, sdpath, NULL);
    pthread_mutex_lock(&lock);
    int r = load_db(p);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, sdpath, p);
    return r;
}

JNIEXPORT jint JNICALL Java_com_module_function_virusscan_nativef_WormFilterNative_release(
        JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    free_db();
    pthread_mutex_unlock(&lock);
    return 0;
}

#define CHUNK 65536

JNIEXPORT jstring JNICALL Java_com_module_function_virusscan_nativef_WormFilterNative_scanEx2(
        JNIEnv *env, jclass cls, jstring filename) {
    if (!filename) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, filename, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, filename, p);
    if (!f) return NULL;
    char out[8192];
    out[0] = 0;
    pthread_mutex_lock(&lock);
    struct stat now;
    if (loaded && stat(dbpath, &now) == 0 && (now.st_ino != dbstat.st_ino || now.st_mtime != dbstat.st_mtime
            || now.st_size != dbstat.st_size)) {
        load_db(dbpath);
    }
    if (loaded) {
        size_t keep = maxlen > 0 ? maxlen - 1 : 0, have = 0, n;
        unsigned char *buf = malloc(CHUNK + keep);
        long long size = 0;
        md5_t m;
        md5_init(&m);
        while (!out[0] && (n = fread(buf + have, 1, CHUNK, f)) > 0) {
            md5_update(&m, buf + have, n);
            size += n;
            size_t total = have + n;
            for (int i = 0; i < count; i++) {
                if (entries[i].len <= total && memmem(buf, total, entries[i].sig, entries[i].len)) {
                    snprintf(out, sizeof out, "b|%s|%s", entries[i].desc, entries[i].name);
                    break;
                }
            }
            have = total < keep ? total : keep;
            memmove(buf, buf + total - have, have);
        }
        if (!out[0]) {
            char hex[33];
            md5_hex(&m, hex);
            snprintf(out, sizeof out, "u|{\"md5\":\"%s\",\"size\":%lld}", hex, size);
        }
        free(buf);
    }
    pthread_mutex_unlock(&lock);
    fclose(f);
    return out[0] ? (*env)->NewStringUTF(env, out) : NULL;
}

/* ---- update ---- */
static char *read_all(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *s = malloc(n + 1);
    s[fread(s, 1, n, f)] = 0;
    fclose(f);
    return s;
}

/* Appends the entry lines of path to out; remembers its version line in version. */
static int copy_lines(const char *path, FILE *out, char *version, size_t vlen) {
    FILE *f = fopen(path, "r");
    if (!f) return -1;
    char line[4096];
    while (fgets(line, sizeof line, f)) {
        chomp(line);
        if (strncmp(line, "version=", 8) == 0) snprintf(version, vlen, "%s", line + 8);
        else if (line[0] && line[0] != '#') fprintf(out, "%s\n", line);
    }
    fclose(f);
    return 0;
}

static int callback(JNIEnv *env, jclass cls, int flag, int code, const char *msg) {
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, "onUpdateCallBack", "(IILjava/lang/String;)I");
    if (!mid) return -1;
    jstring s = (*env)->NewStringUTF(env, msg);
    jint r = (*env)->CallStaticIntMethod(env, cls, mid, flag, code, s);
    (*env)->DeleteLocalRef(env, s);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    return r;
}

JNIEXPORT jint JNICALL Java_com_module_function_virusscan_nativef_WormFilterNative_update(
        JNIEnv *env, jclass cls, jstring workpath, jstring filename_new, jstring password) {
    if (!workpath || !filename_new || !password) return ERR_UPDATE;
    const char *work = (*env)->GetStringUTFChars(env, workpath, NULL);
    const char *cfgpath = (*env)->GetStringUTFChars(env, filename_new, NULL);
    const char *rp = (*env)->GetStringUTFChars(env, password, NULL);
    int result = 0, nfiles = 0;
    char names[64][256], path[4096], version[256] = "";
    char *cfg = read_all(cfgpath);
    char *p = cfg ? strstr(cfg, "\"files\"") : NULL;
    p = p ? strchr(p, '[') : NULL;
    if (!p) result = ERR_FORMAT;
    while (p && nfiles < 64) {
        char *q = strpbrk(p + 1, "\"]");
        if (!q || *q == ']') break;
        char *e = strchr(q + 1, '"');
        if (!e) break;
        snprintf(names[nfiles], sizeof names[0], "%.*s", (int) (e - q - 1), q + 1);
        if (names[nfiles][0] && !strchr(names[nfiles], '/')) nfiles++;
        p = e;
    }
    free(cfg);
    for (int i = 0; result == 0 && i < nfiles; i++) {
        if (callback(env, cls, 2, 0, names[i]) != 0) result = ERR_UPDATE;
    }
    if (result == 0) {
        snprintf(path, sizeof path, "%s/rsvd.dat.tmp", work);
        FILE *out = fopen(path, "w");
        FILE *body = tmpfile();
        if (!out || !body) result = ERR_UPDATE;
        snprintf(path, sizeof path, "%s/rsvd.dat", work);
        if (result == 0 && copy_lines(path, body, version, sizeof version) != 0) result = ERR_LOAD;
        for (int i = 0; result == 0 && i < nfiles; i++) {
            snprintf(path, sizeof path, "%s/%s", rp, names[i]);
            if (copy_lines(path, body, version, sizeof version) != 0) result = ERR_LOAD;
            else callback(env, cls, 1, 0, names[i]);
        }
        if (result == 0) {
            char buf[4096];
            size_t n;
            fprintf(out, "version=%s\n", version);
            rewind(body);
            while ((n = fread(buf, 1, sizeof buf, body)) > 0) fwrite(buf, 1, n, out);
        }
        if (body) fclose(body);
        if (out) fclose(out);
        if (result != 0) {
            snprintf(path, sizeof path, "%s/rsvd.dat.tmp", work);
            remove(path);
        }
    }
    (*env)->ReleaseStringUTFChars(env, workpath, work);
    (*env)->ReleaseStringUTFChars(env, filename_new, cfgpath);
    (*env)->ReleaseStringUTFChars(env, password, rp);
    return result;
}
