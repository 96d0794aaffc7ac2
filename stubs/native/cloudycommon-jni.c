/*
 * Stand-in for libcloudycommon-jni (com.module.function.backup.nativef.CloudyFunction), the cloud
 * backup's file formats, for the calls CloudyBackupEngine and ConversionEngine make. Own formats:
 * - record (Get*DataTobyte): u32 length of the rest, then the fields, strings as u32 length +
 *   UTF-8, numbers as i32 (all big-endian). Contact: label, vCard. Message: address, body, year,
 *   month, day, hour, minute, second, type, read. Call log: number, year .. second, type, duration.
 *   Get*DataCRC is the CRC-32 of that record; Get*Data(dir, file, i, item) fills item from the
 *   i-th record of a file of records.
 * - CloudyDataEncode(dir, data, xml, type, count, account, password, records): xml lists the
 *   records (<INFO TYPE DATE COUNT> with <ITEM PHONE CRC/>, PHONE = the first field); data is
 *   "RSCD", the record count, the CRC-32 of the account, then the records scrambled with a key
 *   stream made from the account. CloudyDataDecode(dir, data, records, account, password)
 *   unscrambles them and returns the count (-1 for another account or a bad file).
 * - PackData(dir, xml, data, package): "RSPK", u32 + xml, u32 + data, CRC-32 of all that.
 *   UnpackData(dir, xml, data, package) writes both back: 0, -2 when the package is cut short or
 *   its CRC is wrong (the caller retries), -1 when it is no package.
 * - MakePostData(dir, package, post, mode, phone, type, 1, 0, count, batch): the upload, a line
 *   "phone TAB type TAB batch TAB count" then the package.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <time.h>

typedef struct { unsigned char *p; size_t n, cap; } buf_t;

static void put(buf_t *b, const void *d, size_t n) {
    if (b->n + n > b->cap) {
        b->cap = (b->n + n) * 2 + 64;
        b->p = realloc(b->p, b->cap);
    }
    memcpy(b->p + b->n, d, n);
    b->n += n;
}

static void put32(buf_t *b, uint32_t v) {
    unsigned char c[4] = { v >> 24, v >> 16, v >> 8, v };
    put(b, c, 4);
}

static uint32_t get32(const unsigned char *c) {
    return ((uint32_t) c[0] << 24) | ((uint32_t) c[1] << 16) | ((uint32_t) c[2] << 8) | c[3];
}

static uint32_t crc32(const unsigned char *d, size_t n) {
    uint32_t c = 0xFFFFFFFFu;
    for (size_t i = 0; i < n; i++) {
        c ^= d[i];
        for (int k = 0; k < 8; k++) c = (c >> 1) ^ (0xEDB88320u & (0u - (c & 1)));
    }
    return ~c;
}

static void put_jstr(JNIEnv *env, buf_t *b, jstring s) {
    const char *u = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    put32(b, (uint32_t) strlen(u));
    put(b, u, strlen(u));
    if (s) (*env)->ReleaseStringUTFChars(env, s, u);
}

/* A record: its length word then the fields (strings first, then the numbers). */
static buf_t record(JNIEnv *env, jstring *strs, int ns, const jint *nums, int nn) {
    buf_t b = { 0 }, body = { 0 };
    for (int i = 0; i < ns; i++) put_jstr(env, &body, strs[i]);
    for (int i = 0; i < nn; i++) put32(&body, (uint32_t) nums[i]);
    put32(&b, (uint32_t) body.n);
    put(&b, body.p, body.n);
    free(body.p);
    return b;
}

static jbyteArray to_array(JNIEnv *env, buf_t b) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) b.n);
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) b.n, (const jbyte *) b.p);
    free(b.p);
    return a;
}

static jint crc_of(buf_t b) {
    jint c = (jint) crc32(b.p, b.n);
    free(b.p);
    return c;
}

static int read_file(JNIEnv *env, jstring path, buf_t *out) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return -1;
    unsigned char chunk[8192];
    size_t k;
    while ((k = fread(chunk, 1, sizeof chunk, f)) > 0) put(out, chunk, k);
    fclose(f);
    return 0;
}

