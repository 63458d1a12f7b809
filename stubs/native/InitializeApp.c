/*
 * Stand-in for the InitializeApp library, the application's own expiry check
 * (tek.apps.dso.tdsvnm.VNMApp.nIsExpired, asked only with the argument native-app-check).
 * Like every licence check stand-in it refuses: it always answers expired.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_tek_apps_dso_tdsvnm_VNMApp_nIsExpired(JNIEnv *env, jobject obj)
{
    return JNI_TRUE;
}
