/*
 * Stand-in for the game's native library "game" (the cocos2d-x game itself, which can't be had
 * here). It plays the game's part of receiving the Java side's native calls, and nothing more:
 * each call writes one line, naming the call and its arguments, to the app's log under the tag
 * "game" through android.util.Log.
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *call, const char *args)
{
    char line[1024];
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    snprintf(line, sizeof line, "%s %s", call, args);
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

static void logCodeAndText(JNIEnv *env, const char *call, jint code, jstring text)
{
    char args[1024];
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    snprintf(args, sizeof args, "%d %s", (int) code, chars ? chars : "null");
    if (chars)
        (*env)->ReleaseStringUTFChars(env, text, chars);
    logLine(env, call, args);
}

static void logCode(JNIEnv *env, const char *call, jint code)
{
    char args[16];
    snprintf(args, sizeof args, "%d", (int) code);
    logLine(env, call, args);
}

JNIEXPORT void JNICALL Java_com_privolin_game_utils_shareSDK_QShareSDK_callbackShare(JNIEnv *env, jobject self, jint code, jstring msg)
{
    logCodeAndText(env, "callbackShare", code, msg);
}

JNIEXPORT void JNICALL Java_com_privolin_game_utils_sdk_QSDKObserver_onLoginNotify(JNIEnv *env, jobject self, jint code, jstring msg)
{
    logCodeAndText(env, "onLoginNotify", code, msg);
}

JNIEXPORT void JNICALL Java_com_privolin_game_utils_sdk_QSDKObserver_onLogoutNotify(JNIEnv *env, jobject self, jint code)
{
    logCode(env, "onLogoutNotify", code);
}

JNIEXPORT void JNICALL Java_com_privolin_game_utils_sdk_QSDKObserver_onExitGame(JNIEnv *env, jobject self, jint code)
{
    logCode(env, "onExitGame", code);
}

JNIEXPORT void JNICALL Java_com_privolin_game_lib_QTZLib_setObbResourceFile(JNIEnv *env, jclass cls, jstring path)
{
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    logLine(env, "setObbResourceFile", chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
}