static int write_file(JNIEnv *env, jstring path, const void *d1, size_t n1, const void *d2, size_t n2) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return -1;
    int ok = fwrite(d1, 1, n1, f) == n1 && (n2 == 0 || fwrite(d2, 1, n2, f) == n2);
    return fclose(f) == 0 && ok ? 0 : -1;
}

/* The start of record i in a file of records, or -1. */
static long find_record(const buf_t *b, int i) {
    size_t at = 0;
    while (at + 4 <= b->n) {
        uint32_t len = get32(b->p + at);
        if (at + 4 + len > b->n) return -1;
        if (i-- == 0) return (long) at;
        at += 4 + len;
    }
    return -1;
}

/* Reads the fields of the record at at: ns strings (new Java strings) and nn numbers. */
static int fields(JNIEnv *env, const buf_t *b, long at, jstring *strs, int ns, jint *nums, int nn) {
    const unsigned char *end = b->p + at + 4 + get32(b->p + at), *c = b->p + at + 4;
    for (int i = 0; i < ns; i++) {
        if (c + 4 > end) return -1;
        uint32_t len = get32(c);
        if (c + 4 + len > end) return -1;
        char *s = malloc(len + 1);
        memcpy(s, c + 4, len);
        s[len] = 0;
        strs[i] = (*env)->NewStringUTF(env, s);
        free(s);
        c += 4 + len;
    }
    for (int i = 0; i < nn; i++, c += 4) {
        if (c + 4 > end) return -1;
        nums[i] = (jint) get32(c);
    }
    return 0;
}

static int load_record(JNIEnv *env, jstring file, jint index, jstring *strs, int ns, jint *nums, int nn) {
    buf_t b = { 0 };
    int r = -1;
    if (read_file(env, file, &b) == 0) {
        long at = find_record(&b, index);
        r = at < 0 ? -1 : fields(env, &b, at, strs, ns, nums, nn);
    }
    free(b.p);
    return r;
}

static void set_str(JNIEnv *env, jobject o, const char *name, jstring v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, c, name, "Ljava/lang/String;"), v);
}

static void set_int(JNIEnv *env, jobject o, const char *name, jint v) {
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, name, "I"), v);
}

static jstring date_text(JNIEnv *env, const jint *n) {
    char s[32];
    snprintf(s, sizeof s, "%04d-%02d-%02d %02d:%02d:%02d", n[0], n[1], n[2], n[3], n[4], n[5]);
    return (*env)->NewStringUTF(env, s);
}

#define FN(name) Java_com_module_function_backup_nativef_CloudyFunction_##name

JNIEXPORT jint JNICALL FN(GetContactDataCRC)(JNIEnv *env, jclass c, jstring dir, jstring label, jstring vcard) {
    jstring s[] = { label, vcard };
    return crc_of(record(env, s, 2, NULL, 0));
}

JNIEXPORT jbyteArray JNICALL FN(GetContactDataTobyte)(JNIEnv *env, jclass c, jstring dir, jstring label, jstring vcard) {
    jstring s[] = { label, vcard };
    return to_array(env, record(env, s, 2, NULL, 0));
}

JNIEXPORT jint JNICALL FN(GetContactData)(JNIEnv *env, jclass c, jstring dir, jstring file, jint i, jobject item) {
    jstring s[2];
    if (load_record(env, file, i, s, 2, NULL, 0) != 0) return -1;
    set_str(env, item, "vcard", s[1]);
    return 0;
}

JNIEXPORT jint JNICALL FN(GetMessageDataCRC)(JNIEnv *env, jclass c, jstring dir, jstring none, jstring address,
        jstring body, jint y, jint mo, jint d, jint h, jint mi, jint s, jint type, jint read) {
    jstring str[] = { address, body };
    jint n[] = { y, mo, d, h, mi, s, type, read };
    return crc_of(record(env, str, 2, n, 8));
}

JNIEXPORT jbyteArray JNICALL FN(GetMessageDataTobyte)(JNIEnv *env, jclass c, jstring dir, jstring none, jstring address,
        jstring body, jint y, jint mo, jint d, jint h, jint mi, jint s, jint type, jint read) {
    jstring str[] = { address, body };
    jint n[] = { y, mo, d, h, mi, s, type, read };
    return to_array(env, record(env, str, 2, n, 8));
}

