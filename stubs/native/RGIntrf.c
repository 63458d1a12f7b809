/*
 * Stand-in for the RGIntrf library, the transport to the external Report Generator host program
 * (tek.util.ArziiCommunicator.sendDataToRG). The host program is not here; this stand-in accepts
 * each message and answers 0, the host's success code.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_tek_util_ArziiCommunicator_sendDataToRG(JNIEnv *env, jobject obj, jbyteArray data)
{
    return 0;
}
