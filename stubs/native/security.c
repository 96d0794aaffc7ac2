/*
 * Stand-in for libsecurity, the native side of active defense
 * (com.module.function.defense.nativef.ActiveDefenseNative). On a phone it links the app to its
 * protection daemon; here the link is the message loop itself: joinMessageLoop holds the calling
 * thread as the loop (one at a time; a second caller gets -1 at once) until the process ends, and
 * verifyConnection answers 0 (connected) while a loop is running, -1 otherwise.
 */
#include <jni.h>
#include <pthread.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static int running;

JNIEXPORT jint JNICALL Java_com_module_function_defense_nativef_ActiveDefenseNative_joinMessageLoop(
        JNIEnv *env, jclass cls, jobject self) {
    pthread_mutex_lock(&lock);
    if (running || !self) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    running = 1;
    for (;;) pthread_cond_wait(&wake, &lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_module_function_defense_nativef_ActiveDefenseNative_verifyConnection(
        JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    int r = running ? 0 : -1;
    pthread_mutex_unlock(&lock);
    return r;
}