JNIEXPORT jint JNICALL FN(GetMessageData)(JNIEnv *env, jclass c, jstring dir, jstring file, jint i, jobject item) {
    jstring s[2];
    jint n[8];
    if (load_record(env, file, i, s, 2, n, 8) != 0) return -1;
    set_str(env, item, "address", s[0]);
    set_str(env, item, "body", s[1]);
    set_str(env, item, "dateTime", date_text(env, n));
    set_int(env, item, "type", n[6]);
    set_int(env, item, "read", n[7]);
    return 0;
}

JNIEXPORT jint JNICALL FN(GetCallLogDataCRC)(JNIEnv *env, jclass c, jstring dir, jstring none, jstring number,
        jint y, jint mo, jint d, jint h, jint mi, jint s, jint type, jint duration) {
    jstring str[] = { number };
    jint n[] = { y, mo, d, h, mi, s, type, duration };
    return crc_of(record(env, str, 1, n, 8));
}

JNIEXPORT jbyteArray JNICALL FN(GetCallLogDataTobyte)(JNIEnv *env, jclass c, jstring dir, jstring none, jstring number,
        jint y, jint mo, jint d, jint h, jint mi, jint s, jint type, jint duration) {
    jstring str[] = { number };
    jint n[] = { y, mo, d, h, mi, s, type, duration };
    return to_array(env, record(env, str, 1, n, 8));
}

JNIEXPORT jint JNICALL FN(GetCallLogData)(JNIEnv *env, jclass c, jstring dir, jstring file, jint i, jobject item) {
    jstring s[1];
    jint n[8];
    if (load_record(env, file, i, s, 1, n, 8) != 0) return -1;
    jclass cls = (*env)->GetObjectClass(env, item);
    set_str(env, item, "phoneNO", s[0]);
    set_str(env, item, "dateStr", date_text(env, n));
    set_int(env, item, "type", n[6]);
    (*env)->SetLongField(env, item, (*env)->GetFieldID(env, cls, "duration", "J"), n[7]);
    return 0;
}

/* Scrambles (or unscrambles) d in place with the key stream of the account. */
static void scramble(unsigned char *d, size_t n, uint32_t seed) {
    uint32_t x = seed ? seed : 0x9E3779B9u;
    for (size_t i = 0; i < n; i++) {
        x ^= x << 13;
        x ^= x >> 17;
        x ^= x << 5;
        d[i] ^= (unsigned char) x;
    }
}

static uint32_t key_of(JNIEnv *env, jstring account) {
    const char *a = account ? (*env)->GetStringUTFChars(env, account, NULL) : "";
    uint32_t k = crc32((const unsigned char *) a, strlen(a));
    if (account) (*env)->ReleaseStringUTFChars(env, account, a);
    return k;
}

static void put_xml_text(buf_t *x, const char *s, size_t n) {
    for (size_t i = 0; i < n; i++) {
        const char *e = s[i] == '&' ? "&amp;" : s[i] == '<' ? "&lt;" : s[i] == '>' ? "&gt;" : s[i] == '"' ? "&quot;" : NULL;
        if (e) put(x, e, strlen(e));
        else put(x, s + i, 1);
    }
}

