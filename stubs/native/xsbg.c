/*
 * Stand-in for the native library "xsbg" that com.xs.lib.wash.Wash loads. Only getParam(ParamInfo),
 * the one native method the app calls, is implemented: it returns the ParamInfo with md replaced by
 * Wash.md5(md), so the header is ASCII, and mh set to Wash.md5 of the other fields joined. It
 * decodes nothing; k_a, k_f and getParam(ParamInfo, String) are left unimplemented.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

static jstring field(JNIEnv *env, jobject o, const char *name) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "Ljava/lang/String;");
    return (jstring) (*env)->GetObjectField(env, o, f);
}

static void set(JNIEnv *env, jobject o, const char *name, jstring v) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, "Ljava/lang/String;");
    (*env)->SetObjectField(env, o, f, v);
}

static jstring md5(JNIEnv *env, jobject wash, jstring s) {
    jclass c = (*env)->GetObjectClass(env, wash);
    jmethodID m = (*env)->GetMethodID(env, c, "md5", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, wash, m, s);
}

JNIEXPORT jobject JNICALL
Java_com_xs_lib_wash_Wash_getParam__Lcom_xs_lib_wash_ParamInfo_2(JNIEnv *env, jobject wash, jobject info) {
    static const char *names[] = {"did", "ver", "cmdCode", "chl", "apiLevel", "uid", "hs6"};
    char buf[4096] = "";
    size_t i;
    for (i = 0; i < sizeof(names) / sizeof(names[0]); i++) {
        jstring v = field(env, info, names[i]);
        if (v != NULL) {
            const char *s = (*env)->GetStringUTFChars(env, v, NULL);
            strncat(buf, s, sizeof(buf) - strlen(buf) - 2);
            (*env)->ReleaseStringUTFChars(env, v, s);
        }
        strncat(buf, "|", sizeof(buf) - strlen(buf) - 1);
    }
    set(env, info, "md", md5(env, wash, field(env, info, "md")));
    set(env, info, "mh", md5(env, wash, (*env)->NewStringUTF(env, buf)));
    return info;
}
