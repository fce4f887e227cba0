/* Stand-in for the game's native library (libgame): the two calls the Java side makes print
   that they ran. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_sellerio_utils_DMUtils_gameEnd(JNIEnv *env, jclass cls) {
	printf("gameEnd\n");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_sellerio_utils_DMUtils_gameEndLogic(JNIEnv *env, jclass cls) {
	printf("gameEndLogic\n");
	fflush(stdout);
}