JNIEXPORT jint JNICALL FN(CloudyDataEncode)(JNIEnv *env, jclass c, jstring dir, jstring data, jstring xml,
        jint type, jint count, jstring account, jstring password, jstring records) {
    buf_t in = { 0 }, x = { 0 }, out = { 0 };
    if (read_file(env, records, &in) != 0) return -1;
    uint32_t n = 0;
    size_t at = 0;
    char line[160];
    while (at + 4 <= in.n && at + 4 + get32(in.p + at) <= in.n) {
        n++;
        at += 4 + get32(in.p + at);
    }
    time_t now = time(NULL);
    struct tm *t = localtime(&now);
    snprintf(line, sizeof line, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<INFO TYPE=\"%d\" DATE=\"%04d/%02d/%02d %02d:%02d:%02d\" COUNT=\"%u\">\n",
            type, t->tm_year + 1900, t->tm_mon + 1, t->tm_mday, t->tm_hour, t->tm_min, t->tm_sec, n);
    put(&x, line, strlen(line));
    for (at = 0; at < in.n && at + 8 <= in.n; at += 4 + get32(in.p + at)) {
        uint32_t len = get32(in.p + at), first = get32(in.p + at + 4);
        if (at + 4 + len > in.n || 8 + first > 4 + len) break;
        put(&x, "<ITEM PHONE=\"", 13);
        put_xml_text(&x, (const char *) in.p + at + 8, first);
        snprintf(line, sizeof line, "\" CRC=\"%d\"/>\n", (jint) crc32(in.p + at, 4 + len));
        put(&x, line, strlen(line));
    }
    put(&x, "</INFO>\n", 8);
    put(&out, "RSCD", 4);
    put32(&out, n);
    put32(&out, key_of(env, account));
    scramble(in.p, in.n, key_of(env, account));
    put(&out, in.p, in.n);
    int r = write_file(env, xml, x.p, x.n, NULL, 0) == 0 && write_file(env, data, out.p, out.n, NULL, 0) == 0 ? 0 : -1;
    free(in.p);
    free(x.p);
    free(out.p);
    return r;
}

JNIEXPORT jint JNICALL FN(CloudyDataDecode)(JNIEnv *env, jclass c, jstring dir, jstring data, jstring records,
        jstring account, jstring password) {
    buf_t in = { 0 };
    int r = -1;
    if (read_file(env, data, &in) == 0 && in.n >= 12 && memcmp(in.p, "RSCD", 4) == 0
            && get32(in.p + 8) == key_of(env, account)) {
        scramble(in.p + 12, in.n - 12, key_of(env, account));
        if (write_file(env, records, in.p + 12, in.n - 12, NULL, 0) == 0) r = (jint) get32(in.p + 4);
    }
    free(in.p);
    return r;
}

JNIEXPORT jint JNICALL FN(PackData)(JNIEnv *env, jclass c, jstring dir, jstring xml, jstring data, jstring package) {
    buf_t x = { 0 }, d = { 0 }, out = { 0 };
    int r = -1;
    if (read_file(env, xml, &x) == 0 && read_file(env, data, &d) == 0) {
        put(&out, "RSPK", 4);
        put32(&out, (uint32_t) x.n);
        put(&out, x.p, x.n);
        put32(&out, (uint32_t) d.n);
        put(&out, d.p, d.n);
        put32(&out, crc32(out.p, out.n));
        r = write_file(env, package, out.p, out.n, NULL, 0);
    }
    free(x.p);
    free(d.p);
    free(out.p);
    return r;
}

JNIEXPORT jint JNICALL FN(UnpackData)(JNIEnv *env, jclass c, jstring dir, jstring xml, jstring data, jstring package) {
    buf_t in = { 0 };
    int r = -1;
    if (read_file(env, package, &in) == 0 && in.n >= 4 && memcmp(in.p, "RSPK", 4) == 0) {
        r = -2;
        uint32_t xl = in.n >= 8 ? get32(in.p + 4) : 0;
        if (in.n >= 16 && 12 + (size_t) xl <= in.n - 4) {
            uint32_t dl = get32(in.p + 8 + xl);
            if (16 + (size_t) xl + dl == in.n && get32(in.p + in.n - 4) == crc32(in.p, in.n - 4)) {
                r = write_file(env, xml, in.p + 8, xl, NULL, 0) == 0
                        && write_file(env, data, in.p + 12 + xl, dl, NULL, 0) == 0 ? 0 : -1;
            }
        }
    }
    free(in.p);
    return r;
}

JNIEXPORT jint JNICALL FN(MakePostData)(JNIEnv *env, jclass c, jstring dir, jstring package, jstring post,
        jint mode, jstring phone, jint type, jint end, jint packn, jint count, jlong batch) {
    buf_t in = { 0 };
    if (read_file(env, package, &in) != 0) return -1;
    const char *p = (*env)->GetStringUTFChars(env, phone, NULL);
    char head[256];
    snprintf(head, sizeof head, "%s\t%d\t%lld\t%d\n", p, type, (long long) batch, count);
    (*env)->ReleaseStringUTFChars(env, phone, p);
    int r = write_file(env, post, head, strlen(head), in.p, in.n);
    free(in.p);
    return r;
}
