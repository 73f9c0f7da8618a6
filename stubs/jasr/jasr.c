/* Stand-in for the launcher's native library libjasr (no such library is to be had here): set keeps
   nothing and answers 0, z hands the given bytes back unchanged. It transforms nothing. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_ixrato_gronew_AndroidLauncher_set(JNIEnv *env, jobject self, jbyteArray abc) {
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_ixrato_gronew_AndroidLauncher_z(JNIEnv *env, jobject self, jbyteArray abc, jint a1, jint a2) {
    return abc;
}
