/* Stand-in for the game's native library (libgame): the two calls the Java side makes log that
   they ran, through android.util.Log under the tag "game". */
#include <jni.h>

static void say(JNIEnv *env, const char *what) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, what));
}

JNIEXPORT void JNICALL Java_com_sellerio_utils_DMUtils_gameEnd(JNIEnv *env, jclass cls) {
	say(env, "gameEnd");
}

JNIEXPORT void JNICALL Java_com_sellerio_utils_DMUtils_gameEndLogic(JNIEnv *env, jclass cls) {
	say(env, "gameEndLogic");
}
