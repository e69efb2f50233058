/*
 * native-lib: the values AppController.stringFromJNI() hands to the app.
 *   0-2  Base64 texts of the API base, the image base and the video base. They are built from
 *        the environment variable DPANDSTATUS_SERVER (default http://127.0.0.1:8080/), which
 *        points the app at its server on this machine.
 *   3    the certificate text that AppController.verifySignature compares.
 *   4    the javascript: URL that HashtagActivity injects into a tag page; it reports the media
 *        in view through the metaLoader bridge (savestory shows the download button for an
 *        http or https address, btnvisible hides it otherwise, as for a streamed blob: video).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define CERTIFICATE "3082016a30820113a003020102020101"

static const char *SCRIPT =
    "javascript:(function(){"
    "var v=document.querySelector('article video,video');"
    "var i=document.querySelector('article img[srcset],article img');"
    "var u=v?(v.currentSrc||v.src):(i?i.src:'');"
    "if(/^https?:/.test(u)){window.metaLoader.savestory(u);}else{window.metaLoader.btnvisible('');}"
    "})()";

static void base64(const char *in, char *out) {
    static const char table[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    size_t len = strlen(in), i, o = 0;
    for (i = 0; i < len; i += 3) {
        unsigned long n = (unsigned char) in[i] << 16;
        if (i + 1 < len) n |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < len) n |= (unsigned char) in[i + 2];
        out[o++] = table[(n >> 18) & 63];
        out[o++] = table[(n >> 12) & 63];
        out[o++] = i + 1 < len ? table[(n >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? table[n & 63] : '=';
    }
    out[o] = '\0';
}

static jstring encoded(JNIEnv *env, const char *server, const char *path) {
    char plain[1024], text[1400];
    strncpy(plain, server, sizeof(plain) - 64);
    plain[sizeof(plain) - 64] = '\0';
    strcat(plain, path);
    base64(plain, text);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jobjectArray JNICALL
Java_vinayak_apps_dpandstatus_adapter_AppController_stringFromJNI(JNIEnv *env, jobject thiz) {
    const char *server = getenv("DPANDSTATUS_SERVER");
    if (server == NULL || *server == '\0') server = "http://127.0.0.1:8080/";
    jobjectArray values = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, values, 0, encoded(env, server, "api/"));
    (*env)->SetObjectArrayElement(env, values, 1, encoded(env, server, "images/"));
    (*env)->SetObjectArrayElement(env, values, 2, encoded(env, server, "videos/"));
    (*env)->SetObjectArrayElement(env, values, 3, (*env)->NewStringUTF(env, CERTIFICATE));
    (*env)->SetObjectArrayElement(env, values, 4, (*env)->NewStringUTF(env, SCRIPT));
    return values;
}
