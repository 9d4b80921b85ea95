/*
 * Stand-in for the game's native library (libgame.so), which TCGProject loads and JNISend calls.
 * Each native forwards its name and arguments to com.rensabex.NativeGame (stubs/), which records
 * the calls and gives the answers; this file only crosses the JNI boundary.
 */
#include <jni.h>
#include <stdarg.h>

static jobject forward(JNIEnv *env, const char *name, int n, ...)
{
    jclass game = (*env)->FindClass(env, "com/rensabex/NativeGame");
    jmethodID call = (*env)->GetStaticMethodID(env, game, "call",
            "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jobjectArray args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++)
        (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
    va_end(ap);
    return (*env)->CallStaticObjectMethod(env, game, call, (*env)->NewStringUTF(env, name), args);
}

static jobject box_int(JNIEnv *env, jint value)
{
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;"), value);
}

static jobject box_bool(JNIEnv *env, jboolean value)
{
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(Z)Ljava/lang/Boolean;"), value);
}

static jint unbox_int(JNIEnv *env, jobject value)
{
    if (value == NULL)
        return 0;
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, c, "intValue", "()I"));
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_rensabex_JNISend_##name

NATIVE(nativeBackKey)(JNIEnv *env, jclass c) { forward(env, "nativeBackKey", 0); }
NATIVE(nativeConfirmGCM)(JNIEnv *env, jclass c, jstring token) { forward(env, "nativeConfirmGCM", 1, token); }
NATIVE(nativeEditboxReceive)(JNIEnv *env, jclass c, jstring text) { forward(env, "nativeEditboxReceive", 1, text); }
NATIVE(nativeEndCheckPayment)(JNIEnv *env, jclass c) { forward(env, "nativeEndCheckPayment", 0); }
NATIVE(nativeExit)(JNIEnv *env, jclass c) { forward(env, "nativeExit", 0); }
NATIVE(nativeFacebookConnectReceive)(JNIEnv *env, jclass c, jstring userId, jstring name)
{ forward(env, "nativeFacebookConnectReceive", 2, userId, name); }
NATIVE(nativeFacebookFeedReceive)(JNIEnv *env, jclass c, jboolean ok)
{ forward(env, "nativeFacebookFeedReceive", 1, box_bool(env, ok)); }
NATIVE(nativeFacebookPermissionReceive)(JNIEnv *env, jclass c, jboolean ok)
{ forward(env, "nativeFacebookPermissionReceive", 1, box_bool(env, ok)); }
NATIVE(nativeFacebookRequestReceive)(JNIEnv *env, jclass c, jstring friendId)
{ forward(env, "nativeFacebookRequestReceive", 1, friendId); }
NATIVE(nativeGameServiceAchievementAllComplete)(JNIEnv *env, jclass c)
{ forward(env, "nativeGameServiceAchievementAllComplete", 0); }
NATIVE(nativeIsFacebookLikeReceive)(JNIEnv *env, jclass c, jboolean like)
{ forward(env, "nativeIsFacebookLikeReceive", 1, box_bool(env, like)); }
NATIVE(nativeIsLowMemory)(JNIEnv *env, jclass c, jboolean low) { forward(env, "nativeIsLowMemory", 1, box_bool(env, low)); }
NATIVE(nativeOnResume)(JNIEnv *env, jclass c) { forward(env, "nativeOnResume", 0); }
NATIVE(nativePurchasItemResult)(JNIEnv *env, jclass c, jint purchaseId, jstring verify, jboolean ok)
{ forward(env, "nativePurchasItemResult", 3, box_int(env, purchaseId), verify, box_bool(env, ok)); }
NATIVE(nativeReceiveHttps)(JNIEnv *env, jclass c, jstring data, jint target, jint callback)
{ forward(env, "nativeReceiveHttps", 3, data, box_int(env, target), box_int(env, callback)); }

JNIEXPORT jint JNICALL Java_com_rensabex_JNISend_nativeFreeGemEnd(JNIEnv *env, jclass c, jint gem)
{ return unbox_int(env, forward(env, "nativeFreeGemEnd", 1, box_int(env, gem))); }
JNIEXPORT jint JNICALL Java_com_rensabex_JNISend_nativeGetHellbossTime(JNIEnv *env, jclass c)
{ return unbox_int(env, forward(env, "nativeGetHellbossTime", 0)); }
JNIEXPORT jint JNICALL Java_com_rensabex_JNISend_nativeGetStaminaTime(JNIEnv *env, jclass c)
{ return unbox_int(env, forward(env, "nativeGetStaminaTime", 0)); }
JNIEXPORT jstring JNICALL Java_com_rensabex_JNISend_nativeGetLocalization(JNIEnv *env, jclass c, jstring key, jstring def)
{ return (jstring) forward(env, "nativeGetLocalization", 2, key, def); }
